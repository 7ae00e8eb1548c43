/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.repository;

import com.ustcsoft.usiflow.engine.model.ProcessInstance;

/** Where process instances are kept (declared as a bean in usiflow.xml). */
public interface IProcessInstanceRepository {
    void insert(ProcessInstance processInstance);

    /** The instance, or null. */
    ProcessInstance findById(long processInstId);
}
