/*
 * Wraps StfBusinessTypeMapper for reading, inserting and deleting business types, and uses
 * StfBusinessTypeHelper.getAllSons to delete a type with its descendants and to feed tree views.
 * The tree methods sort the helper's results by order index, turn each type into a map with id,
 * pid and text keys, plus code in one variant, and pass the list to CommTreeUtils.buildTreeNode.
 * Every public method runs in a transaction that rolls back on checked exceptions as well as
 * unchecked ones.
 */
package com.callevex.scrdc.workflow.service;

import cn.hutool.core.map.MapBuilder;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.callevex.scrdc.workflow.common.utils.CommTreeUtils;
import com.callevex.scrdc.workflow.dao.StfBusinessTypeMapper;
import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.StfBusinessTypeHelper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(rollbackFor = Exception.class)
public class StfBusinessTypeService {

    @Autowired
    private StfBusinessTypeMapper stfbusinesstypeDao;
    @Autowired
    private StfBusinessTypeHelper stfBusinessTypeHelper;

    /**
     * 查询所有
     *
     * @return
     */
    public List<StfBusinessType> findAll() {
        // A null wrapper puts no condition on the query, so every row of the table comes back.
        return stfbusinesstypeDao.selectList(null);
    }

    /**
     * 查询字节点
     *
     * @param parentId
     * @return
     */
    public List<StfBusinessType> findByParentId(Long parentId) {
        return stfbusinesstypeDao.selectList((Wrapper) new QueryWrapper().eq("PARENT_ID", parentId));
    }

    /**
     * 根据id 查询
     *
     * @return
     */
    public StfBusinessType findById(Long Id) {
        return stfbusinesstypeDao.selectById(Id);
    }

    /**
     * 添加
     *
     * @param entity
     */
    public void saveStfBusinessType(StfBusinessType entity) {
        stfbusinesstypeDao.insert(entity);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void delStfBusinessType(Long id) {
        this.stfbusinesstypeDao.deleteById(id);
    }

    /**
     * 删除字节点 以及变身
     *
     * @param id
     */
    public void delStfBusinessTypeAndChild(Long id) {
        // The sons are fetched before the parent row is deleted, so the helper runs while id is
        // still in the table.
        List<StfBusinessType> sons = this.stfBusinessTypeHelper.getAllSons(id);
        this.stfbusinesstypeDao.deleteById(id);
        // The batch delete is skipped for an empty or null list, so a type without sons costs one
        // delete only.
        if (CollectionUtils.isNotEmpty(sons)) {
            // Sons are deleted by their resId values; the parent and its sons are removed in the
            // same transaction, so a failure rolls back both.
            this.stfbusinesstypeDao.deleteBatchIds(sons.stream().map(StfBusinessType::getResId).collect(Collectors.toList()));
        }
    }

    /**
     * 获取树形
     *
     * @param pid
     * @return
     */
    public List<ComBoxTreeNode> treeStfBusinessType(Long pid) {
        List<StfBusinessType> sons = this.stfBusinessTypeHelper.getAllSons(pid);
        // Sorting uses the natural order of orderIndex, so every son needs a non-null orderIndex
        // or the comparator throws NullPointerException.
        List<Map<String, Object>> list = sons.stream().sorted(Comparator.comparing(StfBusinessType::getOrderIndex)).map(s -> MapBuilder
                .create(new HashMap<String, Object>())
                .put("id", s.getResId())
                .put("pid", s.getParentId())
                .put("text", s.getName())
                .build()).collect(Collectors.toList());
        // The node maps use the keys id, pid and text, taken from resId, parentId and name.
        return CommTreeUtils.buildTreeNode(list);
    }

    /**
     * 获取树形 加入编码
     *
     * @param pid
     * @return
     */
    public List<ComBoxTreeNode> treeStfBusinessTypeWithCode(Long pid) {
        List<StfBusinessType> sons = this.stfBusinessTypeHelper.getAllSons(pid);
        List<Map<String, Object>> list = sons.stream().sorted(Comparator.comparing(StfBusinessType::getOrderIndex)).map(s -> {
            MapBuilder<String, Object> builder = MapBuilder
                    .create(new HashMap<String, Object>());
            // Same maps as treeStfBusinessType with an extra code key, so the tree nodes can carry
            // each type's code.
            return builder.put("id", s.getResId())
                    .put("pid", s.getParentId())
                    .put("text", s.getName())
                    .put("code", s.getCode())
                    .build();
        }).collect(Collectors.toList());
        return CommTreeUtils.buildTreeNode(list);
    }

}
