/*
 * Minimal Function implementation with formula TEST whose call returns null. It lacks the
 * Functional annotation, so the built-in scan in init does not register it.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

public class TestFunction implements Function {

    @Override
    public String name() {
        return "测试函数";
    }

    @Override
    public String tip() {
        return "测试测试";
    }

    @Override
    public String formula() {
        return "TEST";
    }

    @Override
    public Node call(List<Node> nodes) {
        return null;
    }
}
