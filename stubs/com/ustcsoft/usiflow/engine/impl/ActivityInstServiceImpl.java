/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.impl;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.TransCtrl;
import com.ustcsoft.usiflow.engine.service.IActivityInstService;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class ActivityInstServiceImpl implements IActivityInstService {
    private final JdbcTemplate jdbc;

    public ActivityInstServiceImpl(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public List<TransCtrl> findTransCtrls(Long processInstId) {
        return jdbc.query("select SRCACTDEF_ID srcActDefId, DESTACTDEF_ID destActDefId from wf_transctrl"
                + " where PROCESSINSTID = ? order by TRANSCTRLID", Rows.of(TransCtrl.class), processInstId);
    }

    @Override
    public List<ActivityInst> findWaitingAndTerminateAndRunningActivityInst(Long processInstId) {
        return jdbc.query("select * from wf_activityinst where PROCESSINSTID = ? and CURRENTSTATE <> ? order by ACTIVITYINSTID",
                Rows.of(ActivityInst.class), processInstId, ProcessEngine.FINISHED);
    }
}
