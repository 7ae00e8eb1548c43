/*
 * Builds one usiflow process engine when the bean starts and hands out its process-instance,
 * work-item and process-definition services through getters and setters, next to a few lookups
 * keyed by process instance id. init must run before any lookup, since the service fields stay
 * null until it fills them; @DependsOn brings the context holder up first because init reads the
 * application context from it. getAppList reads approval rows through the activity-instance
 * mapper, adds an accountname to each row from the optional user service, and fills the last row
 * from its work item's participants when that row names no participant. Every public method runs
 * in a Spring transaction.
 */
package com.callevex.scrdc.workflow.service;

import com.google.common.base.Joiner;
import com.callevex.scrdc.frame.report.util.SpringContextHolder;
import com.callevex.scrdc.workflow.dao.ActivityInstMapper;
import com.callevex.scrdc.workflow.dao.WfWorkItemMapper;
import com.callevex.scrdc.workflow.service.bo.UserBO;
import com.callevex.scrdc.workflow.service.inf.IUserService;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.ProcessEngineBuilder;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.service.IActivityInstService;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.service.filter.DataSourceRelaDataFilter;
import com.ustcsoft.usiflow.service.filter.LoggerProcessFilter;
import com.ustcsoft.usiflow.service.filter.TransCtrlFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程工具服务
 */
@Component
@Transactional
@DependsOn("springContextHolder")
public class FlowUtilService {
    Logger logger = LoggerFactory.getLogger(FlowUtilService.class);
    /**
     * Created in init and null until then; the instance, work-item, definition and activity
     * services below are all read from it.
     */
    private ProcessEngine processEngine;
    private IProcessInstanceService procInstService;
    private IWorkItemService workItemService;
    private IProcessDefineService proservice;
    /**
     * Looked up as a bean in the application context rather than taken from the engine.
     */
    private IProcessInstanceRepository procInstRep;
    private IActivityInstService activityInstService;

    @Autowired
    private ActivityInstMapper activityInstMapper;

    /**
     * Optional, so it is null when the context holds no implementation; getAppList then sets no
     * account names.
     */
    @Autowired(required = false)
    private IUserService<Serializable> userService;

    @Autowired
    private WfWorkItemMapper wfWorkItemMapper;

    /**
     * 初始化流程引擎
     */
    @PostConstruct
    public void init() {
        logger.info("初始化流程引擎...");
        // The engine is built against the Spring context, and its three filters are added before
        // any service reference is read from it.
        processEngine = new ProcessEngineBuilder(SpringContextHolder.getApplicationContext()).buildProcessEngine();
        processEngine.addFilter(new LoggerProcessFilter());
        processEngine.addFilter(new TransCtrlFilter());
        processEngine.addFilter(new DataSourceRelaDataFilter());
        procInstService = processEngine.getProcessInstanceService();
        workItemService = processEngine.getWorkItemService();
        proservice = processEngine.getProcessDefineService();
        activityInstService = processEngine.getActivityInstService();
        procInstRep = SpringContextHolder.getApplicationContext().getBean(IProcessInstanceRepository.class);
        logger.info("初始化流程引擎...完成!");
    }

    /**
     * 根据流程实例id获取流程定义Id
     *
     * @param processinstid
     * @return
     */
    public String getProcessdefidByProcessinstid(Long processinstid) {

        ProcessInstance processInstance = procInstService.findProcessById(processinstid);
        // A missing instance gives an empty string rather than null; for a found one the
        // definition id becomes text, so 42 gives "42".
        return processInstance != null ? String.valueOf(processInstance.getProcessDefId()) : "";
    }

    /**
     * 获得当前移动到段的actid
     *
     * @param processinstid
     * @return
     */
    public String getCurrentActId(Long processinstid) {
        return wfWorkItemMapper.getCurrentActId(processinstid);
    }

    /**
     * 获取审批记录
     * @param processinstid
     * @return
     */
    public List<Map<String, Object>> getAppList(Long processinstid) {
        List<Map<String, Object>> appList = activityInstMapper.getAppList(processinstid);
        // Only non-null participant values are collected, so rows without a participant never
        // reach listByIds.
        List<Serializable> participants = appList.stream().filter(m -> Objects.nonNull(m.get("participant"))).map(m -> (Serializable) m.get("participant")).collect(Collectors.toList());
        List<UserBO> userBOS = new ArrayList<>();
        if (userService != null) {
            userBOS = userService.listByIds(participants);
        }
        // The merge function keeps the later user when two share an id; without it
        // Collectors.toMap would throw IllegalStateException on the duplicate key.
        Map<Serializable, UserBO> userMap = userBOS.stream().collect(Collectors.toMap(UserBO::getUserId, Function.identity(), (u1, u2) -> u2));
        appList.forEach(m -> {
            Serializable participant = (Serializable) m.get("participant");
            // The lookup compares raw values with equals, so the row's participant and
            // UserBO.getUserId must have the same type: a Long 7 does not find a String "7".
            if (Objects.nonNull(participant) && userMap.containsKey(participant)) {
                UserBO user = userMap.get(participant);
                m.put("accountname", user.getUserName());
            }
        });
        // Returning here keeps the last-row lookup below from calling get(-1) on an empty list.
        if (appList.isEmpty()) {
            return appList;
        }
        // The last record is treated as the current step.
        Map<String, Object> appMap = appList.get(appList.size() - 1);
        if (Objects.isNull(appMap.get("participant"))) {
            Long workitemid = (Long) appMap.get("workitemid");
            // A last row with no participant is filled from all participants of its work item
            // instead; the row's workitemid must hold a Long for the cast.
            List<Serializable> participantIds = this.activityInstMapper.getParticipantsByWorkitemId(workitemid);
            if (userService != null && CollectionUtils.isNotEmpty(participantIds)) {
                List<UserBO> userBOList = userService.listByIds(participantIds);
                List<String> userNames = userBOList.stream().map(UserBO::getUserName).collect(Collectors.toList());
                // Null names are skipped in the join, so A, null and B give "A,B"; with no user
                // service or no participants the row keeps the accountname the mapper returned.
                appMap.put("accountname", Joiner.on(",").skipNulls().join(userNames));
            }
        }
        return appList;
    }

    public ProcessEngine getProcessEngine() {
        return processEngine;
    }

    /**
     * Replaces only the engine reference; the service fields read from the old engine in init keep
     * pointing there.
     */
    public void setProcessEngine(ProcessEngine processEngine) {
        this.processEngine = processEngine;
    }

    public IProcessInstanceService getProcInstService() {
        return procInstService;
    }

    /**
     * Like each setter here, it swaps just this one field and rebuilds nothing else.
     */
    public void setProcInstService(IProcessInstanceService procInstService) {
        this.procInstService = procInstService;
    }

    public IWorkItemService getWorkItemService() {
        return workItemService;
    }

    public void setWorkItemService(IWorkItemService workItemService) {
        this.workItemService = workItemService;
    }

    public IProcessDefineService getProservice() {
        return proservice;
    }

    public void setProservice(IProcessDefineService proservice) {
        this.proservice = proservice;
    }

    public IProcessInstanceRepository getProcInstRep() {
        return procInstRep;
    }

    public void setProcInstRep(IProcessInstanceRepository procInstRep) {
        this.procInstRep = procInstRep;
    }
}
