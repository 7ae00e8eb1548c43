/*
 * Stand-in for another product's datasource layer: one page of a SELECT and its total row count.
 */
package com.callevex.hy.rdc.datasource.query;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public class PageQuery extends Query {

    public PageQuery(Connection connection, String sql, Map<String, ?> params, int start, Integer limit) throws SQLException {
        super(connection, sql, params, start, limit);
    }

    public long getTotal() {
        return total;
    }
}
