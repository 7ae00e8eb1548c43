/*
 * Handles ")" as a paired delimiter: its positive uniqueValue makes Qualifiers.qualifier gather
 * the enclosed siblings and pass them to the inherited makeParenthesesNode.
 */
package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

@Qualified
public class RightParenthesesQualifier extends AbstractQualifier {
    @Override
    public String name() {
        return "右小括号限定符";
    }

    @Override
    public String qualifier() {
        return ")";
    }

    @Override
    public int uniqueValue() {
        return 1;
    }

    @Override
    public Node qualify(List<Node> nodes) {
        return makeParenthesesNode(nodes);
    }
}
