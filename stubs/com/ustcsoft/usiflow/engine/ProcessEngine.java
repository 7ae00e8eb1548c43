/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine;

import com.ustcsoft.usiflow.engine.impl.ActivityInstServiceImpl;
import com.ustcsoft.usiflow.engine.impl.FreeFlowServiceImpl;
import com.ustcsoft.usiflow.engine.impl.ProcessDefineServiceImpl;
import com.ustcsoft.usiflow.engine.impl.ProcessInstanceServiceImpl;
import com.ustcsoft.usiflow.engine.impl.WorkItemServiceImpl;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.service.IActivityInstService;
import com.ustcsoft.usiflow.engine.service.IFreeFlowService;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.service.filter.IProcessFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The engine: its services work directly on the wf_* tables. States: definitions 1 new, 3 published,
 * 4 cancelled; instances, activities and work items 10 running, 12 finished.
 */
public class ProcessEngine {
    public static final int PUBLISHED = 3;
    public static final int RUNNING = 10;
    public static final int FINISHED = 12;

    private final JdbcTemplate jdbcTemplate;
    private final List<IProcessFilter> filters = new CopyOnWriteArrayList<>();
    private final IProcessDefineService processDefineService;
    private final IProcessInstanceService processInstanceService;
    private final IActivityInstService activityInstService;
    private final IWorkItemService workItemService;
    private final IFreeFlowService freeFlowService;

    public ProcessEngine(JdbcTemplate jdbcTemplate, IProcessInstanceRepository repository) {
        this.jdbcTemplate = jdbcTemplate;
        processDefineService = new ProcessDefineServiceImpl(jdbcTemplate);
        processInstanceService = new ProcessInstanceServiceImpl(this, repository);
        activityInstService = new ActivityInstServiceImpl(jdbcTemplate);
        workItemService = new WorkItemServiceImpl(jdbcTemplate);
        freeFlowService = new FreeFlowServiceImpl(jdbcTemplate);
    }

    public void addFilter(IProcessFilter filter) {
        filters.add(filter);
    }

    public List<IProcessFilter> getFilters() {
        return filters;
    }

    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    public IProcessDefineService getProcessDefineService() {
        return processDefineService;
    }

    public IProcessInstanceService getProcessInstanceService() {
        return processInstanceService;
    }

    public IActivityInstService getActivityInstService() {
        return activityInstService;
    }

    public IWorkItemService getWorkItemService() {
        return workItemService;
    }

    public IFreeFlowService getFreeFlowService() {
        return freeFlowService;
    }
}
