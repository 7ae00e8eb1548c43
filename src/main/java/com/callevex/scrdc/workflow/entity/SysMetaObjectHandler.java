/*
 * Spring-registered MyBatis-Plus hook that writes the current time into a creation field on insert
 * and an update field on update.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

/**
 * 字段填充（用于新增和编辑的时候为特定字段自动赋值）
 *
 */
@Component
public class SysMetaObjectHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        // A fresh Date is taken per insert, so each row records its own statement time.
        setFieldValByName("create_time",new Date(),metaObject);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        setFieldValByName("update_time",new Date(),metaObject);
    }
}
