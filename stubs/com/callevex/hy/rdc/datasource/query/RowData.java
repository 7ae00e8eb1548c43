/*
 * Stand-in for another product's datasource layer: one result row, column label to value.
 */
package com.callevex.hy.rdc.datasource.query;

import java.util.LinkedHashMap;
import java.util.Map;

public class RowData extends LinkedHashMap<String, Object> {

    public Map<String, Object> toObjectMap() {
        return this;
    }
}
