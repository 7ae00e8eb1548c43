/*
 * Extends the MyBatis-Plus base mapper with a deleteByIdWithFill operation that takes the whole
 * entity.
 */
package com.callevex.scrdc.workflow.common.mybatis;

public interface BaseMapper<T> extends com.baomidou.mybatisplus.core.mapper.BaseMapper<T> {
    int deleteByIdWithFill(T model);
}
