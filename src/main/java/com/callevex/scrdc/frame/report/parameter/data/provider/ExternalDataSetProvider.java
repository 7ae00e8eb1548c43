/*
 * Keeps maps added from outside, filed by layout and then by report, and serves them back. A blank
 * layout or report is filed under a fixed default key, so an add and a lookup made with blank
 * values meet in the same bucket.
 */
package com.callevex.scrdc.frame.report.parameter.data.provider;

import com.callevex.scrdc.frame.report.parameter.data.DataProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 外部数据集提供者:提供桥接数据集
 */
public class ExternalDataSetProvider implements DataProvider {
    private static final String DEFAULT_LAYOUT = "$DEFAULT_LAYOUT$";
    private static final String DEFAULT_REPORT = "$DEFAULT_REPORT$";
    private Map<String, Map<String, Map<String, Object>>> map = new HashMap<>();

    private String getLayoutKey(String layout) {
        return StringUtils.isEmpty(layout) ? DEFAULT_LAYOUT : layout;
    }

    private String getReportKey(String report) {
        return StringUtils.isEmpty(report) ? DEFAULT_REPORT : report;
    }


    @Override
    public synchronized void add(String layout, String report, Map<String, Object> data) {
        String key = getLayoutKey(layout);
        String subKey = getReportKey(report);
        Map<String, Map<String, Object>> subMap = map.getOrDefault(key, new HashMap<>());
        map.put(key, subMap);
        Map<String, Object> dataMap = subMap.getOrDefault(subKey, new HashMap<>());
        // Merges into any existing map: with {a=1} stored, adding {a=2, b=3} leaves {a=2, b=3}.
        dataMap.putAll(data);
        subMap.put(subKey, dataMap);
    }

    @Override
    public synchronized Map<String, Object> provide(String layout, String report) {
        String key = getLayoutKey(layout);
        String subKey = getReportKey(report);
        // Creates and stores empty buckets when they are absent, so the returned map is the live
        // stored one.
        map.putIfAbsent(key, new HashMap<>());
        Map<String, Map<String, Object>> subMap = map.get(key);
        subMap.putIfAbsent(subKey, new HashMap<>());
        return subMap.get(subKey);
    }

    @Override
    public synchronized Set<String> dataKeys(String layout, String report) {
        String key = getLayoutKey(layout);
        String subKey = getReportKey(report);
        // A missing bucket yields an empty set without storing anything; an existing bucket yields
        // a live view of its keys.
        return map.getOrDefault(key, new HashMap<>()).getOrDefault(subKey, new HashMap<>()).keySet();
    }

}
