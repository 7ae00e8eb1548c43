/*
 * Maintains process definitions under /StfBusinessProcess. Every endpoint is annotated with
 * @RequiresPages for STF_BUSINESS_PROCESS. The views it opens are the list, the edit form and the
 * designer, named with an .html suffix. Its JSON and XML endpoints return a process, its flow
 * content, the business-type tree and a paged list. Save maps type codes to names and gives new
 * records a designName made of the type, a dot and the generated id. Delete returns an empty
 * JsonMsg.
 */
package com.callevex.scrdc.workflow.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapBuilder;

import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;
import com.callevex.uframe.web.module.aspect.RequiresPages;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 *
 * @Description: 流程实例信息维护
*/
@Controller
@RequestMapping("/StfBusinessProcess")
public class StfBusinessProcessController {
	@Autowired
	private StfBusinessProcessService stfBusinessProcessService;
	@Autowired
	private StfBusinessTypeService stfbusinesstypeService;
	@Autowired
	private FlowUtilService flowUtilService;

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping("/index")
	public ModelAndView index(ModelAndView model) {
		model.setViewName("workflow/StfBusinessProcess.html");
		return model;
	}

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping("/get-form")
	public ModelAndView getForm(Long id, Long businessTypeId) {
		ModelAndView model = new ModelAndView();
		// An existing process fills the form; otherwise the form gets a map holding just
		// businessTypeId, which may be null.
		if (Objects.nonNull(id)) {
			StfBusinessProcess sbp = stfBusinessProcessService.findWithType(id);
			model.addObject("sbp", sbp);
		} else {
			Map<String, Object> map = new HashMap<>();
			map.put("businessTypeId", businessTypeId);
			model.addObject("sbp", map);
		}
		model.setViewName("workflow/StfBusinessProcessform.html");
		return model;
	}

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping("/detail")
	public ModelAndView openDetailPage(@RequestParam("resId") Long resId){
		ModelAndView mv = new ModelAndView();
		StfBusinessProcess sbp = stfBusinessProcessService.findWithType(resId);
		mv.addObject("sbp",sbp);
		mv.setViewName("workflow/StfBusinessProcessDefine.html");
		return mv;
	}

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping(value="/findStfBusinessProcess")
	@ResponseBody
	public Map<String,Object> findStfBusinessProcess(Long id){
		StfBusinessProcess sbp= stfBusinessProcessService.findWithType(id);
		// hutool turns the entity and its properties into a map.
		return BeanUtil.beanToMap(sbp);
	}

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping(value="/queryFlowContent")
	@ResponseBody
	public Object queryFlowContent(HttpServletRequest requestServlet, Long id, Long processinstid, String actid, HttpServletResponse reponse) throws IOException, SQLException {
		// The content type is set before the service builds the XML string.
		reponse.setContentType("text/xml;charset=UTF-8");
		return stfBusinessProcessService.queryFlowContent(id, processinstid);
	}

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping(value = "/saveStfBusinessProcess")
	@ResponseBody
	public Object saveStfBusinessProcess(StfBusinessProcess entity) {
		JsonMsg msg = new JsonMsg();
		// There is no default branch, so codes other than "4", "1" and "2" are kept as sent, and
		// null or empty types are not touched.
		String type=entity.getType();
		if(null!=type&&!"".equals(type)){
			switch(type){
			case "4":
				type="flow";
				break;
			case "1":
				type="subflow";
				break;
			case "2":
				type="feiflow";	
				break;
			}
			entity.setType(type);
		}
		// New record: save must set the generated id on the entity, since find reads
		// entity.getId(). After the reload, designName is built and stored by a second update.
		if (entity.getId() == null) {
			stfBusinessProcessService.save(entity);
			StfBusinessProcess newentity= stfBusinessProcessService.find(entity.getId());
			// The id is concatenated directly; for example type flow with id 7 gives "flow.7".
			newentity.setDesignName(newentity.getType()+"."+newentity.getId());
			stfBusinessProcessService.update(newentity);
			// The caller's entity gets designName too, so msg returns it.
			entity.setDesignName(newentity.getDesignName());
		} else {
			stfBusinessProcessService.update(entity);
		}
		msg.setO(entity);
		return msg;
	}

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping("/delStfBusinessProcess")
	@ResponseBody
	public Object delStfBusinessProcess(Long id) {
		stfBusinessProcessService.delStfBusinessProcess(id);
		return new JsonMsg();
	}

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping("/treeStfBusinessTypeWithRoot")
	@ResponseBody
	public Object treeStfBusinessTypeWithRoot(
			@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		// pid defaults to 0.
		List<ComBoxTreeNode> treelist = stfbusinesstypeService.treeStfBusinessTypeWithCode(pid);
		return MapBuilder.create(new HashMap<String,Object>())
				.put("data",treelist)
				.put("status", HttpStatus.OK.value())
				.build();
	}

	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping(value = "/findAll", method = {RequestMethod.POST})
	@ResponseBody
	public Object pageStfBusinessProcess(@RequestParam(value = "businessTypeId", defaultValue = "") String businessTypeId,
										 @RequestParam(value = "search", defaultValue = "") String search,
										 @RequestParam(value = "type", defaultValue = "") String type,
										 @RequestParam(value = "page", defaultValue = "1") int page,
										 @RequestParam(value = "rows", defaultValue = "50") int rows) {
		// page and rows default to 1 and 50; the three filters default to "".
		PageObject pageObject = stfBusinessProcessService.PageAll(businessTypeId, search, type, page, rows);
		// count is the total cast to int; code and msg are HTTP 200 and "OK".
		return MapBuilder.create(new HashMap<String,Object>())
				.put("data",pageObject.getRows())
				.put("count", (int)pageObject.getTotal())
				.put("code", HttpStatus.OK.value())
				.put("msg", HttpStatus.OK.getReasonPhrase()).build();
	}
		
	@RequiresPages({"STF_BUSINESS_PROCESS"})
	@RequestMapping("/getflowByFlowCatId")
	@ResponseBody	
	public Object getflowByFlowCatId(Long flowCatId ){
		return stfBusinessProcessService.getflowByFlowCatId(flowCatId);		
	}

}
