/*
 * Implements the DAY expression function. It ignores its arguments and returns today's day of the
 * month, read in the JVM default time zone, as a text node.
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
 * DAY()
 * <p>
 * 返回从1到 31的整数（一个月中的某一天）。
 * </p>
 */
@Functional
public class DayFunction implements Function {

    @Override
    public String name() {
        return "天数函数";
    }

    @Override
    public String tip() {
        return "获取系统当前年份。eg.如果系统日期是2019年7月23日则DAY()的结果是23。";
    }

    @Override
    public String formula() {
        return "DAY";
    }

    @Override
    public Node call(List<Node> nodes) {
        // Moving to midnight in the same system zone keeps the calendar date, so the value is
        // today's day, from 1 to 31.
        int day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).getDayOfMonth();
        return Nodes.textNode(String.valueOf(day));
    }
}
