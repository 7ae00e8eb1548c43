/*
 * Measures the gap between the next two fire times of a Quartz cron expression, in a chosen Hutool
 * date unit, so that callers can reject schedules that fire too often.
 */
package com.callevex.scrdc.frame.quartz.helper;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;

import java.util.Date;
import java.util.List;

import org.quartz.TriggerUtils;
import org.quartz.impl.triggers.CronTriggerImpl;

/**
 * @Description cron表达式间隔校验工具类
 */
public class CronCheckUtil {

    /**
     * Throws even when the constructor is reached through reflection, so the class is never
     * instantiated.
     */
    private CronCheckUtil() {
        throw new IllegalStateException("Utility class");
    }
    
    /**
     * @Description 计算cron表达式两次间隔，解析失败时返回0
     */
    public static Long getCronBetween(final String cronExpression, final DateUnit dateUnit) {
        try {
            CronTriggerImpl cronTriggerImpl = new CronTriggerImpl();
            cronTriggerImpl.setCronExpression(cronExpression);
            // A null calendar means the first two fire times are computed from now. An invalid
            // expression throws in setCronExpression, and fewer than two future fire times makes
            // get(1) throw; both cases return 0.
            List<Date> dates = TriggerUtils.computeFireTimes(cronTriggerImpl, null, 2);
            Date d1 = dates.get(0);
            Date d2 = dates.get(1);
            return DateUtil.between(d1, d2, dateUnit);
        } catch (Exception e) {
            return 0L;
        }
    }
}
