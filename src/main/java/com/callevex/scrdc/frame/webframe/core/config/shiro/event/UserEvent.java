/*
 * Kinds of user event that UserEventListener raises and UserEventObserver passes to consumers.
 */
package com.callevex.scrdc.frame.webframe.core.config.shiro.event;

/**
 * 用户事件
 */
public enum UserEvent {
    LOG_IN, LOG_OUT, SESSION_TIMEOUT
}
