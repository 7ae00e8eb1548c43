package com.callevex.scrdc.frame.webframe.core.entity;

/**
 * 状态：N 停用，Y 启用（按序号存储）
 */
public enum StateEnum {
    N, Y
}
