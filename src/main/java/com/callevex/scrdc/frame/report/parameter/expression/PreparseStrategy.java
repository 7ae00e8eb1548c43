package com.callevex.scrdc.frame.report.parameter.expression;

/**
 * 预解析策略：
 * INTERRUPT_ON_FAIL预解析失败时，中断解析；
 * CONTINUE_WHEN_FAIL预解析失败时，继续执行后续解析，报告中给出，缺失的变量列表及缺失的数据集列表。
 */
public enum PreparseStrategy {
    INTERRUPT_ON_FAIL,CONTINUE_WHEN_FAIL
}
