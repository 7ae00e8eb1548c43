/*
 * Outcome codes in ParseResult; Parameters.parse sets all but MISSING_DATASET.
 */
package com.callevex.scrdc.frame.report.parameter;

public enum ParseStatus {
    SUCCESS,
    MISSING_PARAM,
    MISSING_DATASET,
    OTHER_EXCEPTION;
}
