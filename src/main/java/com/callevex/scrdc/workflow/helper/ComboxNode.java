/*
 * Flat option for a drop-down list, holding display fields, a selected flag and a map of extra
 * attributes.
 */
package com.callevex.scrdc.workflow.helper;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 下拉框选项
 */
@Data
public class ComboxNode {
    private String id;
    private String text;
    private String value;
    private String group;
    private String desc;
    private boolean selected;
    /**
     * Preset to an empty map so addAttributes can be called right after construction.
     */
    private Map<String, Object> attributes = new HashMap<>();

    public void addAttributes(String key, Object value) {
        attributes.put(key, value);
    }
}
