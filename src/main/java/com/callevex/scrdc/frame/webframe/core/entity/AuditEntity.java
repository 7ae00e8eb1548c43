/*
 * Mapped base class that adds creation and update timestamps on top of the inherited delete flag.
 */
package com.callevex.scrdc.frame.webframe.core.entity;

import java.util.Date;

import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * 带审计字段的实体基类
 */
@Getter
@Setter
@MappedSuperclass
@EntityListeners(AuditingEntityListener.class)
public abstract class AuditEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * AuditingEntityListener fills these timestamps on persist and update, and only when JPA
     * auditing is enabled; otherwise they stay null unless set by hand.
     */
    @CreatedDate
    private Date createTime;

    @LastModifiedDate
    private Date updateTime;
}
