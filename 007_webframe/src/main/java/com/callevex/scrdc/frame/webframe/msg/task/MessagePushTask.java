/*
 * Starts one named thread that calls BaseMsgPendDao.findNotOnSiteMsg one minute after startup and
 * then ten minutes after each call ends. The executor is shut down with the bean, and shutdownNow
 * interrupts a call still running.
 */
package com.callevex.scrdc.frame.webframe.msg.task;

import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPendDao;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 消息推送任务
 */
@Service
public final class MessagePushTask {
    private ScheduledExecutorService ses;

    @Autowired
    private BaseMsgPendDao pendDao;


    @PostConstruct
    public void init() {
        ses = Executors.newSingleThreadScheduledExecutor((r) -> new Thread(r, "MsgPushTask"));
        ses.scheduleWithFixedDelay(() -> {
            pendDao.findNotOnSiteMsg();
        }, 1, 10, TimeUnit.MINUTES);
    }

    private void doTask() {

    }

    @PreDestroy
    private void destroy() {
        if (null != ses && !ses.isShutdown()) {
            ses.shutdownNow();
        }
    }
}
