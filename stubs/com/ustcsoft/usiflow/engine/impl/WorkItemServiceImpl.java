/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.impl;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class WorkItemServiceImpl implements IWorkItemService {
    private final JdbcTemplate jdbc;

    public WorkItemServiceImpl(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public List<WorkItem> queryPersonFinishedWorkItems(String userId) {
        return jdbc.query("select * from wf_workitem where PARTICIPANT = ? and CURRENTSTATE = ? order by WORKITEMID",
                Rows.of(WorkItem.class), userId, ProcessEngine.FINISHED);
    }
}
