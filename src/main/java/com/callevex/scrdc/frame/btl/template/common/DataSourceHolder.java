/*
 * Keeps one lazily built Druid pool for a MySQL driver in an enum singleton; synchronization makes
 * concurrent first calls create only one pool.
 */
package com.callevex.scrdc.frame.btl.template.common;

import com.alibaba.druid.pool.DruidDataSource;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum  DataSourceHolder {

    INST;

    private static final Logger log = LoggerFactory.getLogger(DataSourceHolder.class);

    private List<DataSource> dataSourceList = new ArrayList<>();

    public synchronized DataSource getDataSource(DataSourceInfo info) {
        try {
            // Only the first call reads info; later calls return the stored pool whatever info
            // they pass.
            if(dataSourceList.size() == 0) {
                DruidDataSource druidDataSource = new DruidDataSource();
                druidDataSource.setDriverClassName("com.mysql.jdbc.Driver");
                // strip the "jdbc:log4" prefix of log4jdbc urls
                if(info.getUrl().startsWith("jdbc:log4")){
                    druidDataSource.setUrl(info.getUrl().substring(9));
                }else {
                    druidDataSource.setUrl(info.getUrl());
                }
                druidDataSource.setUsername(info.getUsername());
                druidDataSource.setPassword(info.getPassword());
                druidDataSource.setMaxActive(10);
                druidDataSource.setMinIdle(1);
                dataSourceList.add(druidDataSource);
            }
        } catch (Exception e) {
            log.error("获取数据库连接出错", e);
        }
        // If building the pool threw before it was added, the error is only logged and this get
        // fails on the empty list.
        return dataSourceList.get(0);
    }
}
