/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.repository.impl;

import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/** Process instances in wf_processinst. */
public class JdbcProcessInstanceRepository implements IProcessInstanceRepository {
    private final JdbcTemplate jdbc;

    public JdbcProcessInstanceRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    @Override
    public void insert(ProcessInstance pi) {
        jdbc.update("insert into wf_processinst (PROCESSINSTID, PROCESSDEFID, PROCESSINSTNAME, CREATOR, CURRENTSTATE, SUBFLOW, LIMITNUM,"
                + " CREATETIME, STARTTIME) values (?,?,?,?,?,'M',0,?,?)", pi.getProcessInstId(), pi.getProcessDefId(),
                pi.getProcessInstName(), pi.getCreator(), pi.getCurrentState(), pi.getCreateTime(), pi.getStartTime());
    }

    @Override
    public ProcessInstance findById(long processInstId) {
        BeanPropertyRowMapper<ProcessInstance> mapper = new BeanPropertyRowMapper<>(ProcessInstance.class);
        mapper.setPrimitivesDefaultedForNullValue(true);
        List<ProcessInstance> list = jdbc.query("select * from wf_processinst where PROCESSINSTID = ?", mapper, processInstId);
        return list.isEmpty() ? null : list.get(0);
    }
}
