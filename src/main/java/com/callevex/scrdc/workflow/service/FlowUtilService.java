/*
 * Builds the workflow engine once at startup and hands its process-instance, work-item,
 * process-definition and activity services, plus the instance repository, to other beans through
 * getters and setters. init runs after injection, creates the engine from the Spring application
 * context, registers three filters and caches the services it returns; the other methods rely on
 * those cached fields. getAppList joins the approval rows from the activity-instance mapper with
 * user names from the optional user service. The other two lookups are thin wrappers, and all
 * public methods run in a transaction.
 */
package com.callevex.scrdc.workflow.service;

import com.google.common.base.Joiner;
import com.callevex.scrdc.frame.report.util.SpringContextHolder;
import com.callevex.scrdc.workflow.mapper.ActivityInstMapper;
import com.callevex.scrdc.workflow.mapper.WfWorkItemMapper;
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
 * DependsOn creates the springContextHolder bean first, because init reads the application context
 * through SpringContextHolder.
 */
@Component
@Transactional
@DependsOn("springContextHolder")
public class FlowUtilService {

    Logger logger = LoggerFactory.getLogger(FlowUtilService.class);
    
    // 流程引擎
    private ProcessEngine processEngine;
    // 流程实例
    private IProcessInstanceService procInstService;
    // 工作项
    private IWorkItemService workItemService;
    // 流程定义
    private IProcessDefineService proservice;
    // 流程引擎实例持久化对象
    private IProcessInstanceRepository procInstRep;

    private IActivityInstService activityInstService;

    @Autowired
    private ActivityInstMapper activityInstMapper;

    /**
     * Optional: with no IUserService bean this stays null, and getAppList then returns rows
     * without account names.
     */
    @Autowired(required = false)
    private IUserService<Long> userService;

    @Autowired
    private WfWorkItemMapper wfWorkItemMapper;

    // 初始化方法
    @PostConstruct
    public void init() {
        logger.info("初始化流程引擎...");

        // 引擎实例化
        processEngine = new ProcessEngineBuilder(SpringContextHolder.getApplicationContext()).buildProcessEngine();

        // 自定义添加流程拦截器
        processEngine.addFilter(new LoggerProcessFilter());
        processEngine.addFilter(new TransCtrlFilter());
        processEngine.addFilter(new DataSourceRelaDataFilter());

        // 获取流程实例服务
        procInstService = processEngine.getProcessInstanceService();
        // 获取工作实例服务
        workItemService = processEngine.getWorkItemService();
        // 流程定义服务
        proservice = processEngine.getProcessDefineService();

        activityInstService = processEngine.getActivityInstService();
        // 流程引擎实例持久化对象
        procInstRep = SpringContextHolder.getApplicationContext().getBean(IProcessInstanceRepository.class);

        logger.info("初始化流程引擎...完成!");
    }
    
    /**
     * 获取流程定义id
     * 
     * @param processinstid
     * @return
     */
    public String getProcessdefidByProcessinstid(Long processinstid) {
        // An unknown instance gives an empty string rather than the text "null".
        ProcessInstance processInstance = procInstService.findProcessById(processinstid);
        return processInstance != null ? String.valueOf(processInstance.getProcessDefId()) : "";
    }

    /**
     * 获取当前活动实例id
     *
     * @param processinstid
     * @return
     */
    public String getCurrentActId(Long processinstid) {
        return wfWorkItemMapper.getCurrentActId(processinstid);
    }
    
    /**
     * Returns the approval rows for a process instance, each with an accountname added from the
     * user service. If the last row has no participant, it gets the comma-joined names of all
     * participants linked to its work item.
     */
    public List<Map<String, Object>> getAppList(Long processinstid){
        // participant is read as a String holding a number; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        List<Map<String, Object>> appList = activityInstMapper.getAppList(processinstid);

        // 筛选包含 "participant" 属性且不为空的对象，并提取 "participant" 的值
        List<Long> participants = appList.stream()
                .filter(m -> Objects.nonNull(m.get("participant")))
                .map(m -> Long.parseLong((String) m.get("participant")))
                .collect(Collectors.toList());
        // Stays empty when there is no user service, so the map below is empty and no names are
        // filled in.
        List<UserBO> userBOS = new ArrayList<>();
        if (userService!=null) {
            userBOS = userService.listByIds(participants);
        }
        // Keyed by user id. When two users share an id the later one wins, so toMap does not throw
        // on the duplicate key.
        Map<Serializable, UserBO> userMap = userBOS.stream().collect(Collectors.toMap(UserBO::getUserId, Function.identity(), (u1, u2) -> u2));
        appList.forEach(m -> {
            Object participant = m.get("participant");
            if (Objects.nonNull(participant)) {
                Long p = Long.parseLong((String) participant);
                // A participant with no matching user leaves its row without an accountname.
                if (userMap.containsKey(p)) {
                    UserBO user = userMap.get(p);
                    m.put("accountname", user.getUserName());
                }
            }
        });
        // Needed because get(size - 1) below would throw on an empty list.
        if (appList.isEmpty()) {
            return appList;
        }
        // 设置最后一次应用
        Map<String, Object> appMap = appList.get( appList.size() - 1 );
        if (Objects.isNull(appMap.get("participant"))) {
            // The cast requires the mapper to return workitemid as a Long; any other numeric type
            // throws ClassCastException.
            Long workitemid = (Long) appMap.get("workitemid");
            List<Long> participantIds = activityInstMapper.getParticipantsByWorkitemId(workitemid);
            if (CollectionUtils.isNotEmpty(participantIds) && userService != null) {
                List<UserBO> userBOList = userService.listByIds(participantIds);
                List<String> userNames = userBOList.stream().map(UserBO::getUserName).collect(Collectors.toList());
                // skipNulls drops users with no name, so names A, null and B give "A,B".
                appMap.put("accountname", Joiner.on(",").skipNulls().join(userNames));
            }
        }
        return appList;
    }

    public ProcessEngine getProcessEngine() {
        return processEngine;
    }

    /**
     * Replaces only the engine field; the services cached by init still come from the earlier
     * engine.
     */
    public void setProcessEngine(ProcessEngine processEngine) {
        this.processEngine = processEngine;
    }

    public IProcessInstanceService getProcInstService() {
        return procInstService;
    }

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
