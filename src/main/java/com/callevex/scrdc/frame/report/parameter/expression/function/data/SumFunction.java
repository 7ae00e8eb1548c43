/*
 * Implements the SUM expression function: each argument's value is reduced by DataInfoExtractor
 * with summing enabled, and the per-argument sums are added as doubles into one number node.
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
 *SUM(a,b[,...])
 *  <pre>
 *      对集合a、b的对象求和
 *  </pre>
 *
 */
@Functional
public class SumFunction implements Function{

    @Override
    public String name() {
        return "求和函数";
    }

    @Override
    public String tip() {
        return StrUtil.join(System.lineSeparator(),
                "用于对多个数字、数值变量、数组或者集合求和。",
                "eg. SUM(1,2,3)等于6",
                "SUM(1,a,b) 其中a/b可以是变量/数组/集合");
    }

    @Override
    public String formula() {
        return "SUM";
    }

    @Override
    public Node call(List<Node> nodes) {
        List<Node> itemNodes = Functions.checkAndGetFunctionParams(nodes);
        // For example, argument sums of 1, 2 and 3 add to 6.0, and an empty parameter list gives
        // 0.0 rather than an error.
        double sum = itemNodes.stream().mapToDouble(n ->
                new DataInfoExtractor(n.getValue(), 0.0)
                    .enableSum().getDataInfo().getSum())
                .sum();

        // BigDecimal.valueOf uses Double.toString, so 6.0 stays 6.0, while a sum that overflows to
        // infinity makes it throw NumberFormatException.
        return Nodes.numberNode(BigDecimal.valueOf(sum));
    }
}
