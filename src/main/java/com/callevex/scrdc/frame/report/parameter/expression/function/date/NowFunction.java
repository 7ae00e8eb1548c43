/*
 * Implements the NOW expression function. It formats the current local date and time with
 * DateTimeFormatter and returns the result as a text node. A default year-to-second pattern is
 * used unless arguments are given, in which case their combined text becomes the pattern.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function.date;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functional;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * NOW()
 * <p>
 * 以相应的日期和时间返回系统当前的日期和时间。
 * </p>
 */
@Functional
public class NowFunction implements Function {

    /**
     * 默认时间格式
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public String name() {
        return "当前时间函数";
    }

    @Override
    public String tip() {
        return StrUtil.join(System.lineSeparator(),
                "获取系统当前时间。",
                "eg.如果系统日期是2019年7月22日14时59分9秒则NOW()的结果是2019-07-22 14:59:31。",
                "可以设置时间显示格式；",
                "eg. NOW(yyyy/M/d H:m:s)的结果是2019/7/22 14:59:9, ",
                "eg. NOW(yy年M月d日 HH时mm分s秒)的结果是19年7月22日 14时59分9秒");
    }

    @Override
    public String formula() {
        return "NOW";
    }

    @Override
    public Node call(List<Node> nodes) {
        String p = DEFAULT_FORMAT;
        // CollectionUtil.isNotEmpty is false for both null and an empty list, so either falls back
        // to the default pattern.
        if(CollectionUtil.isNotEmpty(nodes)) {
            p = Nodes.combineText(nodes);
        }
        // An unknown pattern letter makes ofPattern throw IllegalArgumentException; padding
        // follows letter count, so MM renders month seven as 07 and M as 7.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(p);
        return Nodes.textNode(formatter.format(LocalDateTime.now()));
    }
}
