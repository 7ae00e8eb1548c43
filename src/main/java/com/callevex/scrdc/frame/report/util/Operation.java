/*
 * Action with no arguments and no result, used as a SwitchConsumer branch body.
 */
package com.callevex.scrdc.frame.report.util;

/**
 * 模拟switch
 * 无参数，无返回值
 */
@FunctionalInterface
public interface Operation {
    void operation();

}
