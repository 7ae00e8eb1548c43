/*
 * Checks scheduled-job management through the controller, the Quartz `Scheduler` and the job and
 * log tables together. Before each case, the scheduler and both tables are emptied. Saved jobs get
 * triggers keyed "TASK_" plus the job id, and trigger state is read back to see scheduling
 * effects. Immediate runs happen asynchronously, so results are awaited by polling the log table.
 * The cases cover validation, update and delete, log search filters, pause and resume, and pausing
 * on failure. They also cover rescheduling saved jobs at startup and resuming a job that was
 * skipped then.
 */
package com.callevex.scrdc.frame.quartz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.callevex.scrdc.frame.quartz.config.QuartzJobRunner;
import com.callevex.scrdc.frame.quartz.controller.QuartzJobController;
import com.callevex.scrdc.frame.quartz.dao.BaseQuartzJobDao;
import com.callevex.scrdc.frame.quartz.dao.BaseQuartzLogDao;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzJob;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzLog;
import com.callevex.scrdc.frame.quartz.req.JobLogsSearchReq;
import com.callevex.scrdc.frame.quartz.req.JobSearchReq;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger.TriggerState;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class QuartzJobTest {

    // 每年一次，测试期间不会触发
    static final String CRON = "0 0 0 1 1 ?";

    @Autowired
    QuartzJobController controller;
    @Autowired
    BaseQuartzJobDao jobDao;
    @Autowired
    BaseQuartzLogDao logDao;
    @Autowired
    Scheduler scheduler;
    @Autowired
    QuartzJobRunner runner;

    @BeforeEach
    void clean() throws Exception {
        scheduler.clear();
        jobDao.deleteAllInBatch();
        logDao.deleteAllInBatch();
    }

    BaseQuartzJob job(String methodName, String params, String cron) {
        // Every job targets the `testTask` bean; only method, params and cron vary.
        BaseQuartzJob job = new BaseQuartzJob();
        job.setJobName("测试");
        job.setBeanName("testTask");
        job.setMethodName(methodName);
        job.setParams(params);
        job.setCron(cron);
        return job;
    }

    BaseQuartzJob saved(String methodName, String params) {
        BaseQuartzJob job = job(methodName, params, CRON);
        // `saveJob` fills the id on the passed instance, which `state` and later calls rely on.
        assertThat(controller.saveJob(job).isSuccess()).isTrue();
        return job;
    }

    TriggerState state(BaseQuartzJob job) throws Exception {
        // Yields `NONE` when no trigger exists, which shows a job was unscheduled.
        return scheduler.getTriggerState(TriggerKey.triggerKey("TASK_" + job.getId()));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart (about 10 seconds). The final assertion fails if the
        // condition never became true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertThat(condition.getAsBoolean()).isTrue();
    }

    @Test
    void pickSaveUpdateDelete() throws Exception {
        // The bean combobox offers `testTask` with its display name, and its methods are exactly
        // `run` and `run1`.
        assertThat(controller.getJobNameCombobox()).extracting("text", "value").contains(tuple("测试任务", "testTask"));
        assertThat(controller.getMethodCombobox("testTask")).extracting("value").containsExactlyInAnyOrder("run", "run1");
        assertThat((Map<String, String>) controller.getMethodDetail("testTask", "run").getData())
                .containsEntry("cron", "0/5 * * * * ?").containsEntry("remark", "无参方法测试");

        // Every 5 seconds is below the 10-minute minimum; three fields fail parsing; an unknown
        // method is refused; none of them is stored.
        assertThat(controller.saveJob(job("run", null, "0/5 * * * * ?")).getMsg()).isEqualTo("cron间隔最少为10分钟！");
        assertThat(controller.saveJob(job("run", null, "0/5 * *")).getMsg()).isEqualTo("cron表达式格式错误");
        assertThat(controller.saveJob(job("missing", null, CRON)).getMsg()).isEqualTo("任务方法不存在");
        assertThat(jobDao.count()).isZero();

        BaseQuartzJob job = saved("run1", "a");
        assertThat(controller.getJobList(new JobSearchReq()).getRows()).extracting("id").containsExactly(job.getId());
        assertThat(state(job)).isEqualTo(TriggerState.NORMAL);

        // Saving with an existing id updates the record and reschedules its trigger with the new
        // 30-minute cron.
        job.setCron("0 0/30 * * * ?");
        assertThat(controller.saveJob(job).isSuccess()).isTrue();
        assertThat(((CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey("TASK_" + job.getId()))).getCronExpression())
                .isEqualTo("0 0/30 * * * ?");

        // Deleting removes both the trigger and the row.
        controller.deleteJob(job.getId());
        assertThat(state(job)).isEqualTo(TriggerState.NONE);
        assertThat(jobDao.count()).isZero();
    }

    @Test
    void runNowWritesLogFoundByDateAndSuccess() throws Exception {
        // `before` lies two seconds back, so it sits safely below the log's creation time.
        Date before = new Date(System.currentTimeMillis() - 2000);
        // The thread snapshot lets the check below spot threads created by the run.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        BaseQuartzJob job = saved("run1", "hello");
        // `execJob` returns before the job runs, so the log row is awaited.
        controller.execJob(job.getId());
        await(() -> logDao.count() == 1);
        // 每次执行所建的线程池在执行后关闭，不留空闲线程
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !threads.contains(t) && t.getName().startsWith("pool-")));

        JobLogsSearchReq req = new JobLogsSearchReq();
        // Filters combine: success flag, start time and search text, with "run1" matching the
        // job's method.
        req.setSuccess(true);
        req.setStartTime(before);
        req.setSearchText("run1");
        List<BaseQuartzLog> rows = (List<BaseQuartzLog>) controller.getJobLogs(req).getRows();
        assertThat(rows).extracting("params", "success").containsExactly(tuple("hello", true));
        assertThat(rows.get(0).getCreateTime()).isAfter(before);
        assertThat(rows.get(0).getExecTime()).isNotNull();

        // Each filter alone can exclude the row: success false, a start a minute ahead, or an end
        // before the run.
        req.setSuccess(false);
        assertThat(controller.getJobLogs(req).getRows()).isEmpty();
        req.setSuccess(null);
        req.setStartTime(new Date(System.currentTimeMillis() + 60000));
        assertThat(controller.getJobLogs(req).getRows()).isEmpty();
        req.setStartTime(null);
        req.setEndTime(before);
        assertThat(controller.getJobLogs(req).getRows()).isEmpty();
    }

    @Test
    void pauseResumeAndPauseOnFailure() throws Exception {
        BaseQuartzJob job = saved("run1", "a");
        JobSearchReq paused = new JobSearchReq();
        paused.setPause(true);
        // `updatePause` toggles: the first call pauses the trigger and record, the second resumes
        // both.
        controller.updatePause(job.getId());
        assertThat(state(job)).isEqualTo(TriggerState.PAUSED);
        assertThat(controller.getJobList(paused).getRows()).hasSize(1);
        controller.updatePause(job.getId());
        assertThat(state(job)).isEqualTo(TriggerState.NORMAL);
        assertThat(controller.getJobList(paused).getRows()).isEmpty();

        // 无参数时调用 run1()，该方法不存在：执行失败，记录异常日志，任务被暂停
        BaseQuartzJob failing = saved("run1", null);
        controller.execJob(failing.getId());
        // The pause flag is set asynchronously after the failure, so it is awaited before the
        // trigger state is checked.
        await(() -> jobDao.findById(failing.getId()).get().getPause());
        assertThat(state(failing)).isEqualTo(TriggerState.PAUSED);
        await(() -> logDao.count() == 1);
        assertThat(logDao.findAll().get(0).getSuccess()).isFalse();
        // 暂停的任务立即执行又失败：仍是暂停
        controller.execJob(failing.getId());
        await(() -> logDao.count() == 2);
        assertThat(jobDao.findById(failing.getId()).get().getPause()).isTrue();
        assertThat(state(failing)).isEqualTo(TriggerState.PAUSED);
        // 任务数据中的副本之后记录被修改：失败后暂停当前记录，不用旧副本覆盖修改
        BaseQuartzJob stale = saved("run1", null);
        BaseQuartzJob edited = jobDao.findById(stale.getId()).get();
        edited.setRemark("已修改");
        jobDao.save(edited);
        // Fires through the scheduler directly, so the job runs from the data stored when it was
        // scheduled, not from the edited row.
        scheduler.triggerJob(JobKey.jobKey("TASK_" + stale.getId()));
        await(() -> logDao.count() == 3);
        assertThat(jobDao.findById(stale.getId()).get()).extracting("pause", "remark").containsExactly(true, "已修改");
    }

    @Test
    void startReschedulesSavedJobs() throws Exception {
        // Rescheduling at startup is driven by the database rows, with the scheduler cleared to
        // simulate a fresh start.
        BaseQuartzJob running = saved("run1", "a");
        BaseQuartzJob paused = saved("run1", "b");
        controller.updatePause(paused.getId());
        scheduler.clear();

        // Only unpaused jobs get triggers; the paused job has none.
        runner.run(null);
        assertThat(state(running)).isEqualTo(TriggerState.NORMAL);
        assertThat(state(paused)).isEqualTo(TriggerState.NONE);
        // 启动时未调度的暂停任务，恢复时加入
        controller.updatePause(paused.getId());
        assertThat(state(paused)).isEqualTo(TriggerState.NORMAL);
    }
}
