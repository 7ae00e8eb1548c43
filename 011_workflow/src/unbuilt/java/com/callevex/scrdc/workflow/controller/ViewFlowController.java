/*
 * Serves the read-only view of a running process under /viewwf. queryTransctrls reports as XML the
 * transitions already taken and the activities still open. queryFlowContent returns the definition
 * content. viewFlow and selecFlow put ids into request attributes and return view names, and
 * getAppList returns approval records, optionally paged. Engine services are taken from
 * FlowUtilService's process engine on each call. Process definition ids are resolved from instance
 * ids through the same service.
 */
package com.callevex.scrdc.workflow.controller;

import com.google.common.base.Joiner;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.TransCtrl;
import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;
import com.ustcsoft.usiflow.engine.service.IActivityInstService;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * workflow component
 */
@Controller
@RequestMapping("/viewwf")
public class ViewFlowController {

	@Autowired
	private  StfBusinessProcessService  sbpservice;

	@Autowired
	private  FlowUtilService flowUtilservice;

	private static final String PROCESSINSTIDS="processinstid";

	private static final String ACTID="actid";

	/**
	 * This prefix begins the document that queryTransctrls returns.
	 */
	private final static String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	@RequestMapping(value="/queryTransctrls",method={RequestMethod.POST})
	@ResponseBody
	public Object queryTransctrls(HttpServletRequest requestServlet,Long id) throws IOException {
		if(id!=null){
			IActivityInstService activityInstService = flowUtilservice.getProcessEngine().getActivityInstService();
			StringBuilder sb = new StringBuilder();	
			List<TransCtrl> transCtrls = activityInstService.findTransCtrls(id);
			sb.append(XML_DECLARATION).append("<activities>\n");
			sb.append("<transctrls>\n");
			for(TransCtrl tc : transCtrls){
				sb.append("<transctrl srcId=\"" + tc.getSrcActDefId() + "\" destId=\"" + tc.getDestActDefId() + "\" />\n");
			}
			sb.append("</transctrls>\n");

			sb.append("<noFinishActs>\n");
			List<ActivityInst> activityInsts = activityInstService.findWaitingAndTerminateAndRunningActivityInst(id);
			for(ActivityInst activityInst : activityInsts){
				sb.append("<activity id=\""+activityInst.getActivityDefId()+"\" status=\""+activityInst.getCurrentState()+"\" />\n");
			}
			sb.append("</noFinishActs></activities>");

			return sb.toString();
		}else{
			return "";
		}
	}

	@RequestMapping(value="/queryFlowContent",method={RequestMethod.POST})
	@ResponseBody
	public Object queryFlowContent(HttpServletRequest requestServlet,Long id,Long processInstId, HttpServletResponse reponse) throws IOException, SQLException {
		// The content type is set so the string returned by the service goes out as UTF-8 XML.
		reponse.setContentType("text/xml;charset=UTF-8");
		return sbpservice.queryFlowContent(id, processInstId);
	}

	@RequestMapping(value="/viewFlow",method={RequestMethod.GET})
	public Object viewFlow(HttpServletRequest requestServlet,@RequestParam Long processInstId){
		requestServlet.setAttribute("processInstId", processInstId);
		// The definition id is "" when the instance is unknown, because FlowUtilService returns an
		// empty string for it.
		requestServlet.setAttribute("processDefId", flowUtilservice.getProcessdefidByProcessinstid(processInstId));
		return "workflow/jsflowview.html";
	}

	@RequestMapping(value="/selecFlow",method={RequestMethod.GET})
	public Object selecFlow(HttpServletRequest requestServlet,Long processInstId){
		String processDefId=flowUtilservice.getProcessdefidByProcessinstid(processInstId);
		requestServlet.setAttribute("processInstId", processInstId);

		List<FreeActElement> actlist	=	flowUtilservice.getProcessEngine().getFreeFlowService().
				queryCustomPossibleNextActsOfFreeActivity(processInstId, Long.parseLong(processDefId),  flowUtilservice.getCurrentActId(processInstId));
		if(!actlist.isEmpty()){
			IActivityInstService activityInstService = flowUtilservice.getProcessEngine().getActivityInstService();
			List<TransCtrl>	 transCtrls= activityInstService.findTransCtrls(processInstId);
			// Used as a set of source activity ids; the values stay null.
			Map<String,String> tsacts=new HashMap<>();
			for(TransCtrl ts: transCtrls){
				tsacts.put(ts.getSrcActDefId(),null);
			}
			List<String> freeacts=new ArrayList<>(actlist.size());
			List<String> freeactnames=new ArrayList<>(actlist.size());
			
			for(FreeActElement freeact: actlist){
				// only activities that were already a transition source
				if(tsacts.containsKey(freeact.getId())){
					if("start".equals(freeact.getType())||"finish".equals(freeact.getType())){
						// start and finish nodes are skipped
					}else{
						// Ids and names are added together so their positions match.
						freeacts.add(freeact.getId());
						freeactnames.add(freeact.getName());
					}

				}
			}
			// If the engine offers no acts, neither attribute is set.
			requestServlet.setAttribute("freeacts", Joiner.on(",").skipNulls().join(freeacts));
			requestServlet.setAttribute("freeactnames",Joiner.on(",").skipNulls().join(freeactnames));
		}
		requestServlet.setAttribute("processDefId", processDefId);
		return "com/callevex/scrdc/workflow/jsflowselect";
	}

	/**
	 * 获取该流程涉及的app
	 *
	 * @param processinstid
	 */
	@RequestMapping("/getAppList")
	@ResponseBody
	public Object getAppList(Long processinstid, Integer start, Integer limit){
		List<Map<String, Object>> appList = flowUtilservice.getAppList(processinstid);
		if(start == null || limit == null){
			return appList;
		} else{
			// to is capped at the list size. Example: 12 records with start=10 and limit=5 give
			// to=12 and records 10..11. start=15 gives fromIndex min(15,12)=12 and an empty page.
			int to = start + limit;
			if(to>appList.size()){
				to = appList.size();
			}
			// The PageObject holds the slice and the full record count.
			return new PageObject<>(appList.subList(Math.min(start, to), to), appList.size());
		}
	}

	@RequestMapping("/workItemInfo")
	public ModelAndView openWorkItemInfo(Long processInstId){
		ModelAndView mv = new ModelAndView();
		mv.addObject("processInstId",processInstId);
		mv.setViewName("workflow/flowWorkItemInfo.html");
		return mv;
	}

}
