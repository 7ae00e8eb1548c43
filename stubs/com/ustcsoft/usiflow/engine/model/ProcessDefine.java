/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.model;

import java.util.Date;

import lombok.Data;

/** One row of wf_processdefine. */
@Data
public class ProcessDefine {
    private Long processDefId;
    private String processDefName;
    private String processCHName;
    private String description;
    private int currentState;
    private long limitTime;
    private String versionSign;
    private String processDefContent;
    private Date createTime;
    private String creator;
    private Date updateTime;
    private String updator;
}
