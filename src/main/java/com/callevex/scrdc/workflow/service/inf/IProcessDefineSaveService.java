/*
 * Hook for code to run once a process definition has been stored, given its id.
 */
package com.callevex.scrdc.workflow.service.inf;

/**
 * 流程定义保存后的回调
 */
public interface IProcessDefineSaveService {
    void afterSaveProcessDefine(Long processDefId);
}
