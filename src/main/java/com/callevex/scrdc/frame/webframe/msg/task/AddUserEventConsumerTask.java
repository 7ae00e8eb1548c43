/*
 * Runs once when the Spring bean is built and subscribes the push task to user events: a login
 * adds the user to the MsgPushTask singleton, while a logout or session timeout removes it. The
 * first such event creates the singleton through getTask; its scheduler thread stops when the
 * bean is destroyed.
 */
package com.callevex.scrdc.frame.webframe.msg.task;

import com.callevex.scrdc.frame.webframe.core.config.shiro.event.UserEvent;
import com.callevex.scrdc.frame.webframe.core.config.shiro.event.UserEventObserver;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.stereotype.Service;

/**
 * 用户事件消费者注册任务
 */
@Service
public class AddUserEventConsumerTask {
    @PostConstruct
    public void addTask() {
        UserEventObserver.observer().registerConsumer(UserEvent.LOG_IN , (event, loginUser) -> {
            MsgPushTask.getTask().userEnter(loginUser);
        });
        UserEventObserver.observer().registerConsumer(UserEvent.LOG_OUT , (event, loginUser) -> {
            MsgPushTask.getTask().userExit(loginUser);
        });
        UserEventObserver.observer().registerConsumer(UserEvent.SESSION_TIMEOUT , (event, loginUser) -> {
            MsgPushTask.getTask().userExit(loginUser);
        });
    }

    @PreDestroy
    public void removeTask() {
        MsgPushTask.destroy();
    }
}
