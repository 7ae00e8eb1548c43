/*
 * Endpoints under /StfBusinessProcess for business process records: page views, lookup by id as a
 * property map, flow XML, save, delete, the business-type tree and paged search.
 * saveStfBusinessProcess maps the type code to a flow type name, rejects a new record whose
 * upper-cased flow code already exists, and after inserting derives the design name from type and
 * id. Reads and deletes go straight to StfBusinessProcessService.
 */
package com.callevex.scrdc.workflow.controller;

import cn.hutool.core.bean.BeanUtil;

import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/StfBusinessProcess") 
public class StfBusinessProcessController{
	@Autowired
	private StfBusinessProcessService stfBusinessProcessService;
	@Autowired
	private StfBusinessTypeService stfbusinesstypeService;
	@Autowired
	private FlowUtilService flowUtilService;
	
	@RequestMapping("/index")
	public ModelAndView index(ModelAndView model){
		// Opens the list page.
		model.setViewName("workflow/StfBusinessProcess");
		return model;
	}
	@RequestMapping("/get-form")
	public ModelAndView getForm(ModelAndView model){
		// Opens the edit form page.
		model.setViewName("workflow/StfBusinessProcessform");
		return model;
	}
	@RequestMapping("/detail")
	public ModelAndView openDetailPage(@RequestParam("resId")Long resId){
		ModelAndView mv = new ModelAndView();
		// Loads the record together with its type information for the define page.
		StfBusinessProcess sbp = this.stfBusinessProcessService.findWithType(resId);
		mv.addObject("sbp", sbp);
		mv.setViewName("workflow/StfBusinessProcessDefine");
		return mv;
	}
	@RequestMapping("/findStfBusinessProcess")
	@ResponseBody
	public Map<String,Object> findStfBusinessProcess(Long id){
		StfBusinessProcess sbp = stfBusinessProcessService.findWithType(id);
		// beanToMap turns the entity into a map of properties for the JSON response.
		return BeanUtil.beanToMap(sbp);
	}

	@RequestMapping("/queryFlowContent")
	@ResponseBody
	public Object queryFlowContent(HttpServletRequest requestServlet,Long id, Long processinstid,String actid,HttpServletResponse reponse) throws IOException, SQLException {
		// The content type is set before the service result is written as the XML body.
		reponse.setContentType("text/xml;charset=UTF-8");
		return stfBusinessProcessService.queryFlowContent(id,processinstid);
	}
	
	@RequestMapping("/saveStfBusinessProcess")
	@ResponseBody
	public Object saveStfBusinessProcess(StfBusinessProcess entity,@RequestParam(value = "businessTypeId",defaultValue = "")Long businessTypeId,Long id){
		JsonMsg msg = new JsonMsg();
		//业务类型数据字典转化
		String type = entity.getType();
		if(null != type && !"".equals(type)){
			// Maps dictionary codes to flow type names: "4" to flow, "1" to subflow, "2" to
			// feiflow; any other value is stored as sent.
			switch (type) {
				case "4":
					type = "flow";
					break;
				case "1":
					type = "subflow";
					break;
				case "2":
					type = "feiflow";
					break;
				default:
					break;
			}
			entity.setType(type);
		}

		// A record is new only when neither the form entity nor the request parameter carries an
		// id.
		if(entity.getId() == null && id == null){
			StfBusinessProcess newentity = new StfBusinessProcess();
			// The flow code is upper-cased before the duplicate check, so "ab" and "AB" count as
			// the same code.
			entity.setFlowCode(entity.getFlowCode().toUpperCase());
			StfBusinessProcess process = stfBusinessProcessService.getByFlowCode(entity.getFlowCode());
			if(process!=null) {
				msg.setMsg("编码重复！");
				msg.setSuccess(false);
				return msg;
			}
			// Saving first assigns the id; the row is then reloaded and its design name set to
			// type plus "." plus id, for example "flow.15", which is the name
			// ProcessDefineController.saveFlow looks up.
			this.stfBusinessProcessService.save(entity);
			newentity=stfBusinessProcessService.find(entity.getId());
			newentity.setDesignName(newentity.getType()+"."+String.valueOf(newentity.getId()));
			this.stfBusinessProcessService.update(newentity);
			entity.setDesignName(newentity.getDesignName());
			
		}else{
			// On update the request id parameter is written over the entity's id before saving.
			entity.setId(id);
			this.stfBusinessProcessService.update(entity);
		}
		// The saved entity, including any derived design name, is sent back in the message.
		msg.setO(entity);
		return msg;
	}


	@RequestMapping("/delStfBusinessProcess")
	@ResponseBody
	public Object delStfBusinessProcess(Long id){
		stfBusinessProcessService.delStfBusinessProcess(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/treeStfBusinessTypeWithRoot")
	@ResponseBody
	public Object treeStfBusinessTypeWithRoot(@RequestParam(value = "pid",defaultValue = "0")Long pid) {
		// Uses the service's code-based type tree, without the synthetic root that
		// StfBusinessTypeController adds.
		List<ComBoxTreeNode> treelist = stfbusinesstypeService.treeStfBusinessTypeWithCode(pid);
		return treelist;
	}

	/**
	 * 流程分页查询
	 * @param businessTypeId	业务类型ID
	 * @param search			查询条件
	 * @param type				流程类型
	 * @param page				第几页
	 * @param rows				页大小
	 * @return
	 */
	@RequestMapping(value = "/findAll", method = RequestMethod.POST)
	@ResponseBody
	public Object pageStfBusinessProcess(@RequestParam(value = "businessTypeId",defaultValue = "")String businessTypeId,
										 @RequestParam(value = "search",defaultValue = "")String search,
										 @RequestParam(value = "type",defaultValue = "")String type,
										 @RequestParam(value = "page",defaultValue = "1") int page,
										 @RequestParam(value = "rows",defaultValue = "50") int rows){
		// The defaults are page 1 with 50 rows and empty filters.
		return stfBusinessProcessService.PageAll(businessTypeId, search, type,page,rows);
	}
	@RequestMapping("/getflowByFlowCatId")
	@ResponseBody
	public Object getflowByFlowCatId(Long flowCatId) {
		// Returns the processes of one flow category.
		return stfBusinessProcessService.getflowByFlowCatId(flowCatId);
	}
}
