/*
 * Runtime class annotation that marks a scheduled-job bean. Because it is inherited, subclasses of
 * a marked class carry it too.
 */
package com.callevex.scrdc.frame.quartz.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定时任务 bean，name 为下拉框中显示的任务名称
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Job {
    String name();
}
