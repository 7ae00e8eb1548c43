/*
 * Enumerates query comparison operators, each with a display label and a code string matching its
 * constant name. At class load it builds a code-to-label map and an ordered list of text/value
 * maps for option lists.
 */
package com.callevex.scrdc.frame.btl.template.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum  QueryType {
    Equal("等于", "Equal"),
    NotEqual("不等于", "NotEqual"),
    GreaterThan("大于", "GreaterThan"),
    LessThan("小于", "LessThan"),
    GreaterThanOrEqual("大于等于", "GreaterThanOrEqual"),
    LessThanOrEqual("小于等于", "LessThanOrEqual"),
    In("包含", "In"),
    Like("模糊", "Like"),
    LeftLike("左模糊", "LeftLike"),
    RightLike("右模糊", "RightLike"),
    Between("介于", "Between");

    private String text;
    private String value;
    public static final Map<String, String> map = new HashMap<>();
    public static final List<Map> comboList = new ArrayList<>();

    static {
        for (QueryType q : QueryType.values()) {
            // Codes are unique here, so map holds one entry per constant; comboList keeps
            // declaration order, from Equal through Between.
            map.put(q.getValue(), q.getText());
            comboList.add(new HashMap() {{
                put("text", q.getText());
                put("value", q.getValue());
            }});
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    QueryType(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
