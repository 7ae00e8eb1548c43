package com.callevex.scrdc.frame.jpaext.enums;

/**
 * 逻辑删除用
 * 必须配合 {@link com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository } 一起使用
 */
public enum LogicDelete {
    N, Y
}
