/*
 * Repository for organizations keyed by Long id, with only the operations inherited from
 * BaseJpaRepository.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseOrg;

public interface BaseOrgDao extends BaseJpaRepository<BaseOrg, Long> {
}
