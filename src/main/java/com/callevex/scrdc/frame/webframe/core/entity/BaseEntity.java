/*
 * Mapped superclass that gives each subclass entity a logic_delete column, which new rows start as
 * N, so queries can leave out rows flagged deleted.
 */
package com.callevex.scrdc.frame.webframe.core.entity;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * 实体基类：逻辑删除标志，新记录为 N
 */
@Getter
@Setter
@MappedSuperclass
public abstract class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "logic_delete")
    private LogicDelete logicDelete = LogicDelete.N;
}
