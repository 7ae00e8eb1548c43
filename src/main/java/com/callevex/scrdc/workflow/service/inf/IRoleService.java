/*
 * Declares paged role lookups with keyword and type filters.
 */
package com.callevex.scrdc.workflow.service.inf;

import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.bo.RoleBO;

public interface IRoleService {
    PageObject<RoleBO> page(Integer pageNum, Integer pageSize, String keyword, Integer type);

    /**
     * Overload that takes a middleClass argument besides keyword and type.
     */
    PageObject<RoleBO> page(Integer pageNum, Integer pageSize, String keyword, Integer type, String middleClass);
}
