/*
 * Implements the YEAR expression function. It ignores its arguments and returns the current year,
 * read in the JVM default time zone, as a text node.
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
 * YEAR()
 * <p>
 * 返回系统当前的年份。
 * </p>
 */
@Functional
public class YearFunction implements Function {

    @Override
    public String name() {
        return "年份函数";
    }

    @Override
    public String tip() {
        return "获取系统当前年份。eg.如果系统日期是2019年7月23日则YEAR()的结果是2019。";
    }

    @Override
    public String formula() {
        return "YEAR";
    }

    @Override
    public Node call(List<Node> nodes) {
        // Moving to midnight in the same system zone keeps the calendar date, so the value is
        // today's year, written as plain digits with no grouping separator.
        int year = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).getYear();
        return Nodes.textNode(String.valueOf(year));
    }
}
