/*
 * Finds all descendants of a business type by loading the whole type table once and walking a
 * parent-to-children map one level at a time. The public method builds the map and seeds the first
 * level, and the private overload appends each deeper level into the same list.
 */
package com.callevex.scrdc.workflow.helper;

import cn.hutool.core.collection.CollUtil;

import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.mapper.StfBusinessTypeMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 流程类型表 Helper
 */
@Repository
public class StfBusinessTypeHelper {

    @Autowired
    private StfBusinessTypeMapper stfBusinessTypeDao;

    /**
     * Each call adds the children of every node in the current level, looked up by that node's
     * resId, and stops once a level is empty, so type 1 with children 2 and 3, and child 4 under
     * 2, yields [2, 3, 4].
     */
    private List<StfBusinessType> getAllSons(List<StfBusinessType> all, List<StfBusinessType> fathers, Map<Long, List<StfBusinessType>> stfBusinessTypeMap) {
        if (CollUtil.isNotEmpty(fathers)) {
            List<StfBusinessType> sons = fathers.stream().map(t -> stfBusinessTypeMap.getOrDefault(t.getResId(), Collections.emptyList())).flatMap(Collection::stream).collect(Collectors.toList());
            all.addAll(sons);
            return getAllSons(all, sons, stfBusinessTypeMap);
        }
        return all;
    }

    public List<StfBusinessType> getAllSons(Long pid) {
        List<StfBusinessType> all = stfBusinessTypeDao.selectList(null);
        // Rows with a null parentId are grouped under 0, so getAllSons(0L) returns them too, and
        // the pid node itself is never in the result.
        Map<Long, List<StfBusinessType>> stfBusinessTypeMap = all.stream().collect(Collectors.groupingBy(t -> Optional.ofNullable(t.getParentId()).orElse(0L)));
        List<StfBusinessType> firstLevelChildren = Optional.ofNullable(stfBusinessTypeMap.get(pid)).orElse(Collections.emptyList());
        List<StfBusinessType> sons = new ArrayList<>(firstLevelChildren);
        return getAllSons(sons, firstLevelChildren, stfBusinessTypeMap);
    }

}
