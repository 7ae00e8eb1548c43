/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.TransCtrl;

import java.util.List;

public interface IActivityInstService {
    List<TransCtrl> findTransCtrls(Long processInstId);

    /** Activity instances of the process instance that are not finished. */
    List<ActivityInst> findWaitingAndTerminateAndRunningActivityInst(Long processInstId);
}
