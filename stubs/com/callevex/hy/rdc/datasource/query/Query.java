/*
 * Stand-in for another product's datasource layer: runs one SELECT (named :params bound) and keeps
 * the column metadata and the rows from start on (at most limit rows, all when limit is null).
 */
package com.callevex.hy.rdc.datasource.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterUtils;
import org.springframework.jdbc.core.namedparam.ParsedSql;

public class Query implements AutoCloseable {

    private final PreparedStatement statement;

    private final QueryDataSet queryDataSet = new QueryDataSet();

    protected long total;

    public Query(Connection connection, String sql, Map<String, ?> params, int start, Integer limit) throws SQLException {
        ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sql);
        MapSqlParameterSource source = new MapSqlParameterSource(params == null ? new HashMap<>() : params);
        statement = connection.prepareStatement(NamedParameterUtils.substituteNamedParameters(parsedSql, source));
        Object[] values = NamedParameterUtils.buildValueArray(parsedSql, source, null);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        try (ResultSet rs = statement.executeQuery()) {
            queryDataSet.readColumns(rs.getMetaData());
            while (rs.next()) {
                if (total >= start && (limit == null || total < start + limit)) {
                    queryDataSet.readRow(rs);
                }
                total++;
            }
        }
    }

    public QueryDataSet getQueryDataSet() {
        return queryDataSet;
    }

    @Override
    public void close() throws SQLException {
        statement.close();
    }
}
