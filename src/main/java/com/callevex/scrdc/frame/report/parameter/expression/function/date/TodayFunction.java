/*
 * Implements the TODAY expression function. It formats the current date, taken at midnight in the
 * JVM default zone, with DateTimeFormatter and returns a text node. A year-month-day default
 * pattern is used unless arguments supply one through their combined text.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function.date;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functional;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * TODAY()
 * <p>
 * 返回当前的日期。
 * </p>
 */
@Functional
public class TodayFunction implements Function {

    /**
     * 默认时间格式
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    @Override
    public String name() {
        return "当前日期函数";
    }

    @Override
    public String tip() {
        return StrUtil.join(System.lineSeparator(),
                "获取系统当前日期。",
                "eg.如果系统日期是2019年7月22日则TODYA()的结果是2019-07-22。",
                "可以设置日期显示格式；",
                "eg. TODAY(yyyy/M/d)的结果是2019/7/22, ",
                "eg. TODAY(yy年MM月dd日)的结果是19年07月22日");
    }

    @Override
    public String formula() {
        return "TODAY";
    }

    @Override
    public Node call(List<Node> nodes) {
        String p = DEFAULT_FORMAT;
        // A null or empty argument list keeps the default pattern.
        if(CollectionUtil.isNotEmpty(nodes)) {
            p = Nodes.combineText(nodes);
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(p);
        // Formatting a ZonedDateTime rather than a LocalDate lets custom patterns include time and
        // zone fields; time fields always print midnight, so HH gives 00.
        String txt = formatter.format(LocalDate.now().atStartOfDay(ZoneId.systemDefault()));
        return Nodes.textNode(txt);
    }
}
