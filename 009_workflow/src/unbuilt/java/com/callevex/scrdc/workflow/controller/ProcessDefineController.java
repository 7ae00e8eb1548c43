/*
 * HTTP endpoints under /pd for saving process definitions, listing workflow versions, and
 * deleting, publishing and cancelling a definition by id. saveFlow builds a WfProcessDefine from
 * request strings, takes its display name and code from the business process whose design name
 * matches, then either updates the stored definition with the same name and version or inserts a
 * new one, and finally calls the optional save hook. The other actions reject a null id with a
 * failure JsonMsg and otherwise pass the id to StfBusinessProcessService.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.entity.WfProcessDefine;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.WfProcessDefineService;
import com.callevex.scrdc.workflow.service.inf.IProcessDefineSaveService;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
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
	/**
	 * Optional bean; when no implementation is registered the field stays null and the hook call
	 * is skipped.
	 */
	@Autowired(required = false)
	private IProcessDefineSaveService processDefineSaveService;
	@Autowired
	private WfProcessDefineService processDefineService;

	/**
	 * 保存流程定义
	 * @param processDefContent		xml
	 * @param processDefName		name
	 * @param processCHName			text
	 * @param description			描述
	 * @return
	 */
	@RequestMapping(value = "/saveFlow", method = RequestMethod.POST)
	@ResponseBody
	public Object saveFlow(String processDefId,String processDefContent, String processDefName,String processCHName,
						   String versionSign, String description, String limitTime,String createTime) throws IOException {
		// The id is set on the entity only when the request sends one, so otherwise
		// getProcessDefId() stays null.
		Long _processDefId= 0l;
		WfProcessDefine processDefine = new WfProcessDefine();
		if(!StringUtils.isEmpty(processDefId)){
			_processDefId= Long.valueOf(processDefId);
			processDefine.setProcessDefId(_processDefId);
		}
		String _processDefContent=null;
		// Each field is set only when its parameter is present, so missing parameters leave the
		// field unset.
		if (processDefContent != null) {
			_processDefContent = processDefContent;
			processDefine.setProcessDefContent(_processDefContent);
		}

		String _processDefName=null;
		if (processDefName != null) {
			_processDefName = processDefName;
			processDefine.setProcessDefName(_processDefName);
		}
		String _processCHName=null;
		if (processCHName != null) {
			_processCHName = processCHName;
			processDefine.setProcessCHName(_processCHName);
		}
		String _versionSign=null;
		if (versionSign != null) {
			_versionSign = versionSign;
			processDefine.setVersionSign(_versionSign);
		}
		// Falls back to the text "说明" when no description is sent.
		String _description="说明";
		if (StringUtils.isEmpty(description)) {
		}else{
			_description = description;
		}
		if (StringUtils.isEmpty(description)) {
		}else{
			_description = description;
		}
		// The definition's name is the business process design name (type plus "." plus id); the
		// first match supplies the display name and the flow code, replacing the request's display
		// name.
		List<StfBusinessProcess> list = this.sbpservice.findByDesignName(_processDefName);
		if (!list.isEmpty()) {
			processDefine.setProcessCHName(list.get(0).getMemo());
			processDefine.setProcessDefCode(list.get(0).getFlowCode());
		}

		processDefine.setDescription(_description);
		// A non-numeric limitTime makes Long.valueOf throw NumberFormatException.
		Long _limitTime=null;
		if (StringUtils.isEmpty(limitTime)) {
		}else {
			_limitTime = Long.valueOf(limitTime);
			processDefine.setLimitTime(_limitTime);
		}
		processDefine.setUpdateTime(new Date());
		// A true result sends the call to the update branch for an existing name and version;
		// false inserts a new definition.
		boolean isExists = processDefineService.isUniqueProcessDefine(processDefine.getProcessDefName(), processDefine.getVersionSign());
		if(isExists){
			//表示修改，不改变状态
			if(processDefine.getProcessDefId() == null){
				//未传流程ID时修改同名同版本的定义
				for(WfProcessDefine v : sbpservice.queryWorkFlowVersion(_processDefName)){
					// Picks the id of the stored version with the same version sign; if several
					// match, the last one wins.
					if(StringUtils.equals(v.getVersionSign(), _versionSign)){
						processDefine.setProcessDefId(v.getProcessDefId());
					}
				}
			}
			// The update copies only description, limit time, XML content, update time and
			// updator, so the name, version and state of the stored row stay as they were.
			WfProcessDefine pd = processDefineService.findProcessDefine(processDefine.getProcessDefId());
			pd.setDescription(processDefine.getDescription());
			pd.setLimitTime(processDefine.getLimitTime());
			pd.setProcessDefContent(processDefine.getProcessDefContent());
			pd.setUpdateTime(new Date());
			pd.setUpdator("admin");
			processDefineService.updateProcessDefine(pd);
		}else{
			// Clears any id sent in the request so the insert creates a new row, which starts in
			// state 1.
			processDefine.setProcessDefId(null);
			processDefine.setCreateTime(new Date());
			processDefine.setCreator("admin");
			processDefine.setCurrentState(1);
			processDefineService.insertProcessDefine(processDefine);
		}
		// The hook receives the id of the row just updated or inserted.
		if(processDefineSaveService != null){
			//保存成功后的回调
			processDefineSaveService.afterSaveProcessDefine(processDefine.getProcessDefId());
		}
		// The id is returned as the response body.
		return processDefine.getProcessDefId();
	}
	
	/**
	 * 工作流版本tree
	 * @param nodeType		tree类型
	 * @param id			所选tree节点ID
	 * @return
	 */
	@RequestMapping("/ztreeNodes")
	@ResponseBody
	public Object ztreeNodes(String nodeType, Long id){
		// nodeType and id select which level of the version tree to load.
		return sbpservice.queryWorkFlowVersion(nodeType, id);
	}

	/**
	 * 删除流程版本
	 * @param id	流程id
	 * @return
	 */
	@RequestMapping(value = "/delProcessDefine", method = RequestMethod.GET)
	@ResponseBody
	public Object delProcessDefine(Long id){
		// A null id gives a failure message; otherwise a fresh JsonMsg is returned after deletion.
		JsonMsg jm = new JsonMsg();
		if(null == id){
			jm.setMsg("发生错误");
			jm.setSuccess(false);
			return jm;
		}

		sbpservice.delProcessDefine(id);
		return new JsonMsg();
	}

	/**
	 * 发布流程版本
	 * @param id	流程id
	 * @return
	 */
	@RequestMapping(value = "/pubProcessDefine", method = RequestMethod.GET)
	@ResponseBody
	public Object pubProcessDefine(Long id){
		// Same null-id guard as delProcessDefine, before publishing.
		JsonMsg jm = new JsonMsg();
		if(null == id){
			jm.setMsg("发生错误");
			jm.setSuccess(false);
			return jm;
		}

		sbpservice.pubProcessDefine(id);
		return new JsonMsg();
	}

	/**
	 * @param id	流程id
	 * @return
	 */
	@RequestMapping(value = "/cancelProcessDefine", method = RequestMethod.GET)
	@ResponseBody
	public Object cancelProcessDefine(Long id){
		// Same null-id guard as delProcessDefine, before cancelling.
		JsonMsg jm = new JsonMsg();
		if(null == id){
			jm.setMsg("发生错误");
			jm.setSuccess(false);
			return jm;
		}

		sbpservice.cancelProcessDefine(id);
		return new JsonMsg();
	}
}
