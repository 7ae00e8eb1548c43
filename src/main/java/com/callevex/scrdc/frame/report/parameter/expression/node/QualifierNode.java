/*
 * Expression node of qualifier type that carries an int value; getValue returns it boxed as an
 * Integer.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

/**
 * 限定符节点，值为限定符的唯一值（左右成对的限定符互为相反数）
 */
public class QualifierNode extends Node {

    private int value;

    public QualifierNode() {
        this.type = NodeType.QUALIFIER;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
