/*
 * Serves the workflow designer under /wf. It pages business processes, returns flow content,
 * version history and subflows, and builds XML lists and trees for the designer's pickers:
 * business types, Spring bean names, page templates, operations and activity classes. It also
 * opens the editor and participants views. The XML answers are built by concatenating strings into
 * a StringBuilder and returned as the response body. The business-type tree comes from
 * queryWorkItem picking root types and appendChildNodes recursing over the same full list. The
 * five methods before findAll have no request mapping and call the process service directly.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.entity.WfProcessDefine;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;
import com.callevex.scrdc.workflow.service.bo.ActClassBO;
import com.callevex.scrdc.workflow.service.bo.PageTemplateBO;
import com.callevex.scrdc.workflow.service.inf.IActClassService;
import com.callevex.scrdc.workflow.service.inf.IOperationService;
import com.callevex.scrdc.workflow.service.inf.IPageTemplateService;
import com.ustcsoft.usiflow.engine.model.elements.OperationElement;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/wf")
public class WorkFlowController {

	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private StfBusinessTypeService sbtservice;
	@Autowired
	private FlowUtilService flowUtilservice;
	/**
	 * required=false lets the context start without a bean of this type. This service and the two
	 * below are used only by queryPageTemplates, queryOperations and queryActClass.
	 */
	@Autowired(required=false)
	private IPageTemplateService pageTemplateService;
	@Autowired(required=false)
	private IOperationService operationService;
	@Autowired(required=false)
	private IActClassService actClassService;
	
	/**
	 * Not mapped to a URL; passes the entity straight to the process service.
	 */
	public void stfBusinessProcessSave(StfBusinessProcess entity) {
		sbpservice.save(entity);
	}

	public void stfBusinessProcessUpdate(StfBusinessProcess entity) {
		sbpservice.update(entity);
	}

	public void stfBusinessProcessDelete(StfBusinessProcess entity) {
		sbpservice.delete(entity);
	}

	/**
	 * Whatever the service finds is not returned to the caller.
	 */
	public void findStfBusinessProcess(Long id) {
		sbpservice.find(id);
	}

	public void findStfBusinessProcessByType(Object businessTypeId) {
		sbpservice.findByBusinessTypeId(businessTypeId);
	}
	
	 /**
	  * The service filters the list and the paging happens here in memory. Example: with 25 rows,
	  * start=20 and limit=10, the end becomes min(30,25)=25 and rows 20..24 come back. With
	  * start=30 the start is clamped to 25 and the page is empty. Either way the total stays 25.
	  */
	 @RequestMapping(value = "/findAll", method = RequestMethod.POST)
	 @ResponseBody
	 public Object findAll(HttpServletRequest requestServlet, Integer start, Integer limit,
			 String flowName, String designName, String type, String level) throws IOException {
		 List<StfBusinessProcess> list = sbpservice.findAll(flowName, designName, type, level);
		 PageObject result= new PageObject<>();
		 // If either paging value is missing, the whole filtered list is returned as one page.
		 if (start == null || limit == null) {
			 start = 0;
			 limit = list.size();
		 }
		 // Both indexes are clamped to the list size, so a page past the end yields an empty list
		 // instead of an IndexOutOfBoundsException.
		 result.setRows(list.subList(Math.min(start, list.size()), (start+limit)>list.size()?list.size():start+limit));
		 // The total is the full filtered count, not the size of the page.
		 result.setTotal(Long.valueOf(list.size()));
		 return result;
	 }
	    
	 /**
	  * 查询某个流程定义的版本历史
	  * @param requestServlet
	  * @return
	  * @throws Exception
	  */
    @RequestMapping(value = "/queryWorkFlowVersion", method = RequestMethod.POST)
    @ResponseBody
    public Object queryWorkFlowVersion(HttpServletRequest requestServlet) throws Exception{
        // A missing parameter reaches the service as null.
        String processDefName = requestServlet.getParameter("processDefName");
        List<WfProcessDefine> tmp=sbpservice.queryWorkFlowVersion(processDefName);
        PageObject result = new PageObject<>();
        result.setRows(tmp);
        result.setTotal(Long.valueOf(tmp.size()));
        return result;
    }
	    
	@RequestMapping(value = "/queryFlowContent", method = RequestMethod.POST)
	@ResponseBody
	public Object queryFlowContent(HttpServletRequest requestServlet, Long id, Long processinstid, String actid,
			HttpServletResponse reponse) throws IOException, SQLException {
		// The content is built by the service from a definition id and an optional instance id;
		// this endpoint sets no content type.
		return sbpservice.queryFlowContent(id, processinstid);
	}
	    
	/**
	 * Returns an XML forest of business types. Roots are types whose parentId is null or 0. Each
	 * root becomes a node element, and when its leafName is "N" its descendants are nested inside
	 * it. Example: root 1 (leafName N) with child 2 (parentId 1) gives <node id="1" ...><node
	 * id="2" ...></node></node>.
	 */
	@RequestMapping("/queryWorkItem")
	@ResponseBody
	public Object queryWorkItem(HttpServletRequest requestServlet) throws IOException {
		List<StfBusinessType> list = sbtservice.findAll();
		List<StfBusinessType> temp = new ArrayList<StfBusinessType>();
		for (StfBusinessType businessType : list) {
			// Null is tested first because comparing with 0L unboxes parentId.
			if (businessType.getParentId() == null || businessType.getParentId() == 0L) {
				temp.add(businessType);
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		for (int i = 0; i < temp.size(); i++) {
			sb.append("<node id=\"" + temp.get(i).getResId() + "\" label=\""
					+ StrUtil.encodeString(temp.get(i).getName()) + "\" level=\"" + temp.get(i).getLevels() + "\" type=\"organization\" >\n");
			// Only types marked "N" are expanded; any other type gets an empty node element.
			if ("N".equals(temp.get(i).getLeafName())) {// 不是建档对象
				appendChildNodes(temp.get(i), list, sb);
			}
			sb.append("</node>\n");
		}
		return sb.toString();
	}

	@RequestMapping(value = "/querySpringBean", method = RequestMethod.POST)
	@ResponseBody
	public Object querySpringBean(HttpServletRequest requestServlet) throws IOException {
	    // A missing or empty type parameter is passed to the lookup as an empty string.
	    String type="";
		if(!StringUtils.isEmpty(requestServlet.getParameter("type"))){
		    type=requestServlet.getParameter("type");
		}
		StringBuilder sb = new StringBuilder();
		List<String> list= FlowSpringBeanUtil.querySpringBean(type);
		// All bean names sit as child nodes under one wrapping <node>. A null or empty list yields
		// just the wrapper.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<node>\n");
        if(list!=null&&!list.isEmpty()){
            for(String name:list){
                // Each name fills both the value and the name attribute.
                sb.append("<node value=\"" + name + "\" name=\"" + name
                        + "\" />\n");
            }
        }
		sb.append("</node>");
        return sb.toString();
	}
	    
	@RequestMapping(value = "/queryOrgModel", method = RequestMethod.POST)
	@ResponseBody
	public Object queryOrgModel(HttpServletRequest requestServlet) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("</menuitem>");
		return sb.toString();
	}
	
	/**
	 * 选择子流程
	 * 
	 */
	@RequestMapping(value = "/querySubFlow", method = RequestMethod.POST)
	@ResponseBody
	public Object querySubFlow(HttpServletRequest requestServlet) throws IOException {
		// busiId defaults to 0 when absent or empty. A non-numeric value makes Long.parseLong
		// throw NumberFormatException.
		long bussinessTypeId = 0L;
		if (!StringUtils.isEmpty(requestServlet.getParameter("busiId"))) {
			bussinessTypeId = Long.parseLong(requestServlet.getParameter("busiId"));
		}
		// Only processes of type "subflow" are requested; that is the type saveStfBusinessProcess
		// stores for code "1".
		List<StfBusinessProcess> list = sbpservice.findFlowByType(bussinessTypeId, "subflow");
		return list;
	}


	/**
	 * Depth-first expansion. It scans the whole list for types whose parentId equals bt's resId,
	 * using equals so boxed ids compare by value. Each match is written as an opening node,
	 * recursed into if it is marked "N", then closed, so children appear in list order. Every
	 * level rescans the full list.
	 */
	private void appendChildNodes(StfBusinessType bt, List<StfBusinessType> list, StringBuilder sb) {
		List<StfBusinessType> temp2 = new ArrayList<StfBusinessType>();
		for (StfBusinessType businessType : list) {
			if (bt.getResId().equals(businessType.getParentId())) {
				temp2.add(businessType);
				sb.append("<node id=\"" + businessType.getResId() + "\" label=\""
						+ StrUtil.encodeString(businessType.getName()) + "\" level=\"" + businessType.getLevels() + "\" type=\"organization\" >\n");
				if ("N".equals(businessType.getLeafName())) {
					appendChildNodes(businessType, list, sb);
				}
				sb.append("</node>\n");
			}
		}
	}
	
	 /**
     * 打开流程编辑页面
     * @return ModelAndView
     */
    @RequestMapping("/jsflow")
    public ModelAndView openJsflowPage(HttpServletRequest request) throws UnsupportedEncodingException{
    	ModelAndView mv = new ModelAndView();
    	mv.addObject("appCode",request.getParameter("appCode")); //应用标识
    	mv.addObject("status",request.getParameter("status")); //改前后的状态 true:预览 false:编辑 status=null 打开编辑
    	mv.addObject("processDefId",request.getParameter("processDefId")); //流程定义id
    	// defaultString turns a missing name into "" so URLDecoder.decode never receives null.
    	// Only this parameter is decoded; the rest are copied unchanged and may be null.
    	mv.addObject("processCHName", URLDecoder.decode(StringUtils.defaultString(request.getParameter("processCHName")), "utf-8"));//流程中文名
    	mv.addObject("processDefName", request.getParameter("processDefName")); //流程名
    	mv.addObject("version",request.getParameter("version")); //流程版本
    	mv.addObject("busiId",request.getParameter("busiId")); //业务id
    	// The view always receives an empty map here.
    	mv.addObject("param", new HashMap<String, Object>()); //参数  定义环节选择
    	mv.setViewName("workflow/jsflow");
    	return mv;
    }
	    
    @RequestMapping("/participants")
    public ModelAndView openParticipantsPage(){
    	 ModelAndView mv = new ModelAndView();
       	 mv.setViewName("workflow/participants");
       	 return mv;
    }
    
    @RequestMapping(value = "/queryPageTemplates", method = RequestMethod.POST)
    @ResponseBody
    public Object queryPageTemplates(HttpServletRequest requestServlet) throws IOException {
    	// busiId defaults to 0 when absent or empty. A non-numeric value makes Long.valueOf throw
    	// NumberFormatException.
    	Long busiId = 0L;
    	if(requestServlet.getParameter("busiId") != null && !"".equals(requestServlet.getParameter("busiId"))){
    		busiId = Long.valueOf(requestServlet.getParameter("busiId"));
    	}
        List<PageTemplateBO> all = pageTemplateService.getAll(busiId);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<node>\n");
        for (PageTemplateBO bo : all) {
            // The template code becomes the node id.
            sb.append("<node id=\"" + bo.getCode() + "\" name=\"" + bo.getName() + "\" />\n");
        }
        sb.append("</node>");
        return sb.toString();
    }
    
    @RequestMapping(value = "/queryOperations")
    @ResponseBody
    public Object queryOperations(HttpServletRequest requestServlet) {
        // The same busiId defaulting as queryPageTemplates.
        Long busiId = 0L;
    	if(requestServlet.getParameter("busiId") != null && !"".equals(requestServlet.getParameter("busiId"))){
    		busiId = Long.valueOf(requestServlet.getParameter("busiId"));
    	}
    	List<OperationElement> all = operationService.getAll(busiId);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<node>\n");
        for (OperationElement bo : all) {
            // Each operation carries five attributes: id, code, name, action and displayName.
            sb.append("<node id=\"" + bo.getId() + "\" code=\"" + bo.getCode() + "\" name=\"" + bo.getName() + "\" action=\"" + bo.getAction() + "\" displayName=\"" + bo.getDisplayName() + "\"  />\n");
        }
        sb.append("</node>");
        return sb.toString();
    }
    
    @RequestMapping(value = "/queryActClass")
    @ResponseBody
    public Object queryActClass(HttpServletRequest requestServlet) {
    	// The same busiId defaulting as queryPageTemplates.
    	Long busiId = 0L;
    	if(requestServlet.getParameter("busiId") != null && !"".equals(requestServlet.getParameter("busiId"))){
    		busiId = Long.valueOf(requestServlet.getParameter("busiId"));
    	}
    	List<ActClassBO> all = actClassService.getAll(busiId);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<node>\n");
        for (ActClassBO bo : all) {
            sb.append("<node code=\"" + bo.getCode() + "\" name=\"" + bo.getName() + "\"  />\n");
        }
        sb.append("</node>");
        return sb.toString();
    }
}
