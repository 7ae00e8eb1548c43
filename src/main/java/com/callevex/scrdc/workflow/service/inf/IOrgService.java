/*
 * Supplies the full organization list for participant selection.
 */
package com.callevex.scrdc.workflow.service.inf;

import com.callevex.scrdc.workflow.service.bo.OrgBO;

import java.util.List;

public interface IOrgService {
    List<OrgBO> getOrgList();
}
