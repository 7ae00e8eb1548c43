/*
 * Maps table base_msg_template_param, one stored set of call parameters for a template. A row
 * holds the template id and code, an optional push method and push parameter, the parameter text,
 * and a creation time. BaseMsgPushInst.tmplParamId refers to a row here by its paramId. Only the
 * id, tmplId and tmplCode are declared not-null, so every other field may be absent.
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
 * 消息推送模板参数
 */
@Entity
@Table(name = "base_msg_template_param")
public class BaseMsgTemplateParam implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible across changes to the class.
     */
    private static final long serialVersionUID = 2728058161096192721L;

    /**
     * 消息推送模板调用参数ID
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    @Column(name = "param_id", scale = 28, nullable = false)
    private Long paramId;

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
     * 消息推送方式
     */
    @Column(name = "push_method", scale = 6)
    private Integer pushMethod;

    /**
     * 消息推送方式参数<br>
     * 指定邮件地址，指定消息平台接口uri
     */
    @Column(name = "push_param", length = 256)
    private String pushParam;


    /**
     * 消息调用参数
     */
    @Column(name = "params", columnDefinition = "TEXT")
    private String params;

    /**
     * 创建时间
     */
    @Column(name = "create_time", columnDefinition = "DATETIME")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    public Long getParamId() {
        return paramId;
    }

    public Long getTmplId() {
        return tmplId;
    }

    public String getTmplCode() {
        return tmplCode;
    }

    /**
     * pushMethod may be null here, because the column has no nullable = false. Unboxing it into an
     * int then throws NullPointerException.
     */
    public Integer getPushMethod() {
        return pushMethod;
    }

    public String getPushParam() {
        return pushParam;
    }

    public String getParams() {
        return params;
    }

    /**
     * No code in this class sets createTime on persist. Jackson formats it as yyyy-MM-dd HH:mm:ss
     * in GMT+8, so an instant at 16:00 UTC appears with hour 00 of the next day.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Leave this null on new rows so that the snowflake16 generator assigns it. A non-null id
     * makes JpaRepository.save merge the entity rather than insert it.
     */
    public void setParamId(final Long paramId) {
        this.paramId = paramId;
    }

    public void setTmplId(final Long tmplId) {
        this.tmplId = tmplId;
    }

    public void setTmplCode(final String tmplCode) {
        this.tmplCode = tmplCode;
    }

    public void setPushMethod(final Integer pushMethod) {
        this.pushMethod = pushMethod;
    }

    public void setPushParam(final String pushParam) {
        this.pushParam = pushParam;
    }

    public void setParams(final String params) {
        this.params = params;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }


}
