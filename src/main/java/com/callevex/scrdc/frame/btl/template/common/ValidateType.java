/*
 * Lists validation types, each with a display text and a value, and builds from every constant a
 * static list of text/value maps for drop-down use.
 */
package com.callevex.scrdc.frame.btl.template.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ValidateType {
    Text("文本", "Text");

    private String text;
    private String value;
    /**
     * Holds one map per constant, in declaration order, filled once by the static block below.
     */
    public static final List<Map> comboList = new ArrayList<>();

    static {
        for (ValidateType v : ValidateType.values()) {
            comboList.add(new HashMap() {{
                put("text", v.getText());
                put("value", v.getValue());
            }});
        }
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    ValidateType(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
