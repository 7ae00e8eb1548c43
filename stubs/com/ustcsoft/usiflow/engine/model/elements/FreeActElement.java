/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.model.elements;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** An activity of a definition that a free flow may move to. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FreeActElement {
    private String id;
    private String name;
    private String type;
}
