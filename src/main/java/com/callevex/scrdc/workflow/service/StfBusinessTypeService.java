/*
 * CRUD and tree views over the business-type table, built on MyBatis-Plus ServiceImpl, with the
 * same mapper also injected directly. The delete-with-children and tree methods first collect the
 * rows that StfBusinessTypeHelper.getAllSons returns. The tree methods sort those rows by order
 * index, turn each into an id/pid/text map and pass the list to CommTreeUtils.buildTreeNode. Every
 * public method runs in a transaction that rolls back on any exception.
 */
package com.callevex.scrdc.workflow.service;

import cn.hutool.core.map.MapBuilder;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.callevex.scrdc.workflow.common.utils.CommTreeUtils;
import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.StfBusinessTypeHelper;
import com.callevex.scrdc.workflow.mapper.StfBusinessTypeMapper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 任务类型定义表 服务实现类
 * </p>
 */
@Component
@Transactional(rollbackFor = Exception.class)
public class StfBusinessTypeService extends ServiceImpl<StfBusinessTypeMapper, StfBusinessType>{
    @Autowired
    private StfBusinessTypeMapper stfbusinesstypeDao;

    @Autowired
    private StfBusinessTypeHelper stfBusinessTypeHelper;


    /**
     * 获取所有申请类型
     * @return
     */
    public List<StfBusinessType> findAll() {
        // A null wrapper adds no condition, so every row is returned.
        return stfbusinesstypeDao.selectList(null);
    }

    /**
     * 通过父id获取子类型列表
     * @param parentId
     * @return
     */
    public List<StfBusinessType> findByParentId(Long parentId) {
        // Exact match on PARENT_ID, so only rows whose parent is parentId itself are returned, not
        // deeper levels.
        return stfbusinesstypeDao.selectList(new QueryWrapper<StfBusinessType>()
                .eq("PARENT_ID",parentId));
    }

    /**
     * 通过sonId获取申请类型
     * @param Id
     * @return
     */
    public StfBusinessType findById(Long Id) {
        return stfbusinesstypeDao.selectById(Id);
    }

    /**
     * 添加或修改
     *
     * @param entity
     */
    public void saveStfBusinessType(StfBusinessType entity) {
        // ServiceImpl's saveOrUpdate inserts when the id is empty or no row has it, and otherwise
        // updates by id.
        saveOrUpdate(entity);
    }

    /**
     * 删除自己
     */
    @Transactional(rollbackFor = Exception.class)
    public void delStfBusinessType(Long id) {
        // Removes only this row; rows that point to it through PARENT_ID remain.
        stfbusinesstypeDao.deleteById(id);
    }

    /**
     * 全删
     */
    @Transactional(rollbackFor = Exception.class)
    public void delStfBusinessTypeAndChild(Long id) {
        // The rows are collected before the delete, so the helper runs against the unchanged
        // table.
        List<StfBusinessType> sons = stfBusinessTypeHelper.getAllSons(id);
        stfbusinesstypeDao.deleteById(id);
        // Keeps deleteBatchIds from being called with an empty id list.
        if (CollectionUtils.isNotEmpty(sons)){
            stfbusinesstypeDao.deleteBatchIds(sons.stream().map(StfBusinessType::getResId).collect(Collectors.toList()));
        }
    }

    /**
     * 获取树形组件信息
     * @param pid
     * @return
     */
    public List<ComBoxTreeNode> treeStfBusinessType(Long pid) {
        List<StfBusinessType> sons = stfBusinessTypeHelper.getAllSons(pid);
        // Rows with a null order index sort last, so indexes 2, null and 1 come out as 1, 2, null.
        List<Map<String, Object>> list = sons.stream().sorted(Comparator.comparing(StfBusinessType::getOrderIndex,Comparator.nullsLast(Long::compareTo))).map((stfBusinessType) -> {
            // Each row becomes a map with id, pid and text, which is the input
            // CommTreeUtils.buildTreeNode takes.
            return MapBuilder.create(new HashMap<String, Object>())
                    .put("id", stfBusinessType.getResId())
                    .put("pid", stfBusinessType.getParentId())
                    .put("text", stfBusinessType.getName())
                    .build();
        }).collect(Collectors.toList());
        return CommTreeUtils.buildTreeNode(list);
    }

    /**
     * 获取树形数据并包括业务类型编码
     * @param pid
     * @return
     */
    public List<ComBoxTreeNode> treeStfBusinessTypeWithCode(Long pid) {
        // Same as treeStfBusinessType, except each node map also carries the type's code.
        List<StfBusinessType> sons = stfBusinessTypeHelper.getAllSons(pid);
        List<Map<String, Object>> list = sons.stream().sorted(Comparator.comparing(StfBusinessType::getOrderIndex,Comparator.nullsLast(Long::compareTo))).map((stfBusinessType) -> {
            MapBuilder<String, Object> builder = MapBuilder.create(new HashMap<String, Object>());
            return builder
                    .put("id", stfBusinessType.getResId())
                    .put("pid", stfBusinessType.getParentId())
                    .put("text", stfBusinessType.getName())
                    .put("code", stfBusinessType.getCode())
                    .build();
        }).collect(Collectors.toList());
        return CommTreeUtils.buildTreeNode(list);
    }
}
