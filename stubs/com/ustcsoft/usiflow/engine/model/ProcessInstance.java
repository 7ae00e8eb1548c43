/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

import lombok.Data;

/** One row of wf_processinst. */
@Data
public class ProcessInstance {
    private long processInstId;
    private long processDefId;
    private String processInstName;
    private String creator;
    private int currentState;
    private Date createTime;
    private Date startTime;
}
