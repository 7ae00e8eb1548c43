/*
 * Maps each job entity onto one Quartz job and one cron trigger, both named by the prefix plus the
 * entity id. The entity is stored in the job data under its key for ExecutionJob. Adding replaces
 * any existing job under that name, so a cron update just calls add again. Resume and run-now
 * first add the job if the scheduler does not hold it yet.
 */
package com.callevex.scrdc.frame.quartz.helper;

import com.callevex.scrdc.frame.quartz.entity.BaseQuartzJob;

import java.util.Collections;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 定时任务管理：任务以 TASK_{id} 为 key 调度 ExecutionJob，任务实体放在 JobDataMap 的 JOB_KEY 中
 */
@Component
public class QuartzManager {

    /**
     * For example, an entity with id 7 gets the job name and the trigger name TASK_7, both in the
     * default group.
     */
    private static final String JOB_NAME = "TASK_";

    @Autowired
    private Scheduler scheduler;

    /**
     * 新增任务；已存在时替换 cron 与任务数据，暂停的任务加入后即暂停
     */
    public void addJob(final BaseQuartzJob quartzJob) {
        try {
            JobDetail jobDetail = JobBuilder.newJob(ExecutionJob.class).withIdentity(jobKey(quartzJob)).build();
            jobDetail.getJobDataMap().put(BaseQuartzJob.JOB_KEY, quartzJob);
            // An invalid cron expression makes cronSchedule throw a runtime exception before
            // anything is scheduled, and the SchedulerException catch below does not wrap it.
            Trigger trigger = TriggerBuilder.newTrigger().withIdentity(JOB_NAME + quartzJob.getId())
                    .withSchedule(CronScheduleBuilder.cronSchedule(quartzJob.getCron())).build();
            // A replace flag of true overwrites any existing job and its triggers under the same
            // names.
            scheduler.scheduleJob(jobDetail, Collections.singleton(trigger), true);
            // Pausing after scheduling keeps the job registered while its trigger stays paused.
            if (Boolean.TRUE.equals(quartzJob.getPause())) {
                pauseJob(quartzJob);
            }
        } catch (SchedulerException e) {
            throw new IllegalStateException("创建定时任务失败", e);
        }
    }

    public void updateJobCron(final BaseQuartzJob quartzJob) {
        addJob(quartzJob);
    }

    public void deleteJob(final BaseQuartzJob quartzJob) {
        try {
            scheduler.deleteJob(jobKey(quartzJob));
        } catch (SchedulerException e) {
            throw new IllegalStateException("删除定时任务失败", e);
        }
    }

    public void pauseJob(final BaseQuartzJob quartzJob) {
        try {
            scheduler.pauseJob(jobKey(quartzJob));
        } catch (SchedulerException e) {
            throw new IllegalStateException("暂停定时任务失败", e);
        }
    }

    /**
     * 恢复任务；启动时未调度的暂停任务先加入
     */
    public void resumeJob(final BaseQuartzJob quartzJob) {
        try {
            // A job absent from the scheduler could not be resumed, so it is scheduled first; if
            // the entity is flagged paused, addJob pauses it and the resume below reactivates it.
            if (!scheduler.checkExists(jobKey(quartzJob))) {
                addJob(quartzJob);
            }
            scheduler.resumeJob(jobKey(quartzJob));
        } catch (SchedulerException e) {
            throw new IllegalStateException("恢复定时任务失败", e);
        }
    }

    /**
     * 立即执行一次
     */
    public void runAJobNow(final BaseQuartzJob quartzJob) {
        try {
            if (!scheduler.checkExists(jobKey(quartzJob))) {
                addJob(quartzJob);
            }
            // The one-off trigger carries its own data map holding the entity passed in, so this
            // run uses that entity.
            JobDataMap dataMap = new JobDataMap();
            dataMap.put(BaseQuartzJob.JOB_KEY, quartzJob);
            scheduler.triggerJob(jobKey(quartzJob), dataMap);
        } catch (SchedulerException e) {
            throw new IllegalStateException("执行定时任务失败", e);
        }
    }

    private JobKey jobKey(final BaseQuartzJob quartzJob) {
        return JobKey.jobKey(JOB_NAME + quartzJob.getId());
    }
}
