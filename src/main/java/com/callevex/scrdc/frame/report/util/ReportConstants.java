/*
 * Holds the "Y" and "N" strings for the in-use flag.
 */
package com.callevex.scrdc.frame.report.util;

/**
 * 报表module 常量
 */
public class ReportConstants {

    public static final String IS_USE_Y = "Y";
    public static final String IS_USE_N = "N";
}
