/*
 * Implements the COUNT expression function: each argument's value goes through DataInfoExtractor,
 * the element counts it reports are added as longs, and the total is returned as a number node
 * built from its decimal string.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function.data;

import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.parameter.expression.function.DataInfoExtractor;
import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functional;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functions;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.util.List;

/**
 * COUNT(a,b[,c,...])
 *  <pre>
 *      对集合a、b的对象个数统计
 *  </pre>
 *
 */
@Functional
public class CountFunction implements Function{

    @Override
    public String name() {
        return "计数函数";
    }

    @Override
    public String tip() {
        return StrUtil.join(System.lineSeparator(),
                "用于对多个数字、数值变量、数组或者集合的数量统计。",
                "eg. COUNT(1,2,3)的结果为3",
                "eg. COUNT(1,a,b) 如果a是数值变量则记为1，如果b是数组或者集合且包含3个元素，则结果为5");
    }

    @Override
    public String formula() {
        return "COUNT";
    }

    @Override
    public Node call(List<Node> nodes) {
        List<Node> items = Functions.checkAndGetFunctionParams(nodes);

        // Counts add across arguments, so arguments reporting 1, 1 and 3 elements give 5, and an
        // empty parameter list sums to 0.
        long sum = items.stream()
                .mapToLong(n -> new DataInfoExtractor(n.getValue(), 0.0)
                        .getDataInfo().getCount())
                .sum();

        // String.valueOf of a long has no fractional part, so the node always holds a whole
        // number.
        return Nodes.numberNode(String.valueOf(sum), null);
    }
}
