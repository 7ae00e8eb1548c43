/*
 * Holds parameter sources by item name and resolves a key to the value from the highest-priority
 * source that lists it. contains asks whether any source lists the key; getParamData picks, among
 * the sources listing it, the one with the lowest priority number and asks it for the value.
 */
package com.callevex.scrdc.frame.report.parameter.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 数据集合
 * 按不同数据项分类的数据集合
 */
public class ParamDataSet {
    private String name;
    private Map<String, ParamDataItem> items = new HashMap<>();
    private ThreadLocal<Map<String, List<ParamDataItem>>> keyBucket = new ThreadLocal<>();

    public void addDataItem(ParamDataItem item) {
        items.put(item.itemName(), item);
    }

    /**
     * 是否包含指定参数代码
     *
     * @param key
     * @param layout
     * @param report
     * @return
     */
    public boolean contains(String key, String layout, String report) {
        return items.values().stream()
                .map(i -> i.provider().dataKeys(layout, report))
                .anyMatch(s -> null != s && s.contains(key));
    }

    public Object getParamData(String key, String report, String layout) {
        final AtomicReference<Object> ref = new AtomicReference<>();
        // Among the sources that list the key, the lowest priority number wins. Example: a key
        // listed by session (0) and report (1) resolves from session.
        items.values().stream()
                .filter(i -> {
                    Set<String> keys = i.provider().dataKeys(layout, report);
                    return null != keys && keys.contains(key);
                })
                .min(Comparator.comparing(ParamDataItem::priority))
                .ifPresent(i -> ref.set(i.provider().provide(layout, report).get(key)));
        return ref.get();
    }

    public String getName() {
        return name;
    }

    public Map<String, ParamDataItem> getItems() {
        return items;
    }

    public ThreadLocal<Map<String, List<ParamDataItem>>> getKeyBucket() {
        return keyBucket;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setItems(final Map<String, ParamDataItem> items) {
        this.items = items;
    }

    public void setKeyBucket(final ThreadLocal<Map<String, List<ParamDataItem>>> keyBucket) {
        this.keyBucket = keyBucket;
    }
}
