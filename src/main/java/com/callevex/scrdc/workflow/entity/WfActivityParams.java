/*
 * Carries the inputs and outcome of one workflow step between callers: request values in params,
 * the target instance and work item, and flags that tell whether the action may proceed. It holds
 * no logic. Each getter returns the stored reference, so callers share params and lines and can
 * change them.
 */
package com.callevex.scrdc.workflow.entity;

import com.ustcsoft.usiflow.engine.model.WorkItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WfActivityParams {
	private Map<String, Object> params = new HashMap<String, Object>();
	private String title;
	private Long processInstId;
	private Long businessMainId;//业务主键
	private String formCode;
	/**
	 * Starts permissive, so the action counts as allowed unless a caller sets this to false.
	 * unvalidateMsg is the default text to show when the action is refused.
	 */
	private boolean validate = true;
	private boolean allWorkDone = true; // 工单是否都已完成
	private String unvalidateMsg = "您没有权限进行该操作";
	/**
	 * Off by default, so no confirmation is asked for unless it is set; cofirmMsg supplies the
	 * default prompt.
	 */
	private boolean needConfirm = false;
	private String cofirmMsg = "您确定发送流程";
	private WorkItem workItem;
	/**
	 * Defaults to "XOR". It is stored as a plain string, so nothing here limits it to known split
	 * modes.
	 */
	private String splitMode = "XOR";
	private String actId;
	/**
	 * Package-private and null until setLines is called, unlike params, which starts as an empty
	 * map.
	 */
	List<Object[]> lines; // 判断条件后的连线ID列表([endactid|linkid])

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getProcessInstId() {
		return processInstId;
	}

	public void setProcessInstId(Long processInstId) {
		this.processInstId = processInstId;
	}

	public Long getBusinessMainId() {
		return businessMainId;
	}

	public void setBusinessMainId(Long businessMainId) {
		this.businessMainId = businessMainId;
	}

	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public List<Object[]> getLines() {
		return lines;
	}

	public void setLines(List<Object[]> lines) {
		this.lines = lines;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getUnvalidateMsg() {
		return unvalidateMsg;
	}

	public void setUnvalidateMsg(String unvalidateMsg) {
		this.unvalidateMsg = unvalidateMsg;
	}

	public boolean isNeedConfirm() {
		return needConfirm;
	}

	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}

	public String getCofirmMsg() {
		return cofirmMsg;
	}

	public void setCofirmMsg(String cofirmMsg) {
		this.cofirmMsg = cofirmMsg;
	}

	public WorkItem getWorkItem() {
		return workItem;
	}

	public void setWorkItem(WorkItem workItem) {
		this.workItem = workItem;
	}

	public String getSplitMode() {
		return splitMode;
	}

	public void setSplitMode(String splitMode) {
		this.splitMode = splitMode;
	}

	public boolean isAllWorkDone() {
		return allWorkDone;
	}

	public void setAllWorkDone(boolean allWorkDone) {
		this.allWorkDone = allWorkDone;
	}

}
