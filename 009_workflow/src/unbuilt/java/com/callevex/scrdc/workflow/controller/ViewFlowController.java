/*
 * Read-only endpoints under /viewwf for inspecting a process instance. queryTransctrls writes an
 * XML document listing the transitions taken and the activities not yet finished, and
 * queryFlowContent returns the definition XML; a diagram page can draw progress from the two.
 * Other actions open the viewer and work-item pages and return the applications linked to an
 * instance, paged in memory when start and limit are both given.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.entity.WfTransctrl;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.WfActivityinstService;
import com.callevex.scrdc.workflow.service.WfTransctrlService;
import com.ustcsoft.usiflow.engine.model.ActivityInst;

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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 查看流程的controller
 */
@Controller
@RequestMapping("/viewwf")
public class ViewFlowController {

    @Autowired
    private StfBusinessProcessService sbpservice;
    @Autowired
    private FlowUtilService flowUtilservice;
    @Autowired
    private WfTransctrlService transctrlService;
    @Autowired
    private WfActivityinstService activityinstService;
    
    @RequestMapping(value = "/queryTransctrls", method = RequestMethod.POST)
    @ResponseBody
    public Object queryTransctrls(HttpServletRequest requestServlet,Long id) throws IOException {
        // Without an id the response is an empty string, not an empty XML document.
        if(id!=null){
            StringBuilder sb=new StringBuilder();
            List<WfTransctrl> transCtrls = transctrlService.findTransCtrls(id);
            // The layout is activities, holding transctrls (one srcId and destId pair per recorded
            // transition) followed by noFinishActs.
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<activities>\n"
                    + "<transctrls>\n");
            for(WfTransctrl tc:transCtrls){
                sb.append("<transctrl srcId=\""+tc.getSrcactdefId()+"\" destId=\""+tc.getDestactdefId()+"\" />\n");
            }
            sb.append("</transctrls>\n");
            sb.append("<noFinishActs>\n");//返回未完成的环节
            // Waiting, terminated and running activity instances are listed with their definition
            // id and current state.
            List<ActivityInst> activityInsts = activityinstService.findWaitingAndTerminateAndRunningActivityInst(id);
            for(ActivityInst activityInst:activityInsts){
                sb.append("<activity id=\""+activityInst.getActivityDefId()+"\" status=\""+activityInst.getCurrentState()+"\" />\n");
            }
            sb.append("</noFinishActs></activities>");
            return sb.toString();
        }
        return "";
    } 
    
    @RequestMapping(value = "/queryFlowContent", method = RequestMethod.POST)
    @ResponseBody
    public Object queryFlowContent(HttpServletRequest requestServlet,Long id,Long processInstId,HttpServletResponse reponse)
            throws IOException, SQLException {
       // The XML content type is set before the definition content is returned.
       reponse.setContentType("text/xml;charset=UTF-8");
       return sbpservice.queryFlowContent(id,processInstId);
    }
    
    @RequestMapping(value="/viewFlow", method = RequestMethod.GET)
    public Object viewFlow(HttpServletRequest requestServlet,Long processInstId){
        // The viewer page gets both the instance id and the definition id derived from it.
        requestServlet.setAttribute("processInstId", processInstId);
        requestServlet.setAttribute("processDefId",flowUtilservice.getProcessdefidByProcessinstid(processInstId));
        return "/workflow/jsflowview";
    }
    
    
    /**
     * 获取流程关联的应用
     * @param processinstid 必填 流程实例id
     * @param start 非必填 分页
     * @param limit 非必填 分页
     * @return
     */
    @RequestMapping("/getAppList")
    @ResponseBody
    public Object getAppList(Long processinstid,Integer start,Integer limit)
    {
        // The full list is loaded first; any paging below only slices it.
        List<Map<String, Object>> appList=flowUtilservice.getAppList(processinstid);
        if(start!=null && limit!=null)
        {
            // The end index is clamped to the list size and the start to the end. For example,
            // size 7, start 5 and limit 5 give items 5 to 6 with total 7; start 10 gives an empty
            // page.
            int to=start+limit;
            if(to>appList.size())
            {
                to=appList.size();
            }
            return new PageObject<>(appList.subList(Math.min(start, to), to),Long.valueOf(appList.size()));
        }
        // Without both start and limit the whole list is returned unpaged.
        return appList;
    }
    
    @RequestMapping(value="/workItemInfo")
    public ModelAndView openWorkItemInfo(Long processInstId){
    	 // Opens the work item page for the given instance.
    	 ModelAndView mv = new ModelAndView();
    	 mv.addObject("processInstId", processInstId);
       	 mv.setViewName("workflow/flowWorkItemInfo");
       	 return mv;
    }
}
