/*
 * Maps rows of wf_activityinst through JPA annotations rather than the MyBatis-Plus ones used by
 * the other entities, so a JPA provider reads and writes it. processinstid is a numeric link to a
 * process instance, while activitydefid is kept as a string. The four dates are independent
 * columns, and no ordering between them is enforced here. The accessors store and return values as
 * given, with no checks.
 */
package com.callevex.scrdc.workflow.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name="wf_activityinst")
public class WfActivityinst {
	/**
	 * The key comes from a table-based generator. With allocationSize 20 the provider reserves ids
	 * in blocks of 20 and hands them out without a database round trip. Ids left unused in a block
	 * are skipped after a restart, which leaves gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "wf_activityinst")
	@TableGenerator(name = "wf_activityinst",allocationSize =20)
	@Column(name="ACTIVITYINSTID")
	private Long activityinstid;
	@Column(name="ACTIVITYINSTNAME")
	private String activityinstname;
	@Column(name="DESCRIPTION")
	private String description;
	@Column(name="ACTIVITYTYPE")
	private String activitytype;
	@Column(name="ACTIVITYDEFID")
	private String activitydefid;
	@Column(name="PROCESSINSTID")
	private Long processinstid;
	/**
	 * State is stored as a raw numeric code, and nothing in this class restricts which values are
	 * allowed.
	 */
	@Column(name="CURRENTSTATE")
	private Long currentstate;
	@Column(name="LIMITTIME")
	private Long limittime;
	@Column(name="CREATETIME")
	private Date createtime;
	@Column(name="STARTTIME")
	private Date starttime;
	@Column(name="ENDTIME")
	private Date endtime;
	@Column(name="FINALTIME")
	private Date finaltime;
	public Long getActivityinstid() {
		return activityinstid;
	}
	public void setActivityinstid(Long activityinstid) {
		this.activityinstid = activityinstid;
	}
	public String getActivityinstname() {
		return activityinstname;
	}
	public void setActivityinstname(String activityinstname) {
		this.activityinstname = activityinstname;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getActivitytype() {
		return activitytype;
	}
	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}
	public String getActivitydefid() {
		return activitydefid;
	}
	public void setActivitydefid(String activitydefid) {
		this.activitydefid = activitydefid;
	}
	public Long getProcessinstid() {
		return processinstid;
	}
	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}
	public Long getCurrentstate() {
		return currentstate;
	}
	public void setCurrentstate(Long currentstate) {
		this.currentstate = currentstate;
	}
	public Long getLimittime() {
		return limittime;
	}
	public void setLimittime(Long limittime) {
		this.limittime = limittime;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public Date getStarttime() {
		return starttime;
	}
	public void setStarttime(Date starttime) {
		this.starttime = starttime;
	}
	public Date getEndtime() {
		return endtime;
	}
	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}
	public Date getFinaltime() {
		return finaltime;
	}
	public void setFinaltime(Date finaltime) {
		this.finaltime = finaltime;
	}
}
