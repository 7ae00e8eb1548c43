/*
 * Binds six date function names to one Function instance each, created once when the enum class
 * loads. ParameterController.getFunctionNames walks these values to list each function's formula,
 * name and tip.
 */
package com.callevex.scrdc.frame.report.parameter.consts;

import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.date.DayFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.date.MonthFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.date.NowFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.date.TodayFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.date.WeekDayFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.date.YearFunction;

public enum DateFunctionEnum {
    NOW(new NowFunction()),
    TODAY(new TodayFunction()),
    WEEKDAY(new WeekDayFunction()),
    YEAR(new YearFunction()),
    MONTH(new MonthFunction()),
    DAY(new DayFunction()),
    ;

    /**
     * Has package access and no final modifier, so code in this package can read it without
     * calling getF.
     */
    Function f;

    DateFunctionEnum(Function f) {
        this.f = f;
    }

    public Function getF() {
        return f;
    }
}
