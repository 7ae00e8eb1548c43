/*
 * Maps table base_msg_push_inst_detail, one row per receiver of a push instance. A row records the
 * receiver type and id, a push status, the creation time, and an optional text remark for a push
 * that did not succeed. instId ties the row to a BaseMsgPushInst only as a plain number.
 * BaseMsgPushInstDetailDao pages rows by that number and deletes them by template and parameter
 * ids.
 */
package com.callevex.scrdc.frame.webframe.msg.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 消息推送明细
 */
@Entity
@Table(name = "base_msg_push_inst_detail")
public class BaseMsgPushInstDetail implements Serializable {

    /**
     * Fixed so that serialized copies stay compatible; altering it makes older copies fail to
     * deserialize.
     */
    private static final long serialVersionUID = 659946360114648518L;
    /**
     * 消息推送实例明细ID
     */
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    @Id
    @Column(name = "detail_id", scale = 28, nullable = false)
    private Long detailId;

    /**
     * 消息推送实例ID
     */
    @Column(name = "inst_id", scale = 28, nullable = false)
    private Long instId;

    /**
     * 接收者类型
     */
    @Column(name = "rcvr_type", scale = 6, nullable = false)
    private Integer rcvrType;

    /**
     * 推送对象
     */
    @Column(name = "rcvr_id", scale = 28, nullable = false)
    private Long rcvrId;

    /**
     * 消息推送状态
     */
    @Column(name = "push_sts", scale = 6, nullable = false)
    private Integer pushSts;

    /**
     * 创建时间
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", nullable = false)
    private Date createTime;

    /**
     * 推送不成功备注
     */
    @Column(name = "rmk", columnDefinition = "TEXT")
    private String rmk;

    public Long getDetailId() {
        return detailId;
    }

    /**
     * BaseMsgPushInstDetailDao.findByInstId derives its query from this property name, so renaming
     * instId breaks that method.
     */
    public Long getInstId() {
        return instId;
    }

    public Integer getRcvrType() {
        return rcvrType;
    }

    public Long getRcvrId() {
        return rcvrId;
    }

    public Integer getPushSts() {
        return pushSts;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * rmk is the only column here declared without nullable = false, so it is null on rows that
     * carry no remark. Because it maps to a TEXT column, no length attribute caps it.
     */
    public String getRmk() {
        return rmk;
    }

    public void setDetailId(final Long detailId) {
        this.detailId = detailId;
    }

    public void setInstId(final Long instId) {
        this.instId = instId;
    }

    public void setRcvrType(final Integer rcvrType) {
        this.rcvrType = rcvrType;
    }

    public void setRcvrId(final Long rcvrId) {
        this.rcvrId = rcvrId;
    }

    public void setPushSts(final Integer pushSts) {
        this.pushSts = pushSts;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setRmk(final String rmk) {
        this.rmk = rmk;
    }


}
