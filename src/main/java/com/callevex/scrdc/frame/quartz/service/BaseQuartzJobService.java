/*
 * Manages scheduled jobs stored in the database and keeps the Quartz scheduler in step with them.
 * Saving checks the cron syntax, that the named method is a @JobMethod on a @Job bean, and a
 * minimum firing interval, then persists the job and registers or reschedules it. Pause toggling,
 * deletion and manual runs each pair a QuartzManager call with the stored record. It also pages
 * jobs and execution logs, and uses reflection to list job beans and their annotated methods for
 * selection lists.
 */
package com.callevex.scrdc.frame.quartz.service;

import cn.hutool.core.date.DateUnit;

import com.callevex.scrdc.frame.quartz.anno.Job;
import com.callevex.scrdc.frame.quartz.anno.JobMethod;
import com.callevex.scrdc.frame.quartz.dao.BaseQuartzJobDao;
import com.callevex.scrdc.frame.quartz.dao.BaseQuartzLogDao;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzJob;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzLog;
import com.callevex.scrdc.frame.quartz.helper.CronCheckUtil;
import com.callevex.scrdc.frame.quartz.helper.QuartzManager;
import com.callevex.scrdc.frame.report.util.SpringContextHolder;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.core.model.UiComboNode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BaseQuartzJobService {

    private static final Logger log = LoggerFactory.getLogger(BaseQuartzJobService.class);

    @Autowired
    private BaseQuartzJobDao quartzJobDao;
    @Autowired
    private BaseQuartzLogDao quartzLogDao;
    @Autowired
    private QuartzManager quartzManager;

    /**
     * Flips the state based on the flag passed in. A job with pause = true is resumed and saved as
     * false; one with false is paused and saved as true. Any exception rolls back the save.
     */
    @Transactional(rollbackFor = Exception.class)
    public JsonResult updatePause(final BaseQuartzJob quartzJob) {
        if (quartzJob.getPause()) {
            quartzManager.resumeJob(quartzJob);
            quartzJob.setPause(false);
        } else {
            quartzManager.pauseJob(quartzJob);
            quartzJob.setPause(true);
        }
        quartzJobDao.save(quartzJob);
        return JsonResult.success();
    }

    /**
     * Turns the Boolean filter into 1 for true, 0 for false, and leaves null as null before
     * handing it to the DAO query.
     */
    public Page<BaseQuartzJob> getJobList(final Pageable pageable, final String searchText, final Boolean pause) {
        Integer pauseInt = null;
        if (pause != null) {
            pauseInt = pause ? 1 : 0;
        }
        return quartzJobDao.getJobList(pageable, searchText, pauseInt);
    }

    /**
     * The checks run in order, and the first failure returns an error without saving. The interval
     * check uses CronCheckUtil in minutes. For example, "0 0/5 * * * ?" gives 5 and is rejected,
     * while "0 0/15 * * * ?" gives 15 and passes.
     */
    @Transactional(rollbackFor = Exception.class)
    public JsonResult saveJob(final BaseQuartzJob quartzJob) {
        String cron = quartzJob.getCron();
        if (!CronExpression.isValidExpression(cron)) {
            return JsonResult.error("cron表达式格式错误");
        }
        if (!isJobMethod(quartzJob.getBeanName(), quartzJob.getMethodName())) {
            return JsonResult.error("任务方法不存在");
        }
        if(CronCheckUtil.getCronBetween(cron, DateUnit.MINUTE) < 10L) {
            log.error("cron表达式不合法: " + cron);
            return JsonResult.error("cron间隔最少为10分钟！");
        }
        // Read before save, because saving a new entity assigns its id and would hide that it was
        // new.
        boolean isNew = (quartzJob.getId() == null);
        quartzJobDao.save(quartzJob);
        if (isNew) {
            quartzManager.addJob(quartzJob);
        } else {
           quartzManager.updateJobCron(quartzJob);
        }
        return JsonResult.success();
    }

    @Transactional(rollbackFor = Exception.class)
    public JsonResult deleteJob(final Long id) {
        // getOne gives a JPA reference, so an unknown id only fails once the entity's state is
        // first accessed.
        BaseQuartzJob quartzJob = quartzJobDao.getOne(id);
        quartzManager.deleteJob(quartzJob);
        quartzJobDao.delete(quartzJob);
        return JsonResult.success();
    }

    public JsonResult execJob(final Long id) {
        BaseQuartzJob quartzJob = quartzJobDao.getOne(id);
        quartzManager.runAJobNow(quartzJob);
        return JsonResult.success();
    }

    /**
     * Maps success to 1, 0 or null the same way getJobList maps pause.
     */
    public Page<BaseQuartzLog> getJobLogs(final Pageable pageable, final String searchText, final Boolean success, final Date startTime,
                                          final Date endTime) {
        Integer successInt = null;
        if (success != null) {
            successInt = success ? 1 : 0;
        }
        return quartzLogDao.getJobLogs(pageable, searchText, successInt, startTime, endTime);
    }

    public BaseQuartzJob getById(final Long id) {
        return quartzJobDao.getOne(id);
    }

    public List<UiComboNode> getJobs() {
        List<UiComboNode> comboNodes = new ArrayList<>();
        Map<String, Object> beans = SpringContextHolder.getApplicationContext().getBeansWithAnnotation(Job.class);
        beans.forEach((k, v) -> {
            Job job = v.getClass().getAnnotation(Job.class);
            comboNodes.add(new UiComboNode(job.name(), k));
        });
        return comboNodes;
    }

    public List<UiComboNode> getJobMethods(final String beanName) {
        Object bean = SpringContextHolder.getBean(beanName);
        Method[] methods = bean.getClass().getDeclaredMethods();
        List<UiComboNode> comboNodes = new ArrayList<>();
        for (Method method : methods) {
            JobMethod jobMethod = AnnotationUtils.findAnnotation(method, JobMethod.class);
            if (jobMethod != null) {
                UiComboNode uiComboNode = new UiComboNode(jobMethod.desc(), method.getName());
                comboNodes.add(uiComboNode);
            }
        }
        return comboNodes;
    }

    private boolean isJobMethod(final String beanName, final String methodName) {
        if (beanName == null || methodName == null) {
            return false;
        }
        Object bean = SpringContextHolder.getApplicationContext().getBeansWithAnnotation(Job.class).get(beanName);
        if (bean == null) {
            return false;
        }
        for (Method method : bean.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName)
                    && AnnotationUtils.findAnnotation(method, JobMethod.class) != null) {
                return true;
            }
        }
        return false;
    }

    public Map<String, String> getJobMethod(final String beanName, final String methodName) {
        Map<String, String> result = new HashMap<>();
        Object bean = SpringContextHolder.getBean(beanName);
        try {
            Method method = bean.getClass().getDeclaredMethod(methodName);
            JobMethod jobMethod = AnnotationUtils.findAnnotation(method, JobMethod.class);
            if (jobMethod != null) {
                result.put("cron", jobMethod.cron());
                result.put("remark", jobMethod.remark());
            }
        } catch (NoSuchMethodException e) {
            // fall back to the variant taking a single String parameter
            try {
                Method method = bean.getClass().getDeclaredMethod(methodName, String.class);
                JobMethod jobMethod = AnnotationUtils.findAnnotation(method, JobMethod.class);
                if (jobMethod != null) {
                    result.put("cron", jobMethod.cron());
                    result.put("remark", jobMethod.remark());
                }
            } catch (NoSuchMethodException ex) {
                log.error("getJobMethod error", e);
            }
        }
        return result;
    }
}
