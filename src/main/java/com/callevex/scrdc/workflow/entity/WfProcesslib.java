/*
 * Maps a row of wf_processlib to a bean whose column mappings sit on the getters, so JPA goes
 * through the accessors. The key RES_ID has no generator, so every new instance needs its id set
 * before it is saved, through the one-argument constructor, the full constructor or setResId. The
 * remaining columns are nullable audit and model text fields.
 */
package com.callevex.scrdc.workflow.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "wf_processlib"
)
public class WfProcesslib implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Long resId;
	private Date resCreateDate;
	private String resCreator;
	private Date resEditDate;
	private String resEditor;
	private Long busiid;
	private String modelName;
	private String modelDesp;
	private String modelMemo;

	// Constructors

	/** default constructor */
	public WfProcesslib() {
	}

	/** minimal constructor */
	public WfProcesslib(Long resId) {
		// Builds an instance that holds only the key and leaves every other column null.
		this.resId = resId;
	}

	/** full constructor */
	public WfProcesslib(Long resId, Date resCreateDate, String resCreator,
			Date resEditDate, String resEditor, Long busiid, String modelName,
			String modelDesp, String modelMemo) {
		this.resId = resId;
		this.resCreateDate = resCreateDate;
		this.resCreator = resCreator;
		this.resEditDate = resEditDate;
		this.resEditor = resEditor;
		this.busiid = busiid;
		this.modelName = modelName;
		this.modelDesp = modelDesp;
		this.modelMemo = modelMemo;
	}

	// Property accessors
	@Id
	@Column(name = "RES_ID", unique = true, nullable = false, precision = 10, scale = 0)

	public Long getResId() {
		// Key values are assigned by the caller. A new row saved with a RES_ID that already exists
		// conflicts with the unique key.
		return this.resId;
	}

	public void setResId(Long resId) {
		this.resId = resId;
	}
	/**
	 * DATE keeps only the calendar day, so any time of day in a Date set here is lost once the row
	 * is written and reloaded.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "RES_CREATE_DATE", length = 7)

	public Date getResCreateDate() {
		return this.resCreateDate;
	}

	public void setResCreateDate(Date resCreateDate) {
		this.resCreateDate = resCreateDate;
	}

	@Column(name = "RES_CREATOR", length = 100)

	public String getResCreator() {
		return this.resCreator;
	}

	public void setResCreator(String resCreator) {
		this.resCreator = resCreator;
	}
	/**
	 * Uses the same day-only storage as the create date.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "RES_EDIT_DATE", length = 7)
	public Date getResEditDate() {
		return this.resEditDate;
	}

	public void setResEditDate(Date resEditDate) {
		this.resEditDate = resEditDate;
	}

	@Column(name = "RES_EDITOR", length = 100)
	public String getResEditor() {
		return this.resEditor;
	}

	public void setResEditor(String resEditor) {
		this.resEditor = resEditor;
	}

	
	@Column(name = "BUSIID", precision = 10, scale = 0)

	public Long getBusiid() {
		return this.busiid;
	}

	public void setBusiid(Long busiid) {
		this.busiid = busiid;
	}
	
	@Column(name = "MODEL_NAME", length = 100)

	public String getModelName() {
		return this.modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	
	@Column(name = "MODEL_DESP", length = 100)

	public String getModelDesp() {
		return this.modelDesp;
	}

	public void setModelDesp(String modelDesp) {
		this.modelDesp = modelDesp;
	}

	/**
	 * This column is wider than the other model text fields, but the 4000 length is only a mapping
	 * attribute and is not checked here.
	 */
	@Column(name = "MODEL_MEMO", length = 4000)

	public String getModelMemo() {
		return this.modelMemo;
	}

	public void setModelMemo(String modelMemo) {
		this.modelMemo = modelMemo;
	}

	
}
