/*
 * Binds five aggregate names to one Function instance each, created once when the enum class
 * loads. Every use of a constant therefore shares that same object.
 */
package com.callevex.scrdc.frame.report.parameter.consts;

import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.AvgFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.CountFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.MaxFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.MinFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.SumFunction;

public enum DataFunctionEnum {

    SUM(new SumFunction()),
    COUNT(new CountFunction()),
    AVG(new AvgFunction()),
    MAX(new MaxFunction()),
    MIN(new MinFunction()),
    ;

    /**
     * Set only in the constructor; getF returns this same instance on every call.
     */
    private Function f;

    DataFunctionEnum(Function function) {
        this.f = function;
    }

    public Function getF() {
        return f;
    }
}
