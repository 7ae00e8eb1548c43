/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.model.WorkItem;

import java.util.List;

public interface IWorkItemService {
    List<WorkItem> queryPersonFinishedWorkItems(String userId);
}
