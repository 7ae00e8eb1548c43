/*
 * Exposes HTTP endpoints under /core/job for managing scheduled jobs: a page view, paged job and
 * log listings, save, run-now, pause toggle, delete, and combo-box data for choosing a bean and
 * method. Every endpoint except index passes its bound request parameters to BaseQuartzJobService
 * and returns the result as JSON through @ResponseBody. The controller keeps no state of its own
 * beyond the injected service.
 */
package com.callevex.scrdc.frame.quartz.controller;

import com.callevex.scrdc.frame.quartz.entity.BaseQuartzJob;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzLog;
import com.callevex.scrdc.frame.quartz.req.JobLogsSearchReq;
import com.callevex.scrdc.frame.quartz.req.JobSearchReq;
import com.callevex.scrdc.frame.quartz.service.BaseQuartzJobService;
import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.core.model.UiComboNode;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/core/job")
public class QuartzJobController extends BaseController {

    @Autowired
    private BaseQuartzJobService baseQuartzJobService;

    @RequestMapping("/index")
    public ModelAndView index() {
        return renderView("quartz/jobList.html");
    }

    @RequestMapping("/list")
    @ResponseBody
    public GridPage getJobList(JobSearchReq jobSearchReq) {
        // The request object supplies paging through pageable(), plus a free-text filter and a
        // pause filter, and all three go to the service unchanged.
        Page<BaseQuartzJob> page = baseQuartzJobService.getJobList(jobSearchReq.pageable(), jobSearchReq.getSearchText(), jobSearchReq.getPause());
        return GridPage.of(page);
    }

    @RequestMapping("/logs")
    @ResponseBody
    public GridPage getJobLogs(JobLogsSearchReq jobLogsSearchReq) {
        // Follows the job list pattern, with a success flag and a start and end time as extra
        // filters.
        Page<BaseQuartzLog> page = baseQuartzJobService.getJobLogs(jobLogsSearchReq.pageable(), jobLogsSearchReq.getSearchText(), jobLogsSearchReq.getSuccess(), jobLogsSearchReq.getStartTime(), jobLogsSearchReq.getEndTime());
        return GridPage.of(page);
    }

    @RequestMapping("/save")
    @ResponseBody
    public JsonResult saveJob(BaseQuartzJob quartzJob) {
        // Spring MVC binds quartzJob from request parameters, and the controller passes it on
        // without checking any field.
        return baseQuartzJobService.saveJob(quartzJob);
    }

    @RequestMapping("/exec")
    @ResponseBody
    public JsonResult execJob(Long id) {
        // The id is bound from a request parameter and is null when that parameter is absent.
        return baseQuartzJobService.execJob(id);
    }

    @RequestMapping("/update-pause")
    @ResponseBody
    public JsonResult updatePause(Long id) {
        // The job is loaded first because updatePause takes the whole entity rather than an id;
        // whatever getById returns for an unknown id is passed on as is.
        BaseQuartzJob quartzJob = baseQuartzJobService.getById(id);
        return baseQuartzJobService.updatePause(quartzJob);
    }

    @RequestMapping("/delete")
    @ResponseBody
    public JsonResult deleteJob(Long id) {
        return baseQuartzJobService.deleteJob(id);
    }

    @RequestMapping("/name-combo")
    @ResponseBody
    public List<UiComboNode> getJobNameCombobox() {
        return baseQuartzJobService.getJobs();
    }

    @RequestMapping("/method-combo")
    @ResponseBody
    public List<UiComboNode> getMethodCombobox(String beanName) {
        // The method list depends on beanName, so this combo can only be filled once a bean has
        // been chosen.
        return baseQuartzJobService.getJobMethods(beanName);
    }

    @RequestMapping("/method-detail")
    @ResponseBody
    public JsonResult getMethodDetail(String beanName, String methodName) {
        // Here the service returns plain data rather than a JsonResult, so the controller wraps it
        // in a success result itself.
        return JsonResult.success(baseQuartzJobService.getJobMethod(beanName, methodName));
    }
}
