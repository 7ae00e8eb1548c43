/*
 * Marks a field of a cell format's parameter class as a parameter for
 * CellFormatCache.fillPluginParams. editable and required default to true, and each dataList entry
 * becomes a combo option keyed by its position.
 */
package com.callevex.scrdc.frame.report.report.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CellFormatParamAnno {

    //参数类型
    CellFormatParamType paramType();

    //参数正文
    String text();

    //参数提示
    String tips() default "";

    //默认值
    String defaultValue() default "";

    //排序
    int order() default 0;

    //参数下拉列表
    String[] dataList() default {};

    //是否编辑
    boolean editable() default true;

    //是否必填
    boolean required() default true;

}
