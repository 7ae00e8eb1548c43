/*
 * Records one transition between two activities of a process instance, with source and destination
 * ids, names and types, the time of the move and flags for whether the move is in use. The entity
 * is stored through MyBatis-Plus, and its id is a primitive long. equals and hashCode compare
 * every field through the getters, in the same order, so two records are equal only when all
 * eleven fields match.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

/**
 * With no value given, the table name comes from the class name under MyBatis-Plus's configured
 * naming rules, so changing that configuration or renaming the class changes which table is used.
 */
@TableName
public class WfTransctrl implements Serializable {
	/**
	 * As a primitive long, this id holds 0 until it is set, and equals treats two unset ids as
	 * equal.
	 */
	@TableId
	private long transctrlid;
	/**
	 * These fields have no column annotation, so their column names come from the field names
	 * under the configured naming strategy. The mixed-case srcactdefId and destactdefId depend on
	 * that strategy to match their columns.
	 */
	private String srcactdefId;
	private String destactdefId;
	private String srcactdefname;
	private String destactdefname;
	private String srcacttype;
	private String destacttype;
	private Date transtime;
	private long processinstid;
	/**
	 * Both flags are Strings, so callers must compare them with equals; a check using == against a
	 * literal can fail even when the text matches.
	 */
	private String isuse; // 0:已流转未退回，1:未流转或已退回
	private String isstartdestact;// 流程引擎判断该环节是否启动流程实例

	public long getTransctrlid() {
		return transctrlid;
	}

	public String getSrcactdefId() {
		return srcactdefId;
	}

	public String getDestactdefId() {
		return destactdefId;
	}

	public String getSrcactdefname() {
		return srcactdefname;
	}

	public String getDestactdefname() {
		return destactdefname;
	}

	public String getSrcacttype() {
		return srcacttype;
	}

	public String getDestacttype() {
		return destacttype;
	}

	public Date getTranstime() {
		return transtime;
	}

	public long getProcessinstid() {
		return processinstid;
	}

	public String getIsuse() {
		return isuse;
	}

	public String getIsstartdestact() {
		return isstartdestact;
	}

	public void setTransctrlid(long transctrlid) {
		this.transctrlid = transctrlid;
	}

	public void setSrcactdefId(String srcactdefId) {
		this.srcactdefId = srcactdefId;
	}

	public void setDestactdefId(String destactdefId) {
		this.destactdefId = destactdefId;
	}

	public void setSrcactdefname(String srcactdefname) {
		this.srcactdefname = srcactdefname;
	}

	public void setDestactdefname(String destactdefname) {
		this.destactdefname = destactdefname;
	}

	public void setSrcacttype(String srcacttype) {
		this.srcacttype = srcacttype;
	}

	public void setDestacttype(String destacttype) {
		this.destacttype = destacttype;
	}

	public void setTranstime(Date transtime) {
		this.transtime = transtime;
	}

	public void setProcessinstid(long processinstid) {
		this.processinstid = processinstid;
	}

	public void setIsuse(String isuse) {
		this.isuse = isuse;
	}

	public void setIsstartdestact(String isstartdestact) {
		this.isstartdestact = isstartdestact;
	}

