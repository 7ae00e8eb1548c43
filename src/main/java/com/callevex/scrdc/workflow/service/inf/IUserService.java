/*
 * Declares a paged user search and a bulk user fetch, generic over a Serializable id type.
 */
package com.callevex.scrdc.workflow.service.inf;

import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.bo.UserBO;

import java.io.Serializable;
import java.util.List;

public interface IUserService<ID extends Serializable> {
    PageObject<UserBO> page(Integer pageNum, Integer pageSize, String keyword, String middleClass);

    /**
     * Ids share the interface's ID type parameter.
     */
    List<UserBO> listByIds(List<ID> ids);
}
