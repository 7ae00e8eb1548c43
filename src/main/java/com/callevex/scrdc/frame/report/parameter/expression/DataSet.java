/*
 * A mutable, string-keyed table of objects; put overwrites any existing key and returns this so
 * calls chain, and getDataTable hands out the live map.
 */
package com.callevex.scrdc.frame.report.parameter.expression;

import java.util.HashMap;
import java.util.Map;

public class DataSet {

    private Map<String, Object> dataTable = new HashMap<>();

    public DataSet put(String primary, Object object){
        dataTable.put(primary, object);
        return this;
    }

    public Map<String, Object> getDataTable() {
        return dataTable;
    }
}
