/*
 * Maps one row of table base_msg_pend, a delivery still waiting to be sent: the push instance it
 * belongs to, the push method, and the receiver's type and id. instId holds a BaseMsgPushInst key
 * as a plain number rather than a JPA association, so loading a row never loads its instance and
 * JPA cascades nothing between them.
 */
package com.callevex.scrdc.frame.webframe.msg.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 消息推送待处理队列
 */
@Entity
@Table(name = "base_msg_pend")
public class BaseMsgPend implements Serializable {

    /**
     * Kept fixed so earlier serialized copies of this class stay readable; changing it makes them
     * fail to deserialize.
     */
    private static final long serialVersionUID = -4614243956687467481L;

    /**
     * 消息待处理id
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    @Column(name = "pend_id", scale = 28, nullable = false)
    private Long pendId;

    /**
     * 消息推送实例ID
     */
    @Column(name = "inst_id", scale = 28, nullable = false)
    private Long instId;

    /**
     * 推送方式
     */
    @Column(name = "push_method", scale = 6, nullable = false)
    private Integer pushMethod;

    /**
     * 接收者类型
     */
    @Column(name = "rcvr_type", scale = 6, nullable = false)
    private Integer rcvrType;

    /**
     * 接收者ID
     */
    @Column(name = "rcvr_id", scale = 28, nullable = false)
    private Long rcvrId;

    public Long getPendId() {
        return pendId;
    }

    /**
     * BaseMsgPendDao.findByInstId derives its query from this property's name, so renaming instId
     * breaks that method at startup.
     */
    public Long getInstId() {
        return instId;
    }

    public Integer getPushMethod() {
        return pushMethod;
    }

    public Integer getRcvrType() {
        return rcvrType;
    }

    public Long getRcvrId() {
        return rcvrId;
    }

    /**
     * Leave this null on new rows, because the snowflake16 generator assigns it on persist; with a
     * non-null id, JpaRepository.save treats the entity as existing and merges instead of
     * inserting.
     */
    public void setPendId(final Long pendId) {
        this.pendId = pendId;
    }

    public void setInstId(final Long instId) {
        this.instId = instId;
    }

    public void setPushMethod(final Integer pushMethod) {
        this.pushMethod = pushMethod;
    }

    public void setRcvrType(final Integer rcvrType) {
        this.rcvrType = rcvrType;
    }

    public void setRcvrId(final Long rcvrId) {
        this.rcvrId = rcvrId;
    }
}
