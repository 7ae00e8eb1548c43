/*
 * Supports the flow viewer and the next-step selector for process instances, reading from the
 * usiflow engine through FlowUtilService and from StfBusinessProcessService. queryTransctrls
 * writes an XML document listing the transitions taken and the activities not yet finished, and
 * queryFlowContent returns the process content as XML. viewFlow and selecFlow put the instance and
 * definition ids into request attributes before naming their templates. selecFlow also narrows the
 * free activity's possible next steps to activities that have already been the source of a
 * transition. getAppList pages its list in memory.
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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/viewwf")
public class ViewFlowController {
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private FlowUtilService flowUtilservice;

    private static final String PROCESSINSTIDS = "processinstid";
    private static final String ACTID = "actid";
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";


    /**
     * 根据流程的包含的节点，查找节点当前完成状态;waiting running timeout warning finish terminated
     * @param requestServlet
     * @param id
     * @return
     * @throws IOException
     */
	@ResponseBody
	@RequestMapping(value="/queryTransctrls", method=RequestMethod.POST)
	public Object queryTransctrls(HttpServletRequest requestServlet, Long id) throws IOException {
		// With no id, the reply is an empty string rather than an XML document.
		if (id != null) {
            IActivityInstService activityInstService = flowUtilservice.getProcessEngine().getActivityInstService();
			StringBuilder sb = new StringBuilder();
            List<TransCtrl> transCtrls = activityInstService.findTransCtrls(id);
            // 构造xml文档
            sb.append(XML_DECLARATION + "<activities>\n<transctrls>\n");
            for(TransCtrl tc:transCtrls){
                sb.append("<transctrl srcId=\"" + tc.getSrcActDefId() + "\" destId=\"" + tc.getDestActDefId() + "\" />\n");
            }
            // 查询等待、终止和正在运行的节点
            sb.append("</transctrls>\n<noFinishActs>\n");
            // Each unfinished activity is written with its definition id and current state, so
            // finished activities are absent from this list.
            List<ActivityInst> activityInsts =  activityInstService.findWaitingAndTerminateAndRunningActivityInst(id);
            for (ActivityInst activityInst : activityInsts) {
                sb.append("<activity id=\"" + activityInst.getActivityDefId() + "\" status=\"" + activityInst.getCurrentState() + "\" />\n");
            }
            sb.append("</noFinishActs></activities>");

			return sb.toString();
		}

		return "";
	}


    /**
     * 查询流程内容
     * @param id
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/queryFlowContent",method=RequestMethod.POST)
    public Object queryFlowContent(HttpServletRequest requestServlet, Long id, Long processInstId, HttpServletResponse reponse) throws IOException, SQLException {
        //返回的内容类型设置为xml
        reponse.setContentType("text/xml;charset=UTF-8");

        // The content type is set first so the returned text is sent as UTF-8 XML.
        return sbpservice.queryFlowContent(id, processInstId);
    }

    /**
     * 查看流程图
     * @param requestServlet
     * @param processInstId
     * @return
     */
    @RequestMapping(value="/viewFlow",method=RequestMethod.GET)
    public Object viewFlow(HttpServletRequest requestServlet, Long processInstId) {
        requestServlet.setAttribute("processInstId", processInstId);
        // The definition id is looked up from the instance id so the viewer template gets both.
        requestServlet.setAttribute("processDefId", flowUtilservice.getProcessdefidByProcessinstid(processInstId));

        return "/workflow/jsflowview.html";
    }

    @RequestMapping(value="/selecFlow",method=RequestMethod.GET)
    public Object selecFlow(HttpServletRequest requestServlet, Long processInstId) {
        String processDefId = flowUtilservice.getProcessdefidByProcessinstid(processInstId);
        requestServlet.setAttribute("processInstId", processInstId);
        // processDefId comes back as a string and is parsed to a long here, so a non-numeric value
        // throws NumberFormatException. The possible next acts are looked up for the instance's
        // current activity.
        List<FreeActElement> actlist=flowUtilservice.getProcessEngine().getFreeFlowService().queryCustomPossibleNextActsOfFreeActivity(processInstId, Long.parseLong(processDefId), flowUtilservice.getCurrentActId(processInstId));
        // When no next acts are found, freeacts and freeactnames are not set at all, and only
        // processDefId reaches the template.
        if (!actlist.isEmpty()){
            IActivityInstService activityInstService = flowUtilservice.getProcessEngine().getActivityInstService();
            List<TransCtrl> transCtrls = activityInstService.findTransCtrls(processInstId);
            // Used as a set of activity ids that were the source of some transition; every value
            // is null.
            Map<String,String> tsacts=new HashMap<>();
            for(TransCtrl ts:transCtrls){
                tsacts.put(ts.getSrcActDefId(),null);
            }
            List<String> freeacts=new ArrayList<>(actlist.size());
            List<String> freeactnames=new ArrayList<>(actlist.size());
            for (FreeActElement freeact:actlist){
                // A candidate is kept only if it has been a transition source and is neither a
                // start nor a finish activity. Its id and name are appended in the same step.
                if (tsacts.containsKey(freeact.getId())&&!"start".equals(freeact.getType())&&!"finish".equals(freeact.getType())) {
                    freeacts.add(freeact.getId());
                    freeactnames.add(freeact.getName());
                }
            }
            // Both lists reach the template as comma-joined strings, and the joiner drops null
            // entries.
            requestServlet.setAttribute("freeacts", Joiner.on(",").skipNulls().join(freeacts));
            requestServlet.setAttribute("freeactnames", Joiner.on(",").skipNulls().join(freeactnames));
        }
        requestServlet.setAttribute("processDefId", processDefId);
        return "workflow/jsflowselect.html";
    }

    @RequestMapping("/getAppList")
    @ResponseBody
    public Object getAppList(Long processinstid,Integer start,Integer limit){
        List<Map<String, Object>> appList = flowUtilservice.getAppList(processinstid);
        // Paging happens in memory, and only when both start and limit are given. to is capped at
        // the list size; for example, start 20, limit 10 and size 25 give items 20 to 24 with a
        // total of 25. A start beyond the size gives no items.
        if (start != null&& limit != null) {
            int to = start+limit;
            if (to > appList.size()) to = appList.size();
            // Math.min keeps the start index from passing to, so an oversized start gives an empty
            // sublist instead of an exception. For example, start 30, limit 10 and size 25 give to
            // 25 and subList(25, 25).
            return new PageObject<>(appList.subList(Math.min(start,to),to),appList.size());
        }else {
            return appList;
        }
    }

    /**
     * 打开流程工作项信息页面
     * @return
     */
    @RequestMapping("/workItemInfo")
    public ModelAndView openWorkItemInfo(Long processInstId) {
        ModelAndView mv = new ModelAndView();
        mv.addObject("processInstId", processInstId);
        mv.setViewName("workflow/flowWorkItemInfo.html");

        return mv;
    }

}
