/*
 * Implements the AVG expression function. Each argument's value goes through DataInfoExtractor
 * with averaging enabled, and the sums and element counts it reports are pooled across all
 * arguments. The pooled sum divided by the pooled count becomes a number node, so every element
 * weighs the same rather than each argument's own average.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function.data;

import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.parameter.expression.function.DataInfo;
import com.callevex.scrdc.frame.report.parameter.expression.function.DataInfoExtractor;
import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functional;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functions;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.math.BigDecimal;
import java.util.List;

/**
 * AVG(a,b[,c...])
 * <pre>
 *     对集合a、b…求平均值
 * </pre>
 *
 */
@Functional
public class AvgFunction implements Function{

    @Override
    public String name() {
        return "求平均数函数";
    }

    @Override
    public String tip() {
        return StrUtil.join(System.lineSeparator(),
                "用于对求多个数字、数值变量、数组或者集合的平均数。",
                "eg. AVG(1,2,3)的结果为2",
                "eg. AVG(1,a,b) 如果a是数值变量值为1，如果b是数组或者集合且包含3个元素，每个元素固定为5，则结果为3.4");
    }

    @Override
    public String formula() {
        return "AVG";
    }

    @Override
    public Node call(List<Node> nodes) {
        List<Node> items = Functions.checkAndGetFunctionParams(nodes);
        // 所有参数的全部元素一起求平均：各参数的和相加，除以元素总个数
        double sum = 0;
        long count = 0;
        for (Node n : items) {
            // For example, if the arguments report sums 1, 1 and 15 with counts 1, 1 and 3, the
            // loop ends with sum 17 and count 5.
            DataInfo info = new DataInfoExtractor(n.getValue(), 0.0).enableAvg().getDataInfo();
            sum += info.getSum();
            count += info.getCount();
        }
        // A zero count returns 0.0 instead of the NaN that 0.0/0 would give; the 17 over 5 case
        // yields 3.4.
        double avg = count == 0 ? 0.0 : sum / count;

        return Nodes.numberNode(BigDecimal.valueOf(avg));
    }
}
