/*
 * Spring Data repository for menu buttons keyed by a Long id.
 */
package com.callevex.scrdc.frame.webframe.base.dao;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenuBtn;
import com.callevex.scrdc.frame.webframe.core.entity.StateEnum;

import java.util.List;

public interface BaseMenuBtnDao extends BaseJpaRepository<BaseMenuBtn, Long> {

    /**
     * Query derived from the method name; passing LogicDelete.N with StateEnum.Y returns the
     * undeleted, enabled buttons.
     */
    List<BaseMenuBtn> findByLogicDeleteAndBtnState(LogicDelete logicDelete, StateEnum btnState);
}
