/*
 * Node carrying a function name and its parameter nodes, and getValue returns null whatever they
 * hold.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class FunctionNode extends Node {

    private String functionName;

    private List<Node> params;

    @Override
    public Object getValue() {
        return null;
    }
}
