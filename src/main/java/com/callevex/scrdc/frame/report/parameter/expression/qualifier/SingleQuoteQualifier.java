/*
 * Handles the single quote as a paired delimiter: its positive uniqueValue makes
 * Qualifiers.qualifier collect the enclosed siblings and pass them to the inherited makeTextNode.
 */
package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

@Qualified
public class SingleQuoteQualifier extends AbstractQualifier {
    @Override
    public String name() {
        return "单引号限定符";
    }

    @Override
    public String qualifier() {
        return "'";
    }

    @Override
    public int uniqueValue() {
        return 7;
    }

    @Override
    public Node qualify(List<Node> nodes) {
        return makeTextNode(nodes);
    }

}
