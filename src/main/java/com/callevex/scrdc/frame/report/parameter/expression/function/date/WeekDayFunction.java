/*
 * Implements the WEEKDAY expression function. It ignores its arguments and returns the full
 * Simplified Chinese name of today's day of the week as a text node.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function.date;

import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functional;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

/**
 * WEEKDAY()
 * <p>
 * 返回今日的中文星期名称，如星期一。
 * </p>
 */
@Functional
public class WeekDayFunction implements Function {

    @Override
    public String name() {
        return "星期函数";
    }

    @Override
    public String tip() {
        return "获取今日的星期信息，eg.今日是2019年7月22日，则WEEKDAY()返回的是星期一";
    }

    @Override
    public String formula() {
        return "WEEKDAY";
    }

    @Override
    public Node call(List<Node> nodes) {
        LocalDate today = LocalDate.now();
        // TextStyle.FULL with Locale.SIMPLIFIED_CHINESE gives the long form, so Monday yields 星期一;
        // the date comes from the JVM default zone.
        return Nodes.textNode(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.SIMPLIFIED_CHINESE));
    }
}
