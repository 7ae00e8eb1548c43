/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.service.filter;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;

/** Called by the engine on its events, in the order the filters were added. */
public interface IProcessFilter {
    default void processStarted(ProcessEngine engine, ProcessInstance processInstance) {
    }

    default void transitionTaken(ProcessEngine engine, ProcessInstance processInstance, FreeActElement src, FreeActElement dest) {
    }
}
