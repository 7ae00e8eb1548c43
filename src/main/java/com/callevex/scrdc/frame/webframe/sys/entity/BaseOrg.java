/*
 * JPA entity for an organisation node. orgPid holds the parent organisation's id, so rows form a
 * tree linked by id value only. No association is mapped, so moving between parent and child rows
 * takes separate lookups. orgCode, orgFullName and orgName are plain strings, and orderNo is a
 * sort number. The key comes from the snowflake16 generator on persist.
 */
package com.callevex.scrdc.frame.webframe.sys.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class BaseOrg extends BaseEntity {

    /**
     * 机构编号
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long orgId;
    /**
     * 父机构编号
     */
    private Long orgPid;
    /**
     * 机构编码
     */
    private String orgCode;
    /**
     * 机构全称
     */
    private String orgFullName;
    /**
     * 机构简称
     */
    private String orgName;
    /**
     * 排序号
     */
    private Integer orderNo;

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    /**
     * Any Long or null is accepted here, so a root organisation can simply have no parent id.
     */
    public void setOrgPid(Long orgPid) {
        this.orgPid = orgPid;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public Long getOrgId() {
        return orgId;
    }

    public Long getOrgPid() {
        return orgPid;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Returns a boxed Integer, so an unset sort number stays null rather than 0, and comparisons
     * must handle null.
     */
    public Integer getOrderNo() {
        return orderNo;
    }
}
