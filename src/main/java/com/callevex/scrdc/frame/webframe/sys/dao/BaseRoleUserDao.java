/*
 * Repository over BaseRoleUser rows for role membership. Two paged queries list users relative to
 * a role and an organisation, both narrowed by searchText. The @Modifying checkout call takes a
 * role and a list of user ids and returns an int row count, so it needs a transaction. Two lookups
 * read by user id or by role id.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRoleUser;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.query.Param;

/**
 * 角色管理-用户
 */
public interface BaseRoleUserDao extends BaseJpaRepository<BaseRoleUser, Long> {

    /**
     * Rows come back as raw Map objects keyed by column name, so callers read values without type
     * checks. Paging and sorting come from the Pageable.
     */
    @SqlId
    Page<Map> userInRoleAndOrg(@Param("roleId") Long roleId, @Param("orgId") Long orgId, Pageable pageable, @SqlLike @Param("searchText") String searchText);

    @SqlId
    Page<Map> userNotInRoleAndOrg(@Param("roleId") Long roleId, @Param("orgId") Long orgId, Pageable pageable, @SqlLike @Param("searchText") String searchText);

    @SqlId
    @Modifying
    int checkout(@Param("roleId") Long roleId, @Param("userids") List<Long> userids);

    @SqlId
    List<String> findRoleNameByUserId(@Param("userId") Long userId);

    @SqlId
    List<BaseRoleUser> findByRoleId(@Param("roleId") Long roleId);
}
