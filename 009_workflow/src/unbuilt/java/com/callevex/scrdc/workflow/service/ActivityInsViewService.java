/*
 * Lists a process instance's activity instances from the view, oldest first, then marks state 10
 * on every row whose node definition matches a current activity in state 10.
 */
package com.callevex.scrdc.workflow.service;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.callevex.scrdc.workflow.entity.ActivityInsView;
import com.callevex.scrdc.workflow.mapper.ActivityInsViewMapper;
import com.ustcsoft.usiflow.engine.model.ActivityInst;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ActivityInsViewService extends ServiceImpl<ActivityInsViewMapper, ActivityInsView> {

	@Autowired
	private WfActivityinstService activityinstService;

	/**
	 * 根据流程实例id获取其所有节点实例
	 * @param processInsId 流程实例id
	 * @return List<ActivityInsView>
	 */
	public List<ActivityInsView> getListByProcessInsId(Long processInsId) {
		// Rows come back ordered by CREATETIME ascending, so the returned list follows creation
		// order.
		List<ActivityInsView> activityInsViews = baseMapper.selectList(
			Wrappers.<ActivityInsView>query().eq("PROCESSINSTID", processInsId)
				.orderByAsc("CREATETIME"));
		List<ActivityInst> allCurrentActivitys = activityinstService
			.getAllCurrentActivitys(processInsId);
		// If either list is empty, the view rows are returned without changes.
		if (CollUtil.isNotEmpty(activityInsViews) && CollUtil.isNotEmpty(allCurrentActivitys)) {
			for (ActivityInsView insView : activityInsViews) {
				for (ActivityInst inst : allCurrentActivitys) {
					// Matching is by definition ID rather than instance ID, so every row of a
					// repeated node is set to 10. A row with a null activityDefId throws here.
					if (inst.getCurrentState() == 10 && insView.getActivityDefId().equals(inst.getActivityDefId())) {
						insView.setCurrentState(10);
					}
				}
			}
		}
		return activityInsViews;
	}
}
