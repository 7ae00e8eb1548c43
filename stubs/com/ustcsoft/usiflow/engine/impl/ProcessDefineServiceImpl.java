/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.impl;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class ProcessDefineServiceImpl implements IProcessDefineService {
    private final JdbcTemplate jdbc;

    public ProcessDefineServiceImpl(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public boolean isUniqueProcessDefine(String processDefName, String versionSign) {
        return jdbc.queryForObject("select count(*) from wf_processdefine where PROCESSDEFNAME <=> ? and VERSIONSIGN <=> ?",
                Integer.class, processDefName, versionSign) == 0;
    }

    @Override
    public ProcessDefine findProcessDefine(Long processDefId) {
        List<ProcessDefine> list = jdbc.query("select * from wf_processdefine where PROCESSDEFID = ?",
                Rows.of(ProcessDefine.class), processDefId);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void updateProcessDefine(ProcessDefine pd) {
        jdbc.update("update wf_processdefine set PROCESSDEFNAME=?, PROCESSCHNAME=?, DESCRIPTION=?, LIMITTIME=?, VERSIONSIGN=?,"
                + " PROCESSDEFCONTENT=?, UPDATETIME=?, UPDATOR=? where PROCESSDEFID=?", pd.getProcessDefName(), pd.getProcessCHName(),
                pd.getDescription(), pd.getLimitTime(), pd.getVersionSign(), pd.getProcessDefContent(), pd.getUpdateTime(),
                pd.getUpdator(), pd.getProcessDefId());
    }

    @Override
    public void insertProcessDefine(ProcessDefine pd) {
        jdbc.update("insert into wf_processdefine (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, DESCRIPTION, CURRENTSTATE, LIMITTIME,"
                + " VERSIONSIGN, PROCESSDEFCONTENT, CREATETIME, CREATOR, UPDATETIME, UPDATOR) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                pd.getProcessDefId(), pd.getProcessDefName(), pd.getProcessCHName(), pd.getDescription(), pd.getCurrentState(),
                pd.getLimitTime(), pd.getVersionSign(), pd.getProcessDefContent(), pd.getCreateTime(), pd.getCreator(),
                pd.getUpdateTime(), pd.getUpdator());
    }

    @Override
    public void deleteProcessDefine(long processDefId) {
        jdbc.update("delete from wf_processdefine where PROCESSDEFID = ?", processDefId);
    }

    @Override
    public void publishProcessDefine(String processDefName, Long processDefId) {
        jdbc.update("update wf_processdefine set CURRENTSTATE = ? where PROCESSDEFID = ?", ProcessEngine.PUBLISHED, processDefId);
    }
}
