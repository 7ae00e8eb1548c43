/*
 * Implements the MIN expression function: each argument's value is reduced by DataInfoExtractor
 * with minimum tracking enabled, and the smallest of those per-argument minima becomes the result
 * number node.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function.data;

import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.parameter.expression.function.DataInfoExtractor;
import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functional;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functions;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.math.BigDecimal;
import java.util.List;

/**
 *MIN(a,b[,c,...])
 *  <pre>
 *      对集合a、b、c求最小值
 *  </pre>
 *
 */
@Functional
public class MinFunction implements Function{

    @Override
    public String name() {
        return "最小值函数";
    }

    @Override
    public String tip() {
        return StrUtil.join(System.lineSeparator(),
                "用于求多个数字、数值变量、数组或者集合的最小值，其中true记为1，false记为0。",
                "eg. MIN(1,2,3)等于1",
                "eg. MIN(1,a,b)等于-10，其中a为数值变量-10，b为boolean数组");
    }

    @Override
    public String formula() {
        return "MIN";
    }

    @Override
    public Node call(List<Node> nodes) {
        List<Node> items = Functions.checkAndGetFunctionParams(nodes);
        // With an empty parameter list, OptionalDouble.getAsDouble throws NoSuchElementException,
        // so a result needs at least one argument.
        double min = items.stream()
                .mapToDouble(n -> new DataInfoExtractor(n.getValue(), 0.0)
                        .enableMin().getDataInfo().getMin())
                .min()
                .getAsDouble();

        // BigDecimal.valueOf goes through Double.toString, so a minimum of -10.0 becomes the
        // decimal -10.0 without binary expansion digits.
        return Nodes.numberNode(BigDecimal.valueOf(min));
    }
}
