/*
 * Runtime method annotation carrying a required description, plus optional remark and cron strings
 * that default to empty.
 */
package com.callevex.scrdc.frame.quartz.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定时任务方法：无参数或一个 String 参数，desc 为方法描述，cron 与 remark 为建议值
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JobMethod {
    String desc();

    String remark() default "";

    String cron() default "";
}
