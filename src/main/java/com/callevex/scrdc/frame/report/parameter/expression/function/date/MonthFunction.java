/*
 * Implements the MONTH expression function. It ignores its arguments and returns the current month
 * number, read in the JVM default time zone, as a text node.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function.date;

import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functional;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * MONTH()
 * <p>
 * 返回从1到 12的整数（一年中的某个月份）。
 * </p>
 */
@Functional
public class MonthFunction implements Function {

    @Override
    public String name() {
        return "月份函数";
    }

    @Override
    public String tip() {
        return "获取系统当前年份。eg.如果系统日期是2019年7月23日则MONTH()的结果是7。";
    }

    @Override
    public String formula() {
        return "MONTH";
    }

    @Override
    public Node call(List<Node> nodes) {
        // Moving to midnight in the same system zone keeps the calendar date, so the value is
        // today's month, from 1 to 12, with no zero padding.
        int month = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).getMonthValue();
        return Nodes.textNode(String.valueOf(month));
    }
}
