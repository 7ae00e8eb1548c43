/*
 * Serves a page view and JSON endpoints for records arranged as a tree by parent id. Every handler
 * delegates to StfBusinessTypeService, which loads by id, saves or updates, builds tree nodes
 * under a parent, and deletes by id. The loaded record comes back as a flat map, a save echoes the
 * entity, and tree results come either bare or wrapped under a synthetic root. All data endpoints
 * carry the STF_BUSINESS_TYPE page requirement.
 */
package com.callevex.scrdc.workflow.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapBuilder;

import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;
import com.callevex.uframe.web.module.aspect.RequiresPages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 业务分类信息维护
 */
@Controller
@RequestMapping("/StfBusinessType")
public class StfBusinessTypeController {
	@Autowired
	private StfBusinessTypeService stfbusinesstypeService;

	@RequestMapping("/index")
	public ModelAndView index(ModelAndView model){
		model.setViewName("workflow/StfBusinessType.html");
		return model;
	}


	/**
	 * Only index is left without this annotation.
	 */
	@RequiresPages({"STF_BUSINESS_TYPE"})
	@RequestMapping(value="/findStfBusinessType")
	@ResponseBody
	public Map<String,Object> findStfBusinessType(Long id){
		StfBusinessType stfBusinessType = stfbusinesstypeService.findById(id);
		// beanToMap copies the entity's properties into map entries, so the client receives a
		// plain JSON object.
		return BeanUtil.beanToMap(stfBusinessType);
	}

	@RequiresPages({"STF_BUSINESS_TYPE"})
	@RequestMapping("/saveStfBusinessType")
	@ResponseBody
	public Object saveStfBusinessType(StfBusinessType entity) {
		JsonMsg msg = new JsonMsg();
		stfbusinesstypeService.saveOrUpdate(entity);
		// The saved entity itself is echoed back, so any fields the service sets on it during the
		// save reach the client.
		msg.setO(entity);
		return msg;
	}

	@RequiresPages({"STF_BUSINESS_TYPE"})
	@RequestMapping("/treeStfBusinessTypeWithRoot")
	@ResponseBody
	public Object treeStfBusinessTypeWithRoot(
			@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		// pid falls back to 0 when absent, the same id that the synthetic root below is given.
		List<ComBoxTreeNode> treelist = stfbusinesstypeService.treeStfBusinessType(pid);
		// The service's nodes are wrapped under one root with id "0", so the response looks like
		// {data:[{id:"0",children:[...]}],status:200}.
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
		return MapBuilder.create(new HashMap<String,Object>())
				.put("data",list)
				.put("status", HttpStatus.OK.value())
				.build();
	}

	@RequiresPages({"STF_BUSINESS_TYPE"})
	@RequestMapping("/treeStfBusinessType")
	@ResponseBody
	public Object treeStfBusinessType(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		// Unlike the WithRoot variant, this returns the service's node list bare, without a root
		// node or status entry.
		return stfbusinesstypeService.treeStfBusinessType(pid);
	}

	@RequiresPages({"STF_BUSINESS_TYPE"})
	@RequestMapping("/delStfBusinessTypeAndChild")
	@ResponseBody
	public Object delStfBusinessTypeAndChild(Long id) {
		stfbusinesstypeService.delStfBusinessTypeAndChild(id);
		// A fresh JsonMsg is returned, so the response carries only that object's default fields.
		return new JsonMsg();
	}

}
