/*
 * Enumerates form input kinds, each with a display label and a code string. At class load it
 * builds a code-to-label map and a list of text/value maps in declaration order for option lists.
 */
package com.callevex.scrdc.frame.btl.template.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ButtonType {
    TEXT("普通文本", "TEXT"),
    HIDDEN("隐藏文本", "HIDDEN"),
    TEXTAREA("多行文本", "TEXTAREA"),
    SINGLESELECT("下拉单选", "SINGLESELECT"),
    MULTIPLESELECT("下拉多选", "MULTIPLESELECT"),
    RADIO("单选", "RADIO"),
    CHECKBOX("多选", "CHECKBOX"),
    DATE("日期", "DATE"),
    DATETIME("日期时间", "DATETIME");

    private String text;
    private String value;
    public static final Map<String, String> map = new HashMap<>();
    public static final List<Map> comboList = new ArrayList<>();

    static {
        // Runs once, after all constants exist, so setText or setValue calls made later change the
        // constant but not map or comboList.
        for (ButtonType b : ButtonType.values()) {
            map.put(b.getValue(), b.getText());
            comboList.add(new HashMap() {{
                put("text", b.getText());
                put("value", b.getValue());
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

    ButtonType(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
