/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.service.filter;

import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;

import java.util.Date;

/** Records each transition taken in wf_transctrl. */
public class TransCtrlFilter implements IProcessFilter {
    @Override
    public void transitionTaken(ProcessEngine engine, ProcessInstance pi, FreeActElement src, FreeActElement dest) {
        engine.getJdbcTemplate().update("insert into wf_transctrl (TRANSCTRLID, SRCACTDEF_ID, DESTACTDEF_ID, SRCACTDEFNAME,"
                + " DESTACTDEFNAME, SRCACTTYPE, DESTACTTYPE, TRANSTIME, PROCESSINSTID, ISUSE) values (?,?,?,?,?,?,?,?,?,'0')",
                PrimaryKeyUtil.getPrimaryKey("transctrl"), src.getId(), dest.getId(), src.getName(), dest.getName(),
                src.getType(), dest.getType(), new Date(), pi.getProcessInstId());
    }
}
