/*
 * MyBatis-Plus calls insertFill before inserts and updateFill before updates, stamping the current
 * time into properties named create_time and update_time.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;

public class SysMetaObjectHandler implements MetaObjectHandler {

	@Override
	public void insertFill(MetaObject metaObject) {
		setInsertFieldValByName("create_time", new Date(), metaObject);
	}

	@Override
	public void updateFill(MetaObject metaObject) {
		setUpdateFieldValByName("update_time", new Date(), metaObject);
	}

}
