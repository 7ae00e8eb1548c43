/*
 * Holds parameter sources by item name and resolves a key to the value from the highest-priority
 * source that listed it. contains walks the sources and caches, per thread, which sources list
 * which keys. getParamData then picks from that cache by lowest priority number and asks that
 * source for the value.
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
    /**
     * Per-thread map from key to the sources that listed it; it is filled only by contains and
     * read by getParamData.
     */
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
        // anyMatch stops at the first source whose keys include the target, so only sources
        // visited up to then are recorded, and HashMap value order decides which those are.
        return items.values().stream()
                .map(i -> {
                    Set<String> keys = i.provider().dataKeys(layout, report);
                    // A null key set means the source has nothing for this layout and report, so
                    // it is neither recorded nor matched.
                    if (null != keys) {
                        Map<String, List<ParamDataItem>> map = keyBucket.get();
                        if (null == map) {
                            map = new HashMap<>();
                            keyBucket.set(map);
                        }
                        for (String k : keys) {
                            List<ParamDataItem> list = map.get(k);
                            if (null == list) {
                                list = new ArrayList<>();
                            }
                            // Entries accumulate across calls on the same thread, so a source may
                            // appear more than once under a key; this does not change which
                            // priority is lowest.
                            list.add(i);
                            map.put(k, list);
                        }
                    }
                    return keys;
                }).anyMatch(s -> null != s && s.contains(key));
    }

    public Object getParamData(String key, String report, String layout) {
        final AtomicReference<Object> ref = new AtomicReference<>();
        // Requires a prior contains on this thread that recorded the key; otherwise the bucket or
        // its list is null. Example: a key listed by session (0) and report (1) resolves from
        // session.
        keyBucket.get().get(key)
                .stream()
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
