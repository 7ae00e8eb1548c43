/*
 * Supplies the page templates available for a given business type id.
 */
package com.callevex.scrdc.workflow.service.inf;

import com.callevex.scrdc.workflow.service.bo.PageTemplateBO;

import java.util.List;

public interface IPageTemplateService {
    List<PageTemplateBO> getAll(Long busiId);
}
