/*
 * Stand-in for another product's datasource layer: opens a JDBC connection to a base_ds row and
 * runs SQL with :name parameters on it, whole or for one page with its total.
 */
package com.callevex.hy.rdc.datasource.ds;

import com.callevex.hy.rdc.datasource.DataSourceEntity;
import com.callevex.hy.rdc.datasource.query.PageQuery;
import com.callevex.hy.rdc.datasource.query.Query;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

public class DataSource implements AutoCloseable {

    private final Connection connection;

    public DataSource(DataSourceEntity entity) throws SQLException {
        connection = DriverManager.getConnection(entity.getUrl(), entity.getUsername(), entity.getPassword());
    }

    public Query query(String sql, Map<String, ?> params) throws SQLException {
        return new Query(connection, sql, params, 0, null);
    }

    public PageQuery pageQuery(String sql, Map<String, ?> params, int start, Integer limit) throws SQLException {
        return new PageQuery(connection, sql, params, start, limit);
    }

    @Override
    public void close() throws SQLException {
        connection.close();
    }
}
