/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.impl;

import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.service.filter.IProcessFilter;

import java.util.Date;
import java.util.List;

import org.dom4j.Element;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * Starting an instance: its row, a copy of its definition, the start activity finished by the user,
 * and each activity that a transition leaves the start for entered, with a work item whose candidates are
 * the activity's participants (the starting user when it names none). Nothing moves an instance further.
 */
public class ProcessInstanceServiceImpl implements IProcessInstanceService {
    private final ProcessEngine engine;
    private final JdbcTemplate jdbc;
    private final IProcessInstanceRepository repository;

    public ProcessInstanceServiceImpl(ProcessEngine engine, IProcessInstanceRepository repository) {
        this.engine = engine;
        this.jdbc = engine.getJdbcTemplate();
        this.repository = repository;
    }

    @Override
    public ProcessInstance findProcessById(Long processInstId) {
        return processInstId == null ? null : repository.findById(processInstId);
    }

    @Override
    public ProcessInstance createAndStartProcess(String processDefName, String userId) {
        List<ProcessDefine> defs = jdbc.query("select * from wf_processdefine where PROCESSDEFNAME = ? and CURRENTSTATE = ?"
                + " order by PROCESSDEFID desc", Rows.of(ProcessDefine.class), processDefName, ProcessEngine.PUBLISHED);
        if (defs.isEmpty()) {
            throw new IllegalStateException("没有已发布的流程定义: " + processDefName);
        }
        ProcessDefine def = defs.get(0);
        List<Element> acts = Rows.elements(def.getProcessDefContent(), "activity");
        Element start = acts.stream().filter(a -> "start".equals(a.attributeValue("type"))).findFirst()
                .orElseThrow(() -> new IllegalStateException("流程定义没有开始环节: " + processDefName));
        Date now = new Date();
        ProcessInstance pi = new ProcessInstance();
        pi.setProcessInstId(PrimaryKeyUtil.getPrimaryKey("processinst"));
        pi.setProcessDefId(def.getProcessDefId());
        pi.setProcessInstName(processDefName);
        pi.setCreator(userId);
        pi.setCurrentState(ProcessEngine.RUNNING);
        pi.setCreateTime(now);
        pi.setStartTime(now);
        repository.insert(pi);
        jdbc.update("insert into wf_processdefine_processinst (PROCESSINSTID, PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME,"
                + " DESCRIPTION, CURRENTSTATE, VERSIONSIGN, LIMITTIME, PROCESSDEFCONTENT, CREATETIME, CREATOR, UPDATETIME, UPDATOR)"
                + " select ?, PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, DESCRIPTION, CURRENTSTATE, VERSIONSIGN, LIMITTIME,"
                + " PROCESSDEFCONTENT, CREATETIME, CREATOR, UPDATETIME, UPDATOR from wf_processdefine where PROCESSDEFID = ?",
                pi.getProcessInstId(), def.getProcessDefId());
        for (IProcessFilter f : engine.getFilters()) {
            f.processStarted(engine, pi);
        }
        enter(pi, start, ProcessEngine.FINISHED, userId);
        for (Element t : Rows.elements(def.getProcessDefContent(), "transition")) {
            if (!start.attributeValue("id").equals(t.attributeValue("from"))) {
                continue;
            }
            Element dest = acts.stream().filter(a -> a.attributeValue("id").equals(t.attributeValue("to"))).findFirst()
                    .orElseThrow(() -> new IllegalStateException("连线指向不存在的环节: " + t.attributeValue("to")));
            for (IProcessFilter f : engine.getFilters()) {
                f.transitionTaken(engine, pi, element(start), element(dest));
            }
            long workItemId = enter(pi, dest, ProcessEngine.RUNNING, null);
            String candidates = dest.attributeValue("participants");
            for (String p : StringUtils.hasText(candidates) ? candidates.split(",") : new String[] {userId}) {
                jdbc.update("insert into wf_participant (WORKITEMID, PARTICIPANT) values (?,?)", workItemId, p.trim());
            }
        }
        return pi;
    }

    /** Inserts the activity instance and its work item; returns the work item's id. */
    private long enter(ProcessInstance pi, Element act, int state, String participant) {
        Date now = new Date();
        Date end = state == ProcessEngine.FINISHED ? now : null;
        long actInstId = PrimaryKeyUtil.getPrimaryKey("activityinst");
        jdbc.update("insert into wf_activityinst (ACTIVITYINSTID, ACTIVITYINSTNAME, ACTIVITYTYPE, ACTIVITYDEFID, PROCESSINSTID,"
                + " CURRENTSTATE, CREATETIME, STARTTIME, ENDTIME) values (?,?,?,?,?,?,?,?,?)", actInstId, act.attributeValue("name"),
                act.attributeValue("type"), act.attributeValue("id"), pi.getProcessInstId(), state, now, now, end);
        long workItemId = PrimaryKeyUtil.getPrimaryKey("workitem");
        jdbc.update("insert into wf_workitem (WORKITEMID, WORKITEMNAME, PROCESSINSTID, ACTIVITYINSTID, ACTIVITYDEFID, CURRENTSTATE,"
                + " PARTICIPANT, CREATETIME, ENDTIME) values (?,?,?,?,?,?,?,?,?)", workItemId, act.attributeValue("name"),
                pi.getProcessInstId(), actInstId, act.attributeValue("id"), state, participant, now, end);
        return workItemId;
    }

    static FreeActElement element(Element act) {
        return new FreeActElement(act.attributeValue("id"), act.attributeValue("name"), act.attributeValue("type"));
    }
}
