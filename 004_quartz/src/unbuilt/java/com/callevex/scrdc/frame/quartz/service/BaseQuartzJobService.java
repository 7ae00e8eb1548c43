/*
 * Manages scheduled jobs by keeping the job table and the QuartzManager scheduler in step. Save,
 * delete and pause toggling each write the row and call the scheduler inside a transaction that
 * rolls back on any exception. The list queries page through jobs and logs; they turn optional
 * Boolean filters into 1/0 and wrap search text in % for a LIKE match. The lookup methods read
 * Spring beans that carry @Job, and their @JobMethod methods, to fill combo lists and give a
 * method's preset cron and remark.
 */
package com.callevex.scrdc.frame.quartz.service;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.callevex.scrdc.frame.quartz.anno.Job;
import com.callevex.scrdc.frame.quartz.anno.JobMethod;
import com.callevex.scrdc.frame.quartz.dao.BaseQuartzJobDao;
import com.callevex.scrdc.frame.quartz.dao.BaseQuartzLogDao;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzJob;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzLog;
import com.callevex.scrdc.frame.quartz.helper.QuartzManager;
import com.callevex.scrdc.frame.webframe.core.helper.SpringUtils;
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
     * The incoming object carries the current state, and the row is stored with the flipped flag.
     * A paused job is resumed and saved with pause false; any other job is paused and saved with
     * pause true. The scheduler is called before updateById.
     */
    @Transactional(rollbackFor = Exception.class)
    public JsonResult updatePause(BaseQuartzJob quartzJob) {
        if (quartzJob.getPause()) {
            quartzManager.resumeJob(quartzJob);
            quartzJob.setPause(false);
        } else {
            quartzManager.pauseJob(quartzJob);
            quartzJob.setPause(true);
        }
        quartzJobDao.updateById(quartzJob);
        return JsonResult.success();
    }

    public IPage<BaseQuartzJob> getJobList(IPage<?> pageable, String searchText, Boolean pause) {
        Integer pauseInt = null;
        // A null filter stays null so no pause filter applies. Otherwise true becomes 1 and false
        // becomes 0.
        if (pause != null) {
            pauseInt = pause ? 1 : 0;
        }
        // 处理模糊查询
        if (StrUtil.isNotEmpty(searchText)) {
            // For example, "abc" becomes "%abc%". Null or empty text is passed on unchanged.
            searchText = "%" + searchText + "%";
        }
        return quartzJobDao.getJobList(pageable, searchText, pauseInt);
    }

    @Transactional(rollbackFor = Exception.class)
    public JsonResult saveJob(BaseQuartzJob quartzJob) {
        // 校验cron表达式
        String cron = quartzJob.getCron();
        // An invalid cron expression returns an error before anything is inserted or scheduled.
        if (!CronExpression.isValidExpression(cron)) {
            return JsonResult.error("cron表达式格式错误");
        }
        // A null id marks a new job. The row is inserted before addJob is called, while an
        // existing job gets its row updated and then its cron rescheduled.
        boolean isNew = quartzJob.getId() == null;
        if (isNew) {
            quartzJobDao.insert(quartzJob);
            quartzManager.addJob(quartzJob);
        } else {
            quartzJobDao.updateById(quartzJob);
            quartzManager.updateJobCron(quartzJob);
        }
        return JsonResult.success();
    }

    @Transactional(rollbackFor = Exception.class)
    public JsonResult deleteJob(Long id) {
        BaseQuartzJob quartzJob = quartzJobDao.selectById(id);
        // The job is removed from the scheduler before its row is deleted, using the row loaded by
        // id.
        quartzManager.deleteJob(quartzJob);
        quartzJobDao.deleteById(quartzJob);
        return JsonResult.success();
    }

    /**
     * Runs the job once right away through the scheduler. The stored cron and pause state are not
     * changed, and no transaction is used.
     */
    public JsonResult execJob(Long id) {
        BaseQuartzJob quartzJob = quartzJobDao.selectById(id);
        quartzManager.runAJobNow(quartzJob);
        return JsonResult.success();
    }

    /**
     * The success flag is mapped to 1, 0 or null like the pause filter. The time bounds are passed
     * through as given.
     */
    public IPage<BaseQuartzLog> getJobLogs(IPage<?> pageable, String searchText, Boolean success, Date startTime, Date endTime) {
        Integer successInt = null;
        if (success != null) {
            successInt = success ? 1 : 0;
        }
        // 处理模糊查询
        if (StrUtil.isNotEmpty(searchText)) {
            searchText = "%" + searchText + "%";
        }
        return quartzLogDao.getJobLogs(pageable, searchText, successInt, startTime, endTime);
    }

    public BaseQuartzJob getById(Long id) {
        return quartzJobDao.selectById(id);
    }

    public List<UiComboNode> getJobs() {
        List<UiComboNode> comboNodes = new ArrayList<>();
        Map<String, Object> beans = SpringUtils.getBeansWithAnnotation(Job.class);
        beans.forEach((k, v) -> {
            Job job = v.getClass().getAnnotation(Job.class);
            comboNodes.add(new UiComboNode(job.name(), k));
        });
        return comboNodes;
    }

    public List<UiComboNode> getJobMethods(String beanName) {
        Object bean = SpringUtils.getBean(beanName);
        // Only methods declared directly on the bean's runtime class are scanned; inherited
        // methods are not.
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

    public Map<String, String> getJobMethod(String beanName, String methodName) {
        Map<String, String> result = new HashMap<>();
        Object bean = SpringUtils.getBean(beanName);
        // 无参数
        try {
            Method method = bean.getClass().getDeclaredMethod(methodName);
            JobMethod jobMethod = AnnotationUtils.findAnnotation(method, JobMethod.class);
            if (jobMethod != null) {
                result.put("cron", jobMethod.cron());
                result.put("remark", jobMethod.remark());
            }
        } catch (NoSuchMethodException e) {
            // 一个String参数
            try {
                Method method = bean.getClass().getDeclaredMethod(methodName, String.class);
                JobMethod jobMethod = AnnotationUtils.findAnnotation(method, JobMethod.class);
                if (jobMethod != null) {
                    result.put("cron", jobMethod.cron());
                    result.put("remark", jobMethod.remark());
                }
            } catch (NoSuchMethodException ex) {
                // When neither signature exists, the error is logged and the empty map is
                // returned.
                log.error("getJobMethod error", e);
            }
        }
        return result;
    }
}
