/*
 * Maps table base_msg_template, one message template. It holds a code and a name, the TEXT body,
 * the push method with an optional push parameter, and the receiver type with an optional receiver
 * parameter such as a role code. It also keeps the last modify time. BaseMsgPushInst and
 * BaseMsgTemplateParam store their own tmplId and tmplCode columns instead of JPA associations.
 * Changing a code here therefore leaves rows already written in those tables unchanged.
 */
package com.callevex.scrdc.frame.webframe.msg.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 消息推送模板
 */
@Entity
@Table(name = "base_msg_template")
public class BaseMsgTemplate implements Serializable {
    /**
     * Fixed so that serialized copies written earlier stay readable; changing it breaks them.
     */
    private static final long serialVersionUID = 8160446326933749940L;

    /**
     * 消息模板id
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    @Column(name = "tmpl_id", scale = 28, nullable = false)
    private Long tmplId;

    /**
     * 消息模板编码
     */
    @Column(name = "tmpl_code", length = 32, nullable = false)
    private String tmplCode;

    /**
     * 消息模板名称
     */
    @Column(name = "tmpl_name", length = 64, nullable = false)
    private String tmplName;

    /**
     * 消息模板，推送消息内容文本
     */
    @Column(name = "tmpl", columnDefinition = "TEXT", nullable = false)
    private String tmpl;

    /**
     * 消息推送方式
     */
    @Column(name = "push_method", scale = 6, nullable = false)
    private Integer pushMethod;

    /**
     * 消息推送方式参数
     */
    @Column(name = "push_param", length = 256)
    private String pushParam;

    /**
     * 消息推送接收方类型
     */
    @Column(name = "rcv_type", scale = 6,  nullable = false)
    private Integer rcvType;

    /**
     * 消息接收方类型对应的参数，如角色编码
     */
    @Column(name = "rcv_param", length = 256)
    private String rcvParam;

    /**
     * 修改时间
     */
    @Column(name = "modify_time", columnDefinition = "DATETIME", nullable = false)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Date modifyTime;

    public Long getTmplId() {
        return tmplId;
    }

    public String getTmplCode() {
        return tmplCode;
    }

    /**
     * BaseMsgTemplateDao.findFirstByTmplName derives its query from this property. No unique
     * constraint is declared on tmpl_name here, so when names repeat it returns just one matching
     * row.
     */
    public String getTmplName() {
        return tmplName;
    }

    public String getTmpl() {
        return tmpl;
    }

    public Integer getPushMethod() {
        return pushMethod;
    }

    public String getPushParam() {
        return pushParam;
    }

    public Integer getRcvType() {
        return rcvType;
    }

    /**
     * rcv_param and push_param are the only columns here declared without nullable = false, so
     * both getters may return null. Either can hold up to 256 characters.
     */
    public String getRcvParam() {
        return rcvParam;
    }

    /**
     * Jackson writes this value with pattern yyyy-MM-dd HH:mm:ss in GMT+8, whatever the server
     * zone is. For example, an instant at 00:00 UTC appears as 08:00:00. JSON input is read with
     * the same pattern and zone.
     */
    public Date getModifyTime() {
        return modifyTime;
    }

    public void setTmplId(final Long tmplId) {
        this.tmplId = tmplId;
    }

    public void setTmplCode(final String tmplCode) {
        this.tmplCode = tmplCode;
    }

    /**
     * tmpl_name is declared with length 64, and tmpl_code with length 32. Values longer than that
     * do not fit the mapped columns.
     */
    public void setTmplName(final String tmplName) {
        this.tmplName = tmplName;
    }

    public void setTmpl(final String tmpl) {
        this.tmpl = tmpl;
    }

    public void setPushMethod(final Integer pushMethod) {
        this.pushMethod = pushMethod;
    }

    public void setPushParam(final String pushParam) {
        this.pushParam = pushParam;
    }

    public void setRcvType(final Integer rcvType) {
        this.rcvType = rcvType;
    }

    public void setRcvParam(final String rcvParam) {
        this.rcvParam = rcvParam;
    }

    public void setModifyTime(final Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
