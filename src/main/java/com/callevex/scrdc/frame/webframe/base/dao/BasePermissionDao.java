/*
 * Repository for fine-grained permissions keyed by a Long id, declaring no queries of its own.
 */
package com.callevex.scrdc.frame.webframe.base.dao;

import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.base.entity.BasePermission;

public interface BasePermissionDao extends BaseJpaRepository<BasePermission, Long> {
}
