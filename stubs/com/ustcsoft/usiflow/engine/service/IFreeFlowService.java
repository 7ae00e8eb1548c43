/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;

import java.util.List;

public interface IFreeFlowService {
    /** The activities of the instance's definition other than the current one. */
    List<FreeActElement> queryCustomPossibleNextActsOfFreeActivity(Long processInstId, long processDefId, String currentActDefId);
}
