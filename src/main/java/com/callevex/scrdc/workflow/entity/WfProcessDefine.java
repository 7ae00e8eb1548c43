/*
 * Holds one workflow process definition row for MyBatis-Plus: each field maps to a column of
 * wf_processdefine, with PROCESSDEFID as the key. The class keeps no logic of its own beyond
 * accessors and value semantics. equals, hashCode and toString all read every field through its
 * getter in the same fixed order. Two instances are therefore equal only when all thirteen fields
 * match, including the long model text and both timestamps, not just when the ids match.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

/**
 * MyBatis-Plus binds this class to the named table, so renaming a field needs no schema change;
 * changing a column value in an annotation does.
 */
@TableName(value = "wf_processdefine")
public class WfProcessDefine implements Serializable{
	/**
	 * Pinned so that serialized instances stay readable after edits to the class; changing this
	 * number makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 3309009671643942189L;

	/**
	 * 流程编号
	 */
	@TableId(value = "PROCESSDEFID")
	private Long processDefId;
	/**
	 * 流程版本名称
	 */
	@TableField(value = "PROCESSDEFNAME")
	private String processDefName;
	/**
	 * 流程定义名称
	 */
	@TableField(value = "PROCESSCHNAME")
	private String processCHName;
	/**
	 * 流程描述
	 */
	@TableField(value = "DESCRIPTION")
	private String description;
	/**
	 * 流程状态
	 */
	@TableField(value = "CURRENTSTATE")
	private int currentState;
	/**
	 * 流程时限
	 */
	@TableField(value = "LIMITTIME")
	private long limitTime;
	/**
	 * 版本号
	 */
	@TableField(value = "VERSIONSIGN")
	private String versionSign;
	/**
	 * 模型文本
	 */
	@TableField(value = "PROCESSDEFCONTENT")
	private String processDefContent;
	/**
	 * 创建时间
	 */
	@TableField(value = "CREATETIME")
	private Date createTime;
	/**
	 * 创建人
	 */
	@TableField(value = "CREATOR")
	private String creator;
	/**
	 * 最后修改时间
	 */
	@TableField(value = "UPDATETIME")
	private Date updateTime;
	/**
	 * 最后修改人
	 */
	@TableField(value = "UPDATOR")
	private String updator;
	
	/**
	 * This field is mapped to its column like the others and also takes part in equals, hashCode
	 * and toString, although it carries no description comment.
	 */
	@TableField(value = "PROCESSDEFCODE")
	private String processDefCode;

	public Long getProcessDefId() {
		return processDefId;
	}

	public String getProcessDefName() {
		return processDefName;
	}

	public String getProcessCHName() {
		return processCHName;
	}

	public String getDescription() {
		return description;
	}

	public int getCurrentState() {
		return currentState;
	}

	public long getLimitTime() {
		return limitTime;
	}

	public String getVersionSign() {
		return versionSign;
	}

