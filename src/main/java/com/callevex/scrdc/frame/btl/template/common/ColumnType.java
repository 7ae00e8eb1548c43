/*
 * Enumerates Java type names for columns, each carrying its own name as value, with a map and an
 * option list built once at class load.
 */
package com.callevex.scrdc.frame.btl.template.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ColumnType {
    String("String"),
    Long("Long"),
    Integer("Integer"),
    Double("Double"),
    Float("Float"),
    BigDecimal("BigDecimal"),
    Timestamp("Timestamp"),
    Time("Time"),
    Date("Date");

    private String value;
    public static final Map<String, String> map = new HashMap<>();
    public static final List<Map> comboList = new ArrayList<>();

    static {
        for (ColumnType c : ColumnType.values()) {
            // Key and value are the same string, e.g. "Long" maps to "Long", and comboList entries
            // likewise use it for both text and value.
            map.put(c.getValue(), c.getValue());
            comboList.add(new HashMap() {{
                put("text", c.getValue());
                put("value", c.getValue());
            }});
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    ColumnType(String value) {
        this.value = value;
    }

}
