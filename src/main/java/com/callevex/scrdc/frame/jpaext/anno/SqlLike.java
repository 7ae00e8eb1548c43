package com.callevex.scrdc.frame.jpaext.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.data.annotation.QueryAnnotation;

/**
 * 对参数按like 处理
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@QueryAnnotation
@Documented
public @interface SqlLike {

    /**
     * 是否以值开头 在值前添加%
     */
    boolean startWith() default true;

    /**
     * 是否以值结尾 在值后添加%
     */
    boolean endWith() default true;


}
