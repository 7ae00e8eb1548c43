/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.ProcessDefine;

/** Definitions and their versions (wf_processdefine). */
public interface IProcessDefineService {
    /** True when no definition has this name and version. */
    boolean isUniqueProcessDefine(String processDefName, String versionSign);

    ProcessDefine findProcessDefine(Long processDefId);

    /** Saves name, titles, time limit, version and content; the state stays as it is. */
    void updateProcessDefine(ProcessDefine processDefine);

    void insertProcessDefine(ProcessDefine processDefine);

    void deleteProcessDefine(long processDefId);

    /** Marks the version published (state 3). */
    void publishProcessDefine(String processDefName, Long processDefId);
}
