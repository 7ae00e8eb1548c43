/*
 * Starts one named thread that runs doTask one minute after startup and then ten minutes after
 * each run ends: the pends that are not on-site (e-mail, SMS) go to the MessagePush bean of their
 * method, and each result is recorded as MsgPushTask records on-site pushes. The executor is shut
 * down with the bean, and shutdownNow interrupts a run still going.
 */
package com.callevex.scrdc.frame.webframe.msg.task;

import com.callevex.scrdc.frame.webframe.msg.PushMethodEnum;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPendDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDetailDao;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPend;
import com.callevex.scrdc.frame.webframe.msg.push.MessagePush;
import com.callevex.scrdc.frame.webframe.msg.push.MsgPushException;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 消息推送任务
 */
@Service
public final class MessagePushTask {
    private static final Logger LOG = LoggerFactory.getLogger(MessagePushTask.class);
    private ScheduledExecutorService ses;

    @Autowired
    private BaseMsgPendDao pendDao;

    @Autowired
    private BaseMsgPushInstDao pushInstDao;

    @Autowired
    private BaseMsgPushInstDetailDao instDetailDao;

    /**
     * 推送方式的实现，bean 名为 emailPush、smsPush
     */
    @Autowired
    private Map<String, MessagePush> pushes;


    @PostConstruct
    public void init() {
        ses = Executors.newSingleThreadScheduledExecutor((r) -> new Thread(r, "MsgPushTask"));
        ses.scheduleWithFixedDelay(this::doTask, 1, 10, TimeUnit.MINUTES);
    }

    private void doTask() {
        for (BaseMsgPend pend : pendDao.findNotOnSiteMsg()) {
            pushInstDao.findById(pend.getInstId()).ifPresent(inst -> {
                String msg = null;
                try {
                    PushMethodEnum method = PushMethodEnum.valueOf(pend.getPushMethod());
                    MessagePush push = pushes.get(method.name().toLowerCase() + "Push");
                    if (null == push) {
                        throw new MsgPushException("无" + method.getName() + "推送实现");
                    }
                    push.push(pend);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    msg = String.valueOf(e.getMessage());
                }
                // 与站内消息相同：移除待推消息，记录明细（1-成功，2-失败），累计完成数
                MsgPushTask.record(pendDao, pushInstDao, instDetailDao, pend, inst, null == msg, msg);
            });
        }
    }

    @PreDestroy
    private void destroy() {
        if (null != ses && !ses.isShutdown()) {
            ses.shutdownNow();
        }
    }
}