	public String getProcessDefContent() {
		return processDefContent;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getCreator() {
		return creator;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public String getUpdator() {
		return updator;
	}

	public String getProcessDefCode() {
		return processDefCode;
	}

	public void setProcessDefId(Long processDefId) {
		this.processDefId = processDefId;
	}

	public void setProcessDefName(String processDefName) {
		this.processDefName = processDefName;
	}

	public void setProcessCHName(String processCHName) {
		this.processCHName = processCHName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public void setLimitTime(long limitTime) {
		this.limitTime = limitTime;
	}

	public void setVersionSign(String versionSign) {
		this.versionSign = versionSign;
	}

	public void setProcessDefContent(String processDefContent) {
		this.processDefContent = processDefContent;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setUpdator(String updator) {
		this.updator = updator;
	}

	public void setProcessDefCode(String processDefCode) {
		this.processDefCode = processDefCode;
	}

	/**
	 * The checks run field by field and return false at the first difference, so putting cheap
	 * fields first only affects speed, not the result.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof WfProcessDefine)) return false;
		final WfProcessDefine other = (WfProcessDefine) o;
		// Asking the other object rather than this one lets a subclass that overrides canEqual
		// refuse to equal a plain WfProcessDefine, which keeps equals symmetric in both
		// directions.
		if (!other.canEqual(this)) return false;
		final Object this$processDefId = this.getProcessDefId();
		final Object other$processDefId = other.getProcessDefId();
		// Two nulls count as equal and a null against a non-null does not; equals is never called
		// on a null field.
		if (this$processDefId == null ? other$processDefId != null : !this$processDefId.equals(other$processDefId))
			return false;
		final Object this$processDefName = this.getProcessDefName();
		final Object other$processDefName = other.getProcessDefName();
		if (this$processDefName == null ? other$processDefName != null : !this$processDefName.equals(other$processDefName))
			return false;
		final Object this$processCHName = this.getProcessCHName();
		final Object other$processCHName = other.getProcessCHName();
		if (this$processCHName == null ? other$processCHName != null : !this$processCHName.equals(other$processCHName))
			return false;
		final Object this$description = this.getDescription();
		final Object other$description = other.getDescription();
		if (this$description == null ? other$description != null : !this$description.equals(other$description))
			return false;
		// The primitive fields are compared with != and default to 0 when never set, so two unset
		// instances match on these fields.
		if (this.getCurrentState() != other.getCurrentState()) return false;
		if (this.getLimitTime() != other.getLimitTime()) return false;
		final Object this$versionSign = this.getVersionSign();
		final Object other$versionSign = other.getVersionSign();
		if (this$versionSign == null ? other$versionSign != null : !this$versionSign.equals(other$versionSign))
			return false;
		final Object this$processDefContent = this.getProcessDefContent();
		final Object other$processDefContent = other.getProcessDefContent();
		if (this$processDefContent == null ? other$processDefContent != null : !this$processDefContent.equals(other$processDefContent))
			return false;
		final Object this$createTime = this.getCreateTime();
		final Object other$createTime = other.getCreateTime();
		// Date.equals compares millisecond values, so two dates for the same instant match even
		// when they are separate objects.
		if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
			return false;
		final Object this$creator = this.getCreator();
		final Object other$creator = other.getCreator();
		if (this$creator == null ? other$creator != null : !this$creator.equals(other$creator)) return false;
		final Object this$updateTime = this.getUpdateTime();
		final Object other$updateTime = other.getUpdateTime();
		if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
			return false;
		final Object this$updator = this.getUpdator();
		final Object other$updator = other.getUpdator();
		if (this$updator == null ? other$updator != null : !this$updator.equals(other$updator)) return false;
		final Object this$processDefCode = this.getProcessDefCode();
		final Object other$processDefCode = other.getProcessDefCode();
		if (this$processDefCode == null ? other$processDefCode != null : !this$processDefCode.equals(other$processDefCode))
			return false;
		return true;
	}

	/**
	 * Kept protected so that subclasses can narrow it; equals depends on it for the symmetry check
	 * above.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof WfProcessDefine;
	}

	@Override
	public int hashCode() {
		// The hash starts at 1 and, for each field in the same order as equals, multiplies by 59
		// and adds that field's hash. The int arithmetic may overflow and wrap, which is harmless
		// for a hash value.
		final int PRIME = 59;
		int result = 1;
		final Object $processDefId = this.getProcessDefId();
		// A null field adds the fixed value 43, so objects that differ only in where their nulls
		// sit still tend to hash differently.
		result = result * PRIME + ($processDefId == null ? 43 : $processDefId.hashCode());
		final Object $processDefName = this.getProcessDefName();
		result = result * PRIME + ($processDefName == null ? 43 : $processDefName.hashCode());
		final Object $processCHName = this.getProcessCHName();
		result = result * PRIME + ($processCHName == null ? 43 : $processCHName.hashCode());
		final Object $description = this.getDescription();
		result = result * PRIME + ($description == null ? 43 : $description.hashCode());
		result = result * PRIME + this.getCurrentState();
		final long $limitTime = this.getLimitTime();
		// The long is folded to an int by XORing its high and low halves. For example, 5 gives 0 ^
		// 5 = 5, and 4294967297 (high 1, low 1) gives 1 ^ 4294967297 = 4294967296, whose low 32
		// bits, and so the result, are 0.
		result = result * PRIME + (int) ($limitTime >>> 32 ^ $limitTime);
		final Object $versionSign = this.getVersionSign();
		result = result * PRIME + ($versionSign == null ? 43 : $versionSign.hashCode());
		final Object $processDefContent = this.getProcessDefContent();
		result = result * PRIME + ($processDefContent == null ? 43 : $processDefContent.hashCode());
		final Object $createTime = this.getCreateTime();
		result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
		final Object $creator = this.getCreator();
		result = result * PRIME + ($creator == null ? 43 : $creator.hashCode());
		final Object $updateTime = this.getUpdateTime();
		result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
		final Object $updator = this.getUpdator();
		result = result * PRIME + ($updator == null ? 43 : $updator.hashCode());
		final Object $processDefCode = this.getProcessDefCode();
		result = result * PRIME + ($processDefCode == null ? 43 : $processDefCode.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The whole processDefContent string goes into this text, so the output grows with the
		// stored model.
		return "WfProcessDefine(processDefId=" + this.getProcessDefId() + ", processDefName=" + this.getProcessDefName() + ", processCHName=" + this.getProcessCHName() + ", description=" + this.getDescription() + ", currentState=" + this.getCurrentState() + ", limitTime=" + this.getLimitTime() + ", versionSign=" + this.getVersionSign() + ", processDefContent=" + this.getProcessDefContent() + ", createTime=" + this.getCreateTime() + ", creator=" + this.getCreator() + ", updateTime=" + this.getUpdateTime() + ", updator=" + this.getUpdator() + ", processDefCode=" + this.getProcessDefCode() + ")";
	}
}
