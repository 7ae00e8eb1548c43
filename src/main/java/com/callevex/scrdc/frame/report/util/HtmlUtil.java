/*
 * Removes HTML tags from a string and keeps the text between them.
 */
package com.callevex.scrdc.frame.report.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {

    private static final String PARAM_START = "?";
    private static final String HTTPS = "https:";
    private static final String HTTP = "http:";

    /**
     * <p>Description:去除HTML标签转换成纯文本</p>
     */
    public static String removeHtmlTag(String inputString) {
        if (inputString == null) {
            return inputString;
        }
        // The regex matches "<" followed by non-">" characters up to ">". "<b>Hi</b> there"
        // becomes "Hi there". An unclosed "<" and entities such as &amp; are left as they are.
        String regExHtml = "<[^>]+>"; // 定义HTML标签的正则表达式
        Pattern pHtml = Pattern.compile(regExHtml, Pattern.CASE_INSENSITIVE);
        Matcher mHtml = pHtml.matcher(inputString);
        inputString = mHtml.replaceAll("");
        return inputString;
    }
}
