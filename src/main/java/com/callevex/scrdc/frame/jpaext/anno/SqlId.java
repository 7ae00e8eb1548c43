package com.callevex.scrdc.frame.jpaext.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.data.annotation.QueryAnnotation;

/**
 * 配置SqlId
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@QueryAnnotation
@Documented
public @interface SqlId {
    /**
     * sql模版Id
     *
     * @return sql模版Id
     */
    String value() default "";

    /**
     * 是否修改语句 update delete
     *
     * @return 是否修改语句
     */
    boolean isModify() default false;
}
