/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.model.elements;

import lombok.Data;

/** An operation offered to the designer by the embedding system. */
@Data
public class OperationElement {
    private String id;
    private String code;
    private String name;
    private String action;
    private String displayName;
}
