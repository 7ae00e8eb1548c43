/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.impl;

import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;
import com.ustcsoft.usiflow.engine.service.IFreeFlowService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;

public class FreeFlowServiceImpl implements IFreeFlowService {
    private final JdbcTemplate jdbc;

    public FreeFlowServiceImpl(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /** Reads the instance's copy of its definition, or the definition itself when there is no copy. */
    @Override
    public List<FreeActElement> queryCustomPossibleNextActsOfFreeActivity(Long processInstId, long processDefId, String currentActDefId) {
        List<String> xml = jdbc.queryForList("select c from (select 0 k, PROCESSDEFCONTENT c from wf_processdefine_processinst"
                + " where PROCESSINSTID = ? union all select 1, PROCESSDEFCONTENT from wf_processdefine where PROCESSDEFID = ?) t order by k",
                String.class, processInstId, processDefId);
        if (xml.isEmpty()) {
            throw new IllegalArgumentException("流程定义不存在: " + processDefId);
        }
        return Rows.elements(xml.get(0), "activity").stream().filter(a -> !a.attributeValue("id").equals(currentActDefId))
                .map(ProcessInstanceServiceImpl::element).collect(Collectors.toList());
    }
}
