/*
 * Mutable holder for a data set's statistics, with Lombok accessors plus chainable setters.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function;

import lombok.Getter;
import lombok.Setter;

/**
 * 数据统计信息：和、平均数、最大值、最小值、个数
 */
@Getter
@Setter
public class DataInfo {

    private double sum;

    private double avg;

    private double max;

    private double min;

    private long count;

    /**
     * Each xxxInfo setter returns this, so values can be set in one expression, such as new
     * DataInfo().sumInfo(6).avgInfo(2).countInfo(3).
     */
    public DataInfo sumInfo(double sum) {
        this.sum = sum;
        return this;
    }

    public DataInfo avgInfo(double avg) {
        this.avg = avg;
        return this;
    }

    public DataInfo maxInfo(double max) {
        this.max = max;
        return this;
    }

    public DataInfo minInfo(double min) {
        this.min = min;
        return this;
    }

    public DataInfo countInfo(long count) {
        this.count = count;
        return this;
    }
}