	/**
	 * Returns false at the first field that differs, and null string or date fields are equal only
	 * to null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof WfTransctrl)) return false;
		final WfTransctrl other = (WfTransctrl) o;
		// The other object's canEqual is consulted so that a subclass which narrows canEqual
		// cannot be equal to a plain WfTransctrl in one direction only.
		if (!other.canEqual(this)) return false;
		// The two primitive long fields are compared directly with !=, without boxing.
		if (this.getTransctrlid() != other.getTransctrlid()) return false;
		final Object this$srcactdefId = this.getSrcactdefId();
		final Object other$srcactdefId = other.getSrcactdefId();
		if (this$srcactdefId == null ? other$srcactdefId != null : !this$srcactdefId.equals(other$srcactdefId))
			return false;
		final Object this$destactdefId = this.getDestactdefId();
		final Object other$destactdefId = other.getDestactdefId();
		if (this$destactdefId == null ? other$destactdefId != null : !this$destactdefId.equals(other$destactdefId))
			return false;
		final Object this$srcactdefname = this.getSrcactdefname();
		final Object other$srcactdefname = other.getSrcactdefname();
		if (this$srcactdefname == null ? other$srcactdefname != null : !this$srcactdefname.equals(other$srcactdefname))
			return false;
		final Object this$destactdefname = this.getDestactdefname();
		final Object other$destactdefname = other.getDestactdefname();
		if (this$destactdefname == null ? other$destactdefname != null : !this$destactdefname.equals(other$destactdefname))
			return false;
		final Object this$srcacttype = this.getSrcacttype();
		final Object other$srcacttype = other.getSrcacttype();
		if (this$srcacttype == null ? other$srcacttype != null : !this$srcacttype.equals(other$srcacttype))
			return false;
		final Object this$destacttype = this.getDestacttype();
		final Object other$destacttype = other.getDestacttype();
		if (this$destacttype == null ? other$destacttype != null : !this$destacttype.equals(other$destacttype))
			return false;
		final Object this$transtime = this.getTranstime();
		final Object other$transtime = other.getTranstime();
		if (this$transtime == null ? other$transtime != null : !this$transtime.equals(other$transtime))
			return false;
		if (this.getProcessinstid() != other.getProcessinstid()) return false;
		final Object this$isuse = this.getIsuse();
		final Object other$isuse = other.getIsuse();
		if (this$isuse == null ? other$isuse != null : !this$isuse.equals(other$isuse)) return false;
		final Object this$isstartdestact = this.getIsstartdestact();
		final Object other$isstartdestact = other.getIsstartdestact();
		if (this$isstartdestact == null ? other$isstartdestact != null : !this$isstartdestact.equals(other$isstartdestact))
			return false;
		return true;
	}

	/**
	 * Subclasses override this to refuse equality with their parent type; equals relies on it.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof WfTransctrl;
	}

	@Override
	public int hashCode() {
		// The hash uses the same fields as equals, so equal objects always hash alike. Each step
		// multiplies the running value by 59 and adds the field's hash, with null counting as 43,
		// and int overflow simply wraps.
		final int PRIME = 59;
		int result = 1;
		final long $transctrlid = this.getTransctrlid();
		// Folds the long into an int by XORing its high and low words. An id of 7 gives 0 ^ 7 = 7.
		// An id of 4294967296 (high 1, low 0) gives 1 ^ 4294967296 = 4294967297, whose low 32 bits
		// are 1.
		result = result * PRIME + (int) ($transctrlid >>> 32 ^ $transctrlid);
		final Object $srcactdefId = this.getSrcactdefId();
		result = result * PRIME + ($srcactdefId == null ? 43 : $srcactdefId.hashCode());
		final Object $destactdefId = this.getDestactdefId();
		result = result * PRIME + ($destactdefId == null ? 43 : $destactdefId.hashCode());
		final Object $srcactdefname = this.getSrcactdefname();
		result = result * PRIME + ($srcactdefname == null ? 43 : $srcactdefname.hashCode());
		final Object $destactdefname = this.getDestactdefname();
		result = result * PRIME + ($destactdefname == null ? 43 : $destactdefname.hashCode());
		final Object $srcacttype = this.getSrcacttype();
		result = result * PRIME + ($srcacttype == null ? 43 : $srcacttype.hashCode());
		final Object $destacttype = this.getDestacttype();
		result = result * PRIME + ($destacttype == null ? 43 : $destacttype.hashCode());
		final Object $transtime = this.getTranstime();
		result = result * PRIME + ($transtime == null ? 43 : $transtime.hashCode());
		final long $processinstid = this.getProcessinstid();
		result = result * PRIME + (int) ($processinstid >>> 32 ^ $processinstid);
		final Object $isuse = this.getIsuse();
		result = result * PRIME + ($isuse == null ? 43 : $isuse.hashCode());
		final Object $isstartdestact = this.getIsstartdestact();
		result = result * PRIME + ($isstartdestact == null ? 43 : $isstartdestact.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Dates print through Date.toString, and null fields print as the text null.
		return "WfTransctrl(transctrlid=" + this.getTransctrlid() + ", srcactdefId=" + this.getSrcactdefId() + ", destactdefId=" + this.getDestactdefId() + ", srcactdefname=" + this.getSrcactdefname() + ", destactdefname=" + this.getDestactdefname() + ", srcacttype=" + this.getSrcacttype() + ", destacttype=" + this.getDestacttype() + ", transtime=" + this.getTranstime() + ", processinstid=" + this.getProcessinstid() + ", isuse=" + this.getIsuse() + ", isstartdestact=" + this.getIsstartdestact() + ")";
	}
}
