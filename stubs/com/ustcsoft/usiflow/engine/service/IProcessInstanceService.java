/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.ProcessInstance;

public interface IProcessInstanceService {
    /** The instance, or null. */
    ProcessInstance findProcessById(Long processInstId);

    /** Starts the newest published version of the definition of that name for the user. */
    ProcessInstance createAndStartProcess(String processDefName, String userId);
}
