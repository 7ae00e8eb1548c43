/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.model;

import lombok.Data;

/** One row of wf_transctrl: a transition an instance has taken. */
@Data
public class TransCtrl {
    private String srcActDefId;
    private String destActDefId;
}
