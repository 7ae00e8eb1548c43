/*
 * Marks an ICellFormat implementation for CellFormatCache with its id, display name, sort order
 * and the class whose annotated fields describe its parameters. Runtime retention lets
 * CellFormatCache read it by reflection.
 */
package com.callevex.scrdc.frame.report.report.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface CellFormatAnno {

    //唯一Id
    String id();

    //单元格格式的名称
    String name() default "";

    //单元格格式的参数VO
    Class<?> paramsVo();

    //设置排序
    int order() default 0;

}
