/*
 * Maps one row of wf_processdefine_processinst to a mutable bean with a no-argument constructor
 * and a getter and setter per column, so JPA can build instances and copy column values in and
 * out. The mapping annotations sit on the getters, which makes JPA read and write state through
 * the accessors rather than through the fields. The two date fields also carry Spring and fastjson
 * format annotations on the fields themselves; these shape web binding and JSON output, not
 * storage.
 */
package com.callevex.scrdc.workflow.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name="wf_processdefine_processinst"
)
@SuppressWarnings("serial")
public class WfProcessdefineProcessinst  implements Serializable {


    // Fields    
	@TableId("PROCESSINSTID")
	private Long processinstid;
	private Long processdefid;
	private String processdefname;
	private String processchname;
	private String description;
	private Long currentstate;
	private String versionsign;
	private Long limittime;
	private String processdefcontent;
	/**
	 * Spring parses request values for this field with a day-only pattern, and fastjson prints it
	 * the same way. A bound value therefore carries a time of midnight, and any stored time of day
	 * is dropped from JSON output, even though the column mapping on the getter keeps a full
	 * timestamp.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
	private Date createtime;
	private String creator;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
	private Date updatetime;
	private String updator;

    // Constructors

    /** default constructor */
    public WfProcessdefineProcessinst() {
    }

   
    // Property accessors
    @Id 
	@GeneratedValue(strategy=GenerationType.TABLE,generator="WF_PROCESSDEFINE_PROCESSINST")
   @TableGenerator(name = "WF_PROCESSDEFINE_PROCESSINST", allocationSize = 20)
        
    @Column(name="PROCESSINSTID", nullable=false, precision=10, scale=0, length = 22)

    public Long getProcessinstid() {
        // The annotations on this getter make it the identifier and make JPA use property access
        // for the whole entity, so JPA mapping annotations placed on fields would be ignored. Ids
        // come from the WF_PROCESSDEFINE_PROCESSINST table generator, which reserves 20 values per
        // trip to its table, so saved ids may leave gaps.
        return this.processinstid;
    }
    
    public void setProcessinstid(Long processinstid) {
        this.processinstid = processinstid;
    }
    
    @Column(name="PROCESSDEFID", nullable=true, precision=10, scale=0, length = 22)

    public Long getProcessdefid() {
        return this.processdefid;
    }
    
    public void setProcessdefid(Long processdefid) {
        this.processdefid = processdefid;
    }
    
    @Column(name="PROCESSDEFNAME", nullable=true, length=255)

    public String getProcessdefname() {
        return this.processdefname;
    }
    
    public void setProcessdefname(String processdefname) {
        this.processdefname = processdefname;
    }
    
    @Column(name="PROCESSCHNAME", nullable=true, length=255)

    public String getProcesschname() {
        return this.processchname;
    }
    
    public void setProcesschname(String processchname) {
        this.processchname = processchname;
    }
    
    @Column(name="DESCRIPTION", nullable=true, length=255)

    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Held as a nullable Long here, so a row without a state reads back as null rather than 0.
     */
    @Column(name="CURRENTSTATE", nullable=true, precision=10, scale=0, length = 22)

    public Long getCurrentstate() {
        return this.currentstate;
    }
    
    public void setCurrentstate(Long currentstate) {
        this.currentstate = currentstate;
    }
    
    @Column(name="VERSIONSIGN", nullable=true, length=255)

    public String getVersionsign() {
        return this.versionsign;
    }
    
    public void setVersionsign(String versionsign) {
        this.versionsign = versionsign;
    }
    
    @Column(name="LIMITTIME", nullable=true, precision=10, scale=0, length = 22)

    public Long getLimittime() {
        return this.limittime;
    }
    
    public void setLimittime(Long limittime) {
        this.limittime = limittime;
    }
    
    /**
     * The 4000 length only shapes generated schema and is not checked before writing, so whether
     * longer definition content is accepted is left to the database.
     */
    @Column(name="PROCESSDEFCONTENT", nullable=true, length=4000)

    public String getProcessdefcontent() {
        return this.processdefcontent;
    }
    
    public void setProcessdefcontent(String processdefcontent) {
        this.processdefcontent = processdefcontent;
    }
    /**
     * TIMESTAMP keeps both date and time in the column; the day-only formats on the field affect
     * only request binding and JSON output.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="CREATETIME", nullable=true, length=7)

    public Date getCreatetime() {
        return this.createtime;
    }
    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }
    
    @Column(name="CREATOR", nullable=true, length=255)

    public String getCreator() {
        return this.creator;
    }
    
    public void setCreator(String creator) {
        this.creator = creator;
    }
    /**
     * Uses the same split as createtime: a full timestamp in storage and a day-only pattern for
     * binding and JSON.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="UPDATETIME", nullable=true, length=7)

    public Date getUpdatetime() {
        return this.updatetime;
    }
    
    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }
    
    @Column(name="UPDATOR", nullable=true, length=255)

    public String getUpdator() {
        return this.updator;
    }
    
    public void setUpdator(String updator) {
        this.updator = updator;
    }
   

}
