package com.callevex.scrdc.frame.report.parameter.data;

/**
 * Empty final class with no fields or methods; it holds no state.
 */
public final class DataAssembler {
}
