/*
 * Kinds of input a cell format parameter can take.
 */
package com.callevex.scrdc.frame.report.report.common;

public enum CellFormatParamType {

    TEXT,
    NUMBER,
    COMBOBOX,
    BOOLEAN

}
