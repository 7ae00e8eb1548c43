/*
 * Maps table base_msg_push_inst, one row per sending of a template. A row holds the template's id
 * and code, an optional template-parameter id, a status, planned and actual push counts, and
 * create and modify times. BaseMsgPend and BaseMsgPushInstDetail rows point back here through
 * their own instId values. BaseMsgPushInstDao pages and deletes these rows by tmplId and paramId.
 * The not-null columns get no default in this class, so the caller fills them before saving.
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
 * 消息推送信息
 */
@Entity
@Table(name = "base_msg_push_inst")
public class BaseMsgPushInst implements Serializable {
    /**
     * Fixed so that serialized instances written earlier can still be read; changing it breaks
     * that.
     */
    private static final long serialVersionUID = 5002656965555884213L;

    /**
     * 消息推送实例ID
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    @Column(name = "inst_id", scale = 28, nullable = false)
    private Long instId;

    /**
     * 消息推送模板ID
     */
    @Column(name = "tmpl_id", scale = 28, nullable = false)
    private Long tmplId;

    /**
     * 消息推送模板编码
     */
    @Column(name = "tmpl_code", length = 32, nullable = false)
    private String tmplCode;

    /**
     * 消息调用参数ID
     */
    @Column(name = "tmpl_param_id", scale = 28)
    private Long tmplParamId;

    /**
     * 消息推送状态
     */
    @Column(name = "push_sts", scale = 6, nullable = false)
    private Integer pushSts;

    /**
     * 预计推送次数
     */
    @Column(name = "target_num", scale = 11, nullable = false)
    private Integer targetNum;

    /**
     * 实际消息推送次数
     */
    @Column(name = "finish_num", scale = 11, nullable = false)
    private Integer finishNum;

    /**
     * 创建时间
     */
    @Column(name = "create_time", columnDefinition = "DATETIME", nullable = false)
    private Date createTime;

    /**
     * 修改时间
     */
    @Column(name = "modify_time", columnDefinition = "DATETIME", nullable = false)
    private Date modifyTime;

    public Long getInstId() {
        return instId;
    }

    public Long getTmplId() {
        return tmplId;
    }

    public String getTmplCode() {
        return tmplCode;
    }

    /**
     * tmpl_param_id is the only column here declared without nullable = false, so this may be null
     * for a push made without a stored parameter record. When it is set, it holds a
     * BaseMsgTemplateParam.paramId value.
     */
    public Long getTmplParamId() {
        return tmplParamId;
    }

    public Integer getPushSts() {
        return pushSts;
    }

    public Integer getTargetNum() {
        return targetNum;
    }

    /**
     * Both counters are boxed Integers, so on an object not yet filled in, unboxing a null
     * finishNum or targetNum into int throws NullPointerException. Check them for null before
     * doing arithmetic.
     */
    public Integer getFinishNum() {
        return finishNum;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    /**
     * Normally left null on new rows so the snowflake16 generator assigns it; a non-null id makes
     * JpaRepository.save merge instead of insert.
     */
    public void setInstId(final Long instId) {
        this.instId = instId;
    }

    public void setTmplId(final Long tmplId) {
        this.tmplId = tmplId;
    }

    public void setTmplCode(final String tmplCode) {
        this.tmplCode = tmplCode;
    }

    public void setTmplParamId(final Long tmplParamId) {
        this.tmplParamId = tmplParamId;
    }

    public void setPushSts(final Integer pushSts) {
        this.pushSts = pushSts;
    }

    public void setTargetNum(final Integer targetNum) {
        this.targetNum = targetNum;
    }

    public void setFinishNum(final Integer finishNum) {
        this.finishNum = finishNum;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Nothing in this class refreshes modifyTime on update, so any code that changes a row also
     * sets this value itself.
     */
    public void setModifyTime(final Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
