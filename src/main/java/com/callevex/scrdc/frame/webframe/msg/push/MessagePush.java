package com.callevex.scrdc.frame.webframe.msg.push;

import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPend;

/**
 * 消息推送接口
 *
 */
public interface MessagePush {
    /**
     * 推送消息到待理解消息接收者
     * @param pend 待理解消息
     */
    void push(BaseMsgPend pend) throws MsgPushException;
}
