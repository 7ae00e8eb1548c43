/*
 * Quartz job that runs one configured bean method and records how it went. It reads the job
 * definition from the merged job data map and looks up its collaborators in the Spring context. It
 * then runs a QuartzRunnable on its own single-thread executor and waits for it, timing the whole
 * run. On failure it pauses the job in the scheduler and persists the paused state. The finally
 * block saves the log entry whether the run succeeded or failed.
 */
package com.callevex.scrdc.frame.quartz.helper;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.callevex.scrdc.frame.quartz.dao.BaseQuartzLogDao;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzJob;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzLog;
import com.callevex.scrdc.frame.quartz.service.BaseQuartzJobService;
import com.callevex.scrdc.frame.report.util.SpringContextHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.quartz.QuartzJobBean;

@Async
public class ExecutionJob extends QuartzJobBean {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Each instance has one worker thread. It is shut down in the finally block after the single
     * task, so the thread does not outlive the run.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    protected void executeInternal(final JobExecutionContext context) {
        BaseQuartzJob quartzJob = (BaseQuartzJob) context.getMergedJobDataMap().get(BaseQuartzJob.JOB_KEY);
        BaseQuartzLogDao quartzLogDao = SpringContextHolder.getBean(BaseQuartzLogDao.class);
        BaseQuartzJobService quartzJobService = SpringContextHolder.getBean(BaseQuartzJobService.class);
        QuartzManager quartzManager = SpringContextHolder.getBean(QuartzManager.class);
        BaseQuartzLog log = new BaseQuartzLog();
        // The measured time starts here, so it includes copying the fields into the log and the
        // executor hand-off, not only the method itself.
        long startTime = System.currentTimeMillis();
        try {
            log.setJobName(quartzJob.getJobName());
            log.setBeanName(quartzJob.getBeanName());
            log.setMethodName(quartzJob.getMethodName());
            log.setMethodDesc(quartzJob.getMethodDesc());
            log.setParams(quartzJob.getParams());
            log.setCron(quartzJob.getCron());
            logger.info("任务准备执行，任务名称：{}，执行方法：{}", quartzJob.getJobName(), quartzJob.getMethodName());
            QuartzRunnable task = new QuartzRunnable(quartzJob.getBeanName(), quartzJob.getMethodName(),
                    quartzJob.getParams());
            Future<?> future = executorService.submit(task);
            // Blocks the Quartz worker thread until the task ends. An exception thrown by the task
            // arrives wrapped in ExecutionException and lands in the catch block, so the run is
            // logged as failed.
            future.get();
            long times = System.currentTimeMillis() - startTime;
            log.setExecTime(times);
            log.setSuccess(true);
            logger.info("任务执行完毕，任务名称：{} ，执行方法：{} 总共耗时：{} 毫秒", quartzJob.getJobName(),
                    quartzJob.getMethodName(), times);
        } catch (Exception e) {
            logger.error(String.format("任务执行失败，任务名称：%s，执行方法：%s", quartzJob.getJobName(), quartzJob.getMethodName()), e);
            long times = System.currentTimeMillis() - startTime;
            log.setExecTime(times);
            log.setSuccess(false);
            log.setExceptionDetail(ExceptionUtil.stacktraceToString(e));
            // Pauses the trigger in the scheduler right away. updatePause below pauses it again
            // and also stores pause = true in the database.
            quartzManager.pauseJob(quartzJob);
            // 任务数据中的副本可能已过时，改用当前记录；updatePause 按其标志切换：先置为未暂停，失败的任务才总是被暂停
            quartzJob = quartzJobService.getById(quartzJob.getId());
            quartzJob.setPause(false);
            quartzJobService.updatePause(quartzJob);
        } finally {
            // Runs for both outcomes, so a failed run still leaves a log row carrying its elapsed
            // time and stack trace.
            quartzLogDao.save(log);
            executorService.shutdown();
        }
    }
}
