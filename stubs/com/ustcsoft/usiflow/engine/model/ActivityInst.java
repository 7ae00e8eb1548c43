/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.model;

import lombok.Data;

/** One row of wf_activityinst. */
@Data
public class ActivityInst {
    private long activityInstId;
    private String activityDefId;
    private String activityInstName;
    private int currentState;
}
