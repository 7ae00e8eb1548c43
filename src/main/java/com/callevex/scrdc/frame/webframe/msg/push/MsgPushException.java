/*
 * Checked exception that carries only a message; MessagePushTask throws it when no push bean
 * matches the push method.
 */
package com.callevex.scrdc.frame.webframe.msg.push;

/**
 * 消息推送异常
 *
 */
public class MsgPushException extends Exception {

    public MsgPushException(String message) {
        super(message);
    }
}
