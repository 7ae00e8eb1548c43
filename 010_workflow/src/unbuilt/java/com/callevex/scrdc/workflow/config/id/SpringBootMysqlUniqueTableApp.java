/*
 * Hands out blocks of numeric keys per name from a database row, using the inherited jdbcTemplate
 * and the inherited selectSQL, insertSQL and updateSQL statements. getCacheValue reads the row and
 * creates it with code 0 when it is missing. It then runs the update with the block size and
 * returns a range that starts one past the value it read. It must run inside active Spring
 * transaction synchronization, or the assertion fails.
 */
package com.callevex.scrdc.workflow.config.id;

import com.ustcsoft.usiflow.core.key.CacheValue;
import com.ustcsoft.usiflow.core.key.UniqueException;
import com.ustcsoft.usiflow.core.key.impl.MySQLUniqueTableApp;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.Assert;

public class SpringBootMysqlUniqueTableApp extends MySQLUniqueTableApp {

    private static final Logger log = LoggerFactory.getLogger(SpringBootMysqlUniqueTableApp.class);

    public SpringBootMysqlUniqueTableApp(final DataSource dataSource) {
        super(dataSource);
    }

    /**
     * Returns null, not an exception, when the name has no row, so the caller can tell a missing
     * row from a failed query; any other query failure becomes UniqueException.
     */
    private CacheValue getCurrCode(final String name) {
        CacheValue value = null;
        try {
            final Long code = this.jdbcTemplate.queryForObject(this.selectSQL, Long.class, name);
            value = new CacheValue();
            value.setMinVal(code + 1);
        } catch (final EmptyResultDataAccessException e) {
            log.debug(name + " 没有找到记录");
        } catch (final Exception e) {
            throw new UniqueException(name + " 获取主键失败");
        }
        return value;
    }

    @Override
    public CacheValue getCacheValue(final int cacheNum, final String name) {

        // 必须在线程事务中执行
        Assert.isTrue(TransactionSynchronizationManager.isSynchronizationActive(), "Transaction must be running");

        CacheValue cache = null;
        try {
            cache = getCurrCode(name);
            if (null == cache) {
                insert(name);
                // A fresh row holds 0, so a new name's first block starts at 1.
                cache = getCurrCode(name);
            }
            update(cacheNum, name);
            // Example: a stored code of 100 and a cacheNum of 50 give minVal 101 and maxVal 151.
            cache.setMaxVal(cache.getMinVal() + cacheNum);
        } catch (final Exception e) {
            log.error("获取主键失败", e);
            throw new UniqueException(name + " 获取主键失败");
        }
        return cache;

    }

    private void insert(final String name) {
        final int initCode = 0;
        this.jdbcTemplate.update(this.insertSQL, initCode, name);
    }

    private void update(final int cacheNum, final String name) {
        this.jdbcTemplate.update(this.updateSQL, cacheNum, name);
    }

}
