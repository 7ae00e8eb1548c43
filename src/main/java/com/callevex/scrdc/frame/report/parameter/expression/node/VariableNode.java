/*
 * Variable reference node holding a primary name, an optional secondary variable with its RefType,
 * and layout and report fields. getValue and preparse both pass the node itself to VariableParser,
 * which produces the value or the ParseStatus.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

import com.callevex.scrdc.frame.report.parameter.ParseStatus;
import com.callevex.scrdc.frame.report.parameter.expression.VariableParser;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class VariableNode extends Node {

    private String primaryVariable;

    private String secondaryVariable;

    private RefType secVarRefType;

    private String layout;

    private String report;

    public VariableNode() {
        this.type = NodeType.VARIABLE;
    }

    @Override
    public Object getValue() {
        return VariableParser.parse(this);
    }

    public ParseStatus preparse() {
        return VariableParser.preparse(this);
    }
}
