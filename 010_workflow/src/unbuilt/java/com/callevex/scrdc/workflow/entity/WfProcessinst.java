/*
 * Maps a row of wf_processinst to an entity whose persistent state is read and written through its
 * fields, because the identifier annotation sits on a field. Plain columns load and save as usual.
 * The formula fields are filled at load time by subselects into wf_processdefine and the business
 * type tables, and they are never written back. One field is transient and lives only in memory.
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
import javax.persistence.Transient;

import org.hibernate.annotations.Formula;

/**
 * The id comes from a table generator named WF_PROCESSINST that reserves 20 values per trip to its
 * table, so ids of saved rows may leave gaps.
 */
@Entity
@Table(name = "wf_processinst")
public class WfProcessinst {


    // Fields
	  @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_PROCESSINST")
    @TableGenerator(name = "WF_PROCESSINST", allocationSize = 20)
    @Column(name = "PROCESSINSTID")
	private Long processinstid;
    /**
     * The formula subselects below match on this row's PROCESSDEFID column. A null or unmatched
     * definition id therefore leaves processchname, processdefname, versionsign and istimeout null
     * after loading.
     */
    @Column(name = "PROCESSDEFID")
    private Long processdefid;
    @Column(name = "PROCESSINSTNAME")
	private String processinstname;
    @Column(name = "CREATOR")
	private String creator;
    /**
     * Because this field is a primitive int, a new instance starts at 0, and a NULL in this column
     * cannot be loaded into it.
     */
    @Column(name = "CURRENTSTATE")
	private int currentstate;
    @Column(name = "SUBFLOW")
	private String subflow;
    /**
     * This is also a primitive, with the same 0 default and the same NULL restriction as
     * currentstate.
     */
    @Column(name = "LIMITNUM")
	private int limitnum;
    @Column(name = "CREATETIME")
	private Date createtime;
    @Column(name = "STARTTIME")
	private Date starttime;
    @Column(name = "ENDTIME")
	private Date endtime;
    @Column(name = "FINALTIME")
	private Date finaltime;
    @Column(name = "MAINPROCINSTID")
	private Long mainProcinstid;
    @Column(name = "PARENTPROCINSTID")
    private Long parentProcinstid;
    @Column(name = "ACTIVITYINSTID")
    private Long activityinstid;
    /**
     * Formula fields are computed by the database inside the select that loads this entity.
     * Hibernate leaves them out of inserts and updates, so their setters change only the in-memory
     * value.
     */
    @Formula("(select pd.PROCESSCHNAME from wf_processdefine pd where pd.PROCESSDEFID= PROCESSDEFID)")
    private String processchname;
    @Formula("(select pd.PROCESSDEFNAME from wf_processdefine pd where pd.PROCESSDEFID= PROCESSDEFID)")
    private String processdefname;
    @Formula("(select pd.VERSIONSIGN from wf_processdefine pd where pd.PROCESSDEFID= PROCESSDEFID)")
    private String versionsign;
    /**
     * Holds the definition's LIMITTIME column converted to a String; the getter returns it
     * unchanged.
     */
    @Formula("(select pd.LIMITTIME from wf_processdefine pd where pd.PROCESSDEFID= PROCESSDEFID)")
    private String istimeout;
    /**
     * Reaches the business type through the stf_business_process rows whose DESIGN_NAME equals
     * this instance's PROCESSINSTNAME. The subselect must yield at most one row, and no match
     * leaves level null.
     */
    @Formula("(select type.LEVELS from stf_business_type type LEFT JOIN stf_business_process p on TYPE.RES_ID=p.BUSINESS_TYPE_ID where p.DESIGN_NAME=PROCESSINSTNAME)")
    private String level;
    /**
     * Not mapped to any column, so it stays null after loading unless code sets it.
     */
    @Transient
    private String currentstatetext;
    
    public Long getProcessinstid() {
		return processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public String getProcessinstname() {
		return processinstname;
	}

	public void setProcessinstname(String processinstname) {
		this.processinstname = processinstname;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getCurrentstate() {
		return currentstate;
	}

	public void setCurrentstate(int currentstate) {
		this.currentstate = currentstate;
	}
	public String getSubflow() {
		return subflow;
	}

	public void setSubflow(String subflow) {
		this.subflow = subflow;
	}

	public int getLimitnum() {
		return limitnum;
	}

	public void setLimitnum(int limitnum) {
		this.limitnum = limitnum;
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

  
    public String getProcesschname() {
        return this.processchname;
    }
    
    public void setProcesschname(String processchname) {
        this.processchname = processchname;
    }
    
    public String getProcessdefname() {
        return this.processdefname;
    }
    
    public void setProcessdefname(String processdefname) {
        this.processdefname = processdefname;
    }
    
    public String getVersionsign() {
        return this.versionsign;
    }
    
    public void setVersionsign(String versionsign) {
        this.versionsign = versionsign;
    }

	public Long getProcessdefid() {
		return processdefid;
	}

	public void setProcessdefid(Long processdefid) {
		this.processdefid = processdefid;
	}

	public String getIstimeout() {
		return istimeout;
	}

	/**
	 * The new value is not saved, because the field is a formula that is recomputed on every load.
	 */
	public void setIstimeout(String istimeout) {
		this.istimeout = istimeout;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Long getMainProcinstid() {
		return mainProcinstid;
	}

	public void setMainProcinstid(Long mainProcinstid) {
		this.mainProcinstid = mainProcinstid;
	}

	public Long getParentProcinstid() {
		return parentProcinstid;
	}

	public void setParentProcinstid(Long parentProcinstid) {
		this.parentProcinstid = parentProcinstid;
	}

	public Long getActivityinstid() {
		return activityinstid;
	}

	public void setActivityinstid(Long activityinstid) {
		this.activityinstid = activityinstid;
	}

	public String getCurrentstatetext() {
		return currentstatetext;
	}

	public void setCurrentstatetext(String currentstatetext) {
		this.currentstatetext = currentstatetext;
	}

}
