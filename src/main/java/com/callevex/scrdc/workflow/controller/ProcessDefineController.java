/*
 * Spring MVC controller under /pd for workflow process definitions and the business-process
 * records linked to them. saveFlow builds a ProcessDefine from form fields and asks the workflow
 * engine whether its name and version pair is unique. It then either updates the matching stored
 * definition or inserts a new one with a generated key, and finally notifies an optional save
 * hook. The other endpoints delete, publish or cancel definitions through the engine or
 * StfBusinessProcessService, save business-process rows and return version tree nodes. Two GET
 * endpoints start a fixed flow and query finished work items.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.entity.WfProcessDefine;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.inf.IProcessDefineSaveService;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pd")
public class ProcessDefineController {
    @Autowired
    private StfBusinessProcessService sbpservice;

    @Autowired
    private FlowUtilService flowUtilservice;

    // 只是被注入的bean， 不一定有实现类。
    @Autowired(required = false)
    private IProcessDefineSaveService processDefineSaveService;

    /**
     * 创建流程控制，测试createFlow
     */
    @RequestMapping(value = "/createFlow", method = RequestMethod.GET)
    @ResponseBody
    public Object createFlow(String userId) {
        // Starts process flow.1 for the given user and returns the engine's result directly as the
        // response body.
        return this.flowUtilservice.getProcInstService().createAndStartProcess("flow.1", userId);
    }

    /**
     * 创建流程控制，测试finshFlow
     *
     * @throws DocumentException
     */
    @RequestMapping(value = "/finshFlow", method = RequestMethod.GET)
    @ResponseBody
    public Object finshFlow() throws DocumentException {
        // The query result is discarded, and the reply is always a default JsonMsg.
        this.flowUtilservice.getWorkItemService().queryPersonFinishedWorkItems("4");
        return new JsonMsg();
    }

    /**
     * 保存流程
     *
     * @throws IOException
     */
    @RequestMapping(value = "/saveFlow", method = RequestMethod.POST)
    @ResponseBody
    public Object saveFlow(String processDefId, String processDefContent, String processDefName, String processCHName,
            String versionSign, String description, String limitTime, String createTime) throws IOException {
        // The definition's own id is set only when processDefId is non-empty; a non-numeric value
        // makes Long.valueOf throw NumberFormatException.
        Long _processDefId = 0L;
        final ProcessDefine processDefine = new ProcessDefine();
        if (!StringUtils.isEmpty(processDefId)) {
            _processDefId = Long.valueOf(processDefId);
            processDefine.setProcessDefId(_processDefId);
        }
        // These null checks leave fields unset when a parameter is absent, but an empty string is
        // still copied.
        String _processDefContent = null;
        if (processDefContent != null) {
            _processDefContent = processDefContent;
            processDefine.setProcessDefContent(_processDefContent);
        }
        String _processDefName = null;
        if (processDefName != null) {
            _processDefName = processDefName;
            processDefine.setProcessDefName(_processDefName);
        }
        String _processCHName = null;
        if (processCHName != null) {
            _processCHName = processCHName;
            processDefine.setProcessCHName(_processCHName);
        }
        String _versionSign = null;
        if (versionSign != null) {
            _versionSign = versionSign;
            processDefine.setVersionSign(_versionSign);
        }
        // The description falls back to the fixed text when the parameter is null or empty.
        String _description = "说明";
        if (!StringUtils.isEmpty(description)) {
            _description = description;
        }
        if (!StringUtils.isEmpty(description)) {
            _description = description;
        }
        // When a business-process row has this design name, the memo of the first match replaces
        // the processCHName sent by the form.
        final List<StfBusinessProcess> list = this.sbpservice.findByDesignName(_processDefName);
        if (!list.isEmpty()) {
            processDefine.setProcessCHName(list.get(0).getMemo());
        }
        processDefine.setDescription(_description);

        // An empty limit leaves the field unset; a non-numeric one throws NumberFormatException.
        Long _limitTime = null;
        if (!StringUtils.isEmpty(limitTime)) {
            _limitTime = Long.valueOf(limitTime);
            processDefine.setLimitTime(_limitTime);
        }

        processDefine.setUpdateTime(new Date());
        final IProcessDefineService iProcessDefineService = this.flowUtilservice.getProcessEngine()
                .getProcessDefineService();

        // A false result means a definition with this name and version sign already exists, so it
        // is updated instead of inserted.
        final boolean isUnique = iProcessDefineService.isUniqueProcessDefine(processDefine.getProcessDefName(),
                processDefine.getVersionSign());
        if (!isUnique) {
            // Without an id from the form, the id comes from the stored version whose versionSign
            // equals the submitted one; if several match, the last one wins.
            if (processDefine.getProcessDefId() == null) {
                // 未传流程ID时修改同名同版本的定义
                for (WfProcessDefine v : this.sbpservice.queryWorkFlowVersion(_processDefName)) {
                    if (StringUtils.equals(v.getVersionSign(), _versionSign)) {
                        processDefine.setProcessDefId(v.getProcessDefId());
                    }
                }
            }
            // Only description, limit time, content, update time and updator are copied onto the
            // stored definition; its name, Chinese name and version stay as stored.
            final ProcessDefine pd = iProcessDefineService.findProcessDefine(processDefine.getProcessDefId());
            pd.setDescription(processDefine.getDescription());
            pd.setLimitTime(processDefine.getLimitTime());
            pd.setProcessDefContent(processDefine.getProcessDefContent());
            pd.setUpdateTime(new Date());
            pd.setUpdator("admin");
            iProcessDefineService.updateProcessDefine(pd);

        } else {
            // A new definition gets a key from PrimaryKeyUtil under the BusinessUsiFlow name,
            // current state 1 and creator admin.
            processDefine.setProcessDefId(PrimaryKeyUtil.getPrimaryKey("BusinessUsiFlow"));
            processDefine.setCreateTime(new Date());
            processDefine.setCreator("admin");
            processDefine.setCurrentState(1);
            iProcessDefineService.insertProcessDefine(processDefine);

        }

        // The hook runs after both an update and an insert, with the final id already on
        // processDefine.
        if (null != processDefineSaveService) {
            processDefineSaveService.afterSaveProcessDefine(processDefine.getProcessDefId());
        }

        // The reply is the id that was updated or inserted.
        return processDefine.getProcessDefId();

    }

    /**
     * 删除工作流
     */
    @RequestMapping("/delWorkFlow")
    @ResponseBody
    public Object delWorkFlow(long processDefId) {
        // processDefId is a primitive long, so a request without it fails during Spring parameter
        // binding before this method runs.
        final IProcessDefineService iProcessDefineService = this.flowUtilservice.getProcessEngine()
                .getProcessDefineService();
        iProcessDefineService.deleteProcessDefine(processDefId);
        return "{success:true}";
    }

    /**
     * 发布流程
     *
     * @throws IOException
     */
    @RequestMapping(value = "/publishWorkFlow", method = RequestMethod.POST)
    @ResponseBody
    public Object publishWorkFlow(HttpServletRequest requestServlet, String flowName, String processDefId)
            throws IOException {

        // An absent name becomes an empty string and an absent id becomes 0 before publishing; the
        // reply is always 0.
        final long workItem = 0L;
        String processDefName = "";

        if (flowName != null) {
            processDefName = flowName;
        }
        Long _processDefId = 0L;
        if (!StringUtils.isEmpty(processDefId)) {
            _processDefId = Long.valueOf(processDefId);
        }

        final IProcessDefineService iProcessDefineService = this.flowUtilservice.getProcessEngine()
                .getProcessDefineService();
        iProcessDefineService.publishProcessDefine(processDefName, _processDefId);
        return workItem;
    }

    @RequestMapping(value = "/saveWorkItem", method = RequestMethod.POST)
    @ResponseBody
    public Object saveWorkItem(HttpServletRequest requestServlet, Long id, String flowName, String type,
            String designName, Long businessTypeId, String memo) throws IOException {
        // A null id means a new row. It is saved, read back through getCurrentInfo, given the
        // designName type.id and saved again. Example: type leave with new id 42 gives leave.42. A
        // row with an existing id is updated with the fields as sent.
        StfBusinessProcess businessProcess = new StfBusinessProcess();
        if (id != null) {
            businessProcess.setId(id);
        }
        businessProcess.setFlowName(flowName);
        businessProcess.setType(type);
        businessProcess.setDesignName(designName);
        if (businessTypeId != null) {
            businessProcess.setBusinessTypeId(businessTypeId);
        }
        businessProcess.setMemo(memo);

        final long workItem = 0l;
        if (businessProcess.getId() == null) {
            this.sbpservice.save(businessProcess);
            // Relies on getCurrentInfo returning the row just saved, so that its generated id can
            // be used.
            businessProcess = this.sbpservice.getCurrentInfo();
            // 保证designName有值
            businessProcess.setDesignName(businessProcess.getType() + "." + String.valueOf(businessProcess.getId()));
            this.sbpservice.update(businessProcess);
        } else {
            this.sbpservice.update(businessProcess);
        }
        // The reply is always the string 0.
        return String.valueOf(workItem);
    }

    @RequestMapping("/ztreeNodes")
    @ResponseBody
    public Object ztreeNodes(String nodeType, Long id) {
        // Both arguments go straight to the service, which builds the tree nodes.
        return this.sbpservice.queryWorkFlowVersion(nodeType, id);
    }

    /**
     * 删除流程版本
     */
    @RequestMapping(value = "/delProcessDefine", method = RequestMethod.GET)
    @ResponseBody
    public Object delProcessDefine(Long id) throws DocumentException {
        final JsonMsg jm = new JsonMsg();
        // A null id returns a failure JsonMsg with an error message; otherwise the process
        // definition is deleted and a default JsonMsg is returned.
        if (null == id) {
            jm.setMsg("发生错误");
            jm.setSuccess(false);
            return jm;
        }
        this.sbpservice.delProcessDefine(id);
        return new JsonMsg();
    }

    /**
     * 发布流程版本
     */
    @RequestMapping(value = "/pubProcessDefine", method = RequestMethod.GET)
    @ResponseBody
    public Object pubProcessDefine(Long id) throws DocumentException {
        final JsonMsg jm = new JsonMsg();
        // Same null-id guard as delProcessDefine, followed by publishing the version.
        if (null == id) {
            jm.setMsg("发生错误");
            jm.setSuccess(false);
            return jm;
        }
        this.sbpservice.pubProcessDefine(id);
        return new JsonMsg();
    }

    /**
     * 取消发布流程版本
     */
    @RequestMapping(value = "/cancelProcessDefine", method = RequestMethod.GET)
    @ResponseBody
    public Object cancelProcessDefine(Long id) throws DocumentException {
        final JsonMsg jm = new JsonMsg();
        // Same null-id guard as delProcessDefine, followed by cancelling the version's
        // publication.
        if (null == id) {
            jm.setMsg("发生错误");
            jm.setSuccess(false);
            return jm;
        }
        this.sbpservice.cancelProcessDefine(id);
        return new JsonMsg();
    }
}
