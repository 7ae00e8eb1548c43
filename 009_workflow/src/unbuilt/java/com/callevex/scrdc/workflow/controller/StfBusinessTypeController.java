/*
 * Endpoints under /StfBusinessType for the tree of business type categories: a page view, lookup
 * as a property map, save with a code-uniqueness check, single and cascading delete, and tree data
 * with or without a root node. All storage is handled by StfBusinessTypeService.
 */
package com.callevex.scrdc.workflow.controller;

import cn.hutool.core.bean.BeanUtil;

import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/StfBusinessType")
public class StfBusinessTypeController {
	@Autowired
	private StfBusinessTypeService stfbusinesstypeService;
	
	@RequestMapping("/index")
	public ModelAndView index(ModelAndView model){
		// Opens the type management page.
		model.setViewName("workflow/StfBusinessType");
		return model;
	}

	@RequestMapping("/findStfBusinessType")
	@ResponseBody
	public Map<String,Object> findStfBusinessType(Long id){
		StfBusinessType stfBusinessType = stfbusinesstypeService.findById(id);
		// Returns the type's properties as a map for JSON.
		return BeanUtil.beanToMap(stfBusinessType);
	}

	@RequestMapping("/saveStfBusinessType")
	@ResponseBody
	public Object saveStfBusinessType(StfBusinessType entity){
		JsonMsg msg = new JsonMsg();
		// The duplicate check runs only for new records (null resId) and compares the upper-cased
		// code, so "ab" clashes with an existing "AB"; edits skip the check.
		if(entity.getResId() == null && stfbusinesstypeService.getByCode(entity.getCode().toUpperCase()) != null) {
			msg.setMsg("编码重复！");
			msg.setSuccess(false);
			return msg;
		}
		// 编码全部大写
		entity.setCode(entity.getCode().toUpperCase());
		stfbusinesstypeService.saveStfBusinessType(entity);
		msg.setO(entity );
		return msg;
	}
	@RequestMapping("/delStfBusinessType")
	@ResponseBody
	public Object delStfBusinessType(Long id){
		// Deletes only this type; delStfBusinessTypeAndChild removes its children as well.
		stfbusinesstypeService.delStfBusinessType(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/treeStfBusinessTypeWithRoot")
	@ResponseBody
	public Object treeStfBusinessTypeWithRoot(@RequestParam(value = "pid",defaultValue = "0")Long pid) {
		List<ComBoxTreeNode> treelist = stfbusinesstypeService.treeStfBusinessType(pid);
		// Places the tree under a synthetic root with id "0", so the picker offers a top-level
		// choice.
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
		return list;
	}
	
	@RequestMapping("/treeStfBusinessType")
	@ResponseBody
	public Object treeStfBusinessType(@RequestParam(value = "pid",defaultValue = "0")Long pid) {
		// Same tree without the root wrapper.
		return stfbusinesstypeService.treeStfBusinessType(pid);
	}
	
	@RequestMapping("/delStfBusinessTypeAndChild")
	@ResponseBody
	public Object delStfBusinessTypeAndChild(Long id) {
		// Deletes the type together with its child types.
		stfbusinesstypeService.delStfBusinessTypeAndChild(id);
		return new JsonMsg();
	}
}
