/*
 * Fluent builder over an insertion-ordered LinkedHashMap. map() returns that same map, so later
 * add calls still change it.
 */
package com.callevex.scrdc.frame.report.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map 构建器
 */
public class MapBuilder {

    private final Map<String, Object> map = new LinkedHashMap<>();

    public static MapBuilder builder() {
        return new MapBuilder();
    }

    public MapBuilder add(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Map<String, Object> map() {
        return map;
    }
}
