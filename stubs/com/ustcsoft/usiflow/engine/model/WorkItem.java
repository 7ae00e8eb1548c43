/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

import lombok.Data;

/** One row of wf_workitem. */
@Data
public class WorkItem {
    private long workItemId;
    private String workItemName;
    private long processInstId;
    private String activityDefId;
    private int currentState;
    private String participant;
    private Date endTime;
}
