/*
 * Serves the flow designer under /wf: a paged list of business processes, version lists, stored
 * flow content, sub-flows, and two HTML views for drawing flows and choosing participants.
 * Business types, Spring bean names, page templates and operations go back as XML text built by
 * hand, and each text value in an attribute first passes through xmlAttr. The business-type tree
 * is written from one full read of the table: roots first, then appendChildNodes searches the same
 * list for each node's children. Five public methods at the top carry no mapping, so they are
 * plain calls to StfBusinessProcessService, not request handlers.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.entity.WfProcessDefine;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;
import com.callevex.scrdc.workflow.service.bo.PageTemplateBO;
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
     * Optional beans: they stay null when the context holds no implementation, and only
     * queryPageTemplates4Flex and queryOperations use them.
     */
    @Autowired(required = false)
    private IPageTemplateService pageTemplateService;

    @Autowired(required = false)
    private IOperationService operationService;

    /**
     * None of these five methods is mapped to a request; each forwards to sbpservice and returns
     * nothing, so the two find methods drop what the service returns.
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

    public void findStfBusinessProcess(Long id) {
        sbpservice.find(id);
    }

    public void findStfBusinessProcessByType(Object businessTypeId) {
        sbpservice.findByBusinessTypeId(businessTypeId);
    }

    /**
     * 查询所有的流程信息
     *
     * @param requestServlet
     * @param start
     * @param limit
     * @param flowName
     * @param designName
     * @param type
     * @param level
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/findAll", method = RequestMethod.POST)
    @ResponseBody
    public Object findAll(HttpServletRequest requestServlet, Integer start, Integer limit,
                          String flowName, String designName,
                          String type, String level) throws IOException {
        // The whole filtered list is loaded and paged in memory, and total is set to the full
        // size, not the size of the page.
        List<StfBusinessProcess> list = sbpservice.findAll(flowName,
                designName,
                type, level);
        PageObject result = new PageObject<>();
        // Without start or limit the whole list is one page. Start and end are clamped to the
        // size, so with 23 rows, start 20 and limit 10 it returns rows 20 to 22, start 30 none.
        if (start == null || limit == null) {
            start = 0;
            limit = list.size();
        }
        result.setRows(list.subList(Math.min(start, list.size()),
                (start + limit) > list.size() ? list.size() : start + limit));
        result.setTotal(list.size());
        return result;
    }

    /**
     * 通过processDefName查询版本号
     */
    @RequestMapping(value = "/queryWorkFlowVersion", method = RequestMethod.POST)
    @ResponseBody
    public Object queryWorkFlowVersion(HttpServletRequest requestServlet)
            throws Exception {
        // The name is read straight from the request and is null when the parameter is absent.
        String processDefName = requestServlet
                .getParameter("processDefName");// 英文名称
        List<WfProcessDefine> versions = sbpservice
                .queryWorkFlowVersion(processDefName);
        PageObject result = new PageObject<>();
        result.setRows(versions);
        // Every version is returned in one page, so total always equals the number of rows.
        result.setTotal(versions.size());
        return result;
    }

    /**
     * 继续/重新绘制流程的时候加载流程内容
     *
     * @return
     */
    @RequestMapping(value = "/queryFlowContent", method = RequestMethod.POST)
    @ResponseBody
    public Object queryFlowContent(HttpServletRequest requestServlet, Long id,
                                   Long processinstid, String actid, HttpServletResponse reponse)
            throws IOException, SQLException {
        // Only id and processinstid reach the service; the other arguments take no part.
        return sbpservice.queryFlowContent(id, processinstid);
    }

    /**
     * 以XML树的形式返回业务类型
     */
    @RequestMapping("/queryWorkItem")
    @ResponseBody
    public Object queryWorkItem(HttpServletRequest requestServlet)
            throws IOException {
        // The full table is read once, and this same list is scanned for each node written, so
        // every level of the tree comes from this single read.
        List<StfBusinessType> list = sbtservice.findAll();
        List<StfBusinessType> roots = new ArrayList<>();
        for (StfBusinessType businessType : list) {
            // Only roots, meaning types whose parent id is 0 or null, open a top-level node here.
            if (businessType.getParentId() == null || businessType.getParentId().longValue() == 0) {
                roots.add(businessType);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        for (int i = 0; i < roots.size(); i++) {
            // Names go through xmlAttr, while the id and level are written raw.
            sb.append("<node id=\"" + roots.get(i).getResId() + "\" label=\""
                    + xmlAttr(roots.get(i).getName()) + "\" level=\""
                    + roots.get(i).getLevels() + "\" type=\"organization\" >\n");
            // A node gets children only when its leaf name is exactly "N"; any other value, null
            // included, leaves it empty even if children exist.
            if ("N".equals(roots.get(i).getLeafName())) {
                appendChildNodes(roots.get(i), list, sb);
            }
            sb.append("</node>\n");
        }
        // With @ResponseBody the XML goes back as the response body text; no roots gives just the
        // XML declaration.
        return sb.toString();
    }

    /**
     * 获取spring bean方法获取容器中所有类型器bean
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/querySpringBean", method = RequestMethod.POST)
    @ResponseBody
    public Object querySpringBean(HttpServletRequest requestServlet)
            throws IOException {
        // A missing or empty type parameter becomes the empty string rather than null before it
        // reaches FlowSpringBeanUtil.
        String type = "";
        if (!StringUtils.isEmpty(requestServlet.getParameter("type"))) {
            type = requestServlet.getParameter("type");
        }
        StringBuilder sb = new StringBuilder();
        List<String> list = FlowSpringBeanUtil.querySpringBean(type);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node>\n");
        // A null or empty result still yields a well-formed empty root node.
        if (list != null && !list.isEmpty()) {
            for (String name : list) {
                // Each bean name serves as both the value and the name attribute.
                sb.append("<node value=\"" + xmlAttr(name) + "\" name=\"" + xmlAttr(name)
                        + "\" />\n");
            }
        }
        sb.append("</node>");
        return sb.toString();
    }

    @RequestMapping(value = "/queryOrgModel", method = RequestMethod.POST)
    @ResponseBody
    public Object queryOrgModel(HttpServletRequest requestServlet)
            throws IOException {
        // Always answers the same empty menuitem element, whatever the request holds.
        StringBuilder sb = new StringBuilder();
        sb.append("<menuitem></menuitem>");
        return sb.toString();
    }

    /**
     * 获取子流程
     *
     * @param requestServlet
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/querySubFlow", method = RequestMethod.POST)
    @ResponseBody
    public Object querySubFlow(HttpServletRequest requestServlet)
            throws IOException {
        // A missing or empty busiId gives 0; a value that is not a number makes Long.parseLong
        // throw NumberFormatException.
        long bussinessTypeId = 0L;
        if (!StringUtils
                .isEmpty(requestServlet.getParameter("busiId"))) {
            bussinessTypeId = Long
                    .parseLong(requestServlet.getParameter("busiId"));
        }

        // The literal "subflow" limits the lookup to flows of that kind for the given business
        // type.
        return sbpservice
                .findFlowByType(bussinessTypeId, "subflow");
    }

    /**
     * Writes every child of bt as a nested node, in list order, recursing depth first. A cycle in
     * the parent ids would recurse without end.
     */
    private void appendChildNodes(StfBusinessType bt,
                                   List<StfBusinessType> sbt, StringBuilder sb) {
        for (StfBusinessType businessType : sbt) {
            // equals compares the boxed ids, so a parent id and a resId of different numeric types
            // never match; a null parent id matches no parent.
            if (bt.getResId()
                    .equals(businessType.getParentId())) {
                // Child nodes use the same attribute layout as the roots written in queryWorkItem.
                sb.append("<node id=\"" + businessType.getResId() + "\" label=\""
                        + xmlAttr(businessType.getName()) + "\" level=\""
                        + businessType.getLevels() + "\" type=\"organization\" >\n");
                if ("N".equals(businessType.getLeafName())) {
                    appendChildNodes(businessType, sbt, sb);
                }
                sb.append("</node>\n");
            }
        }
    }

    @RequestMapping("/jsflow")
    public ModelAndView openJsflowPage(HttpServletRequest request) throws UnsupportedEncodingException {
        ModelAndView mv = new ModelAndView();
        // Request parameters are copied into the model as they come, so an absent one is null
        // there.
        mv.addObject("appCode", request.getParameter("appCode"));
        mv.addObject("status", request.getParameter("status"));
        mv.addObject("processDefId", request.getParameter("processDefId"));
        // processCHName arrives URL-encoded a second time and is decoded here as UTF-8; an absent
        // parameter gives an empty name.
        mv.addObject("processCHName", URLDecoder.decode(StringUtils.defaultString(request.getParameter("processCHName")), "utf-8")
        );
        mv.addObject("processDefName", request.getParameter("processDefName"));
        mv.addObject("version", request.getParameter("version"));
        mv.addObject("busiId", request.getParameter("busiId"));
        // The view always gets an empty parameter map.
        mv.addObject("param", new HashMap<String, String>());
        mv.setViewName("workflow/jsflow.html");
        return mv;
    }

    @RequestMapping("/participants")
    public ModelAndView openParticipantsPage() {
        ModelAndView mv = new ModelAndView();
        mv.setViewName("workflow/participants.html");
        return mv;
    }

    @RequestMapping(value = "/queryPageTemplates", method = RequestMethod.POST)
    @ResponseBody
    public Object queryPageTemplates4Flex(HttpServletRequest requestServlet)
            throws IOException {
        // busiId defaults to 0 when absent or empty; any other non-numeric value, blanks included,
        // makes Long.valueOf throw NumberFormatException.
        Long busiId = 0L;
        if (requestServlet.getParameter("busiId") != null && !"".equals(
                requestServlet.getParameter("busiId"))) {
            busiId = Long.valueOf(requestServlet.getParameter("busiId"));
        }
        List<PageTemplateBO> all = pageTemplateService.getAll(busiId);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node>\n");
        for (PageTemplateBO bo : all) {
            // The template code becomes the node id, and both values are escaped.
            sb.append("<node id=\"" + xmlAttr(bo.getCode()) + "\" name=\"" + xmlAttr(bo.getName()) + "\" />\n");
        }
        sb.append("</node>");
        return sb.toString();
    }

    @RequestMapping(value = "/queryOperations")
    @ResponseBody
    public Object queryOperations(HttpServletRequest requestServlet) {
        // Same busiId rule as in queryPageTemplates4Flex: 0 when absent or empty, an exception
        // when not numeric.
        Long busiId = 0L;
        if (requestServlet.getParameter("busiId") != null && !"".equals(
                requestServlet.getParameter("busiId"))) {
            busiId = Long.valueOf(requestServlet.getParameter("busiId"));
        }
        List<OperationElement> all = operationService.getAll(busiId);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node>\n");
        for (OperationElement bo : all) {
            // All five attributes are escaped, and a null field turns into the text "null" through
            // xmlAttr.
            sb.append("<node id=\"" + xmlAttr(bo.getId()) + "\" code=\"" + xmlAttr(bo.getCode()) + "\" name=\"" + xmlAttr(bo.getName()) + "\" action=\"" + xmlAttr(bo.getAction()) + "\" displayName=\"" + xmlAttr(bo.getDisplayName()) + "\"  />\n");
        }
        sb.append("</node>");
        return sb.toString();
    }

    /**
     * The ampersand is replaced first so the entities added later are not escaped twice: a<b&"
     * becomes a&lt;b&amp;&quot;, whereas with the ampersand last &lt; would turn into &amp;lt;.
     * String.valueOf turns null into "null".
     */
    private static String xmlAttr(Object value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
