/*
 * Pushes pending on-site messages over WebSocket to logged-in users, one message per user per
 * minute. A lazily built singleton keeps the users and one pusher per login code, updated by
 * userEnter and userExit; a scheduler thread runs a fork/join task over the users and starts the
 * next one a minute after it ends; destroy stops the thread with the Spring context. The
 * task's leaves load pending messages, send them, delete each pending row, write a detail row and
 * advance the push instance's counts.
 */
package com.callevex.scrdc.frame.webframe.msg.task;

import cn.hutool.core.collection.CollectionUtil;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.callevex.scrdc.frame.report.util.SpringContextHolder;
import com.callevex.scrdc.frame.webframe.core.model.LoginUser;
import com.callevex.scrdc.frame.webframe.msg.PushStatus;
import com.callevex.scrdc.frame.webframe.msg.TemplateUtil;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPendDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDetailDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateParamDao;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPend;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInst;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInstDetail;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.simp.SimpMessagingTemplate;

/**
 * 消息推送任务
 */
public class MsgPushTask {
    private static final Logger LOG = LoggerFactory.getLogger(MsgPushTask.class);
    private static final int MAX_SERVED_USER_NUM_PER_THREAD = 100;
    private static final int MIN_SERVED_USER_NUM_PER_THREAD = 10;
    private static final int CPU_NUM = Runtime.getRuntime().availableProcessors();
    /**
     * volatile so a thread seeing a non-null inst also sees the fields set before publication.
     */
    private static volatile MsgPushTask inst;

    private Map<String, WebSocketPusher> pushers;
    private List<LoginUser> userList;

    private BaseMsgPendDao pendDao;
    private BaseMsgPushInstDao pushInstDao;
    private BaseMsgPushInstDetailDao instDetailDao;
    private BaseMsgTemplateDao tmplDao;
    private BaseMsgTemplateParamDao paramDao;
    private ScheduledExecutorService ses;

    private MsgPushTask() {

    }

    /**
     * Double-checked locking: tmp is fully wired and its scheduler started before assignment to
     * inst, so no caller gets a half-built task. DAOs come from the Spring context, which must be
     * ready by the first call.
     */
    public static MsgPushTask getTask() {
        if (null == inst) {
            synchronized (MsgPushTask.class) {
                if (null == inst) {
                    MsgPushTask tmp = new MsgPushTask();
                    tmp.pushers = new ConcurrentHashMap<>();
                    tmp.userList = new CopyOnWriteArrayList<>();
                    tmp.pendDao = SpringContextHolder.getBean(BaseMsgPendDao.class);
                    tmp.pushInstDao = SpringContextHolder.getBean(BaseMsgPushInstDao.class);
                    tmp.instDetailDao = SpringContextHolder.getBean(BaseMsgPushInstDetailDao.class);
                    tmp.tmplDao = SpringContextHolder.getBean(BaseMsgTemplateDao.class);
                    tmp.paramDao = SpringContextHolder.getBean(BaseMsgTemplateParamDao.class);
                    tmp.emitPushTask();
                    inst = tmp;
                }
            }
        }
        return inst;
    }

    /**
     * 记录一次推送：从待推的消息中移除，写消息详情，累计推送实例的完成数
     */
    static void record(BaseMsgPendDao pendDao, BaseMsgPushInstDao pushInstDao, BaseMsgPushInstDetailDao instDetailDao,
            BaseMsgPend pend, BaseMsgPushInst inst, boolean success, String msg) {
        pendDao.delete(pend);
        BaseMsgPushInstDetail detail = new BaseMsgPushInstDetail();
        detail.setInstId(pend.getInstId());
        detail.setRcvrType(pend.getRcvrType());
        detail.setRcvrId(pend.getRcvrId());
        detail.setPushSts(success ? 1 : 2); // 1-成功，2-失败
        detail.setCreateTime(new Date());
        detail.setRmk(msg); // 当推送失败时记录异常信息
        instDetailDao.save(detail);
        inst.setFinishNum(inst.getFinishNum() + 1);
        if (inst.getFinishNum().intValue() == inst.getTargetNum().intValue()) {
            inst.setPushSts(PushStatus.COMPLETED.getCode());
        }
        inst.setModifyTime(new Date());
        pushInstDao.save(inst);
    }

    /**
     * 随 Spring 容器销毁：停止调度线程，之后的 getTask 重新创建任务
     */
    static synchronized void destroy() {
        if (null != inst) {
            inst.ses.shutdownNow();
            inst = null;
        }
    }

    private void emitPushTask() {
        ses = Executors.newSingleThreadScheduledExecutor((r) -> new Thread(r, "OnSiteMsgPushTask"));
        // The run waits for the push work, so the delay counts from its end and runs never
        // overlap; the work's own failures are not rethrown, so the schedule goes on.
        ses.scheduleWithFixedDelay(() -> {
            ForkJoinPool pool = ForkJoinPool.commonPool();
            pool.submit(new MsgPushFJTask(userList)).quietlyJoin();
        }, 1, 1, TimeUnit.MINUTES);
    }

    public synchronized void userEnter(LoginUser user) {
        if (user.getLoginCode().equals("admin")) {
            // 禁止admin接收消息。
            return;
        }
        // A user added twice appears twice in userList, but putIfAbsent keeps the first pusher for
        // a login code.
        userList.add(user);
        pushers.putIfAbsent(user.getLoginCode(), new WebSocketPusher(user.getLoginCode()));
    }

    /**
     * Drops the pusher by login code and one entry of the user, matched by LoginUser's equals.
     */
    public synchronized void userExit(LoginUser user) {
        pushers.remove(user.getLoginCode());
        userList.remove(user);
    }

    /**
     * Splits the user list recursively; leaves push to their own users in doTask, in parallel on
     * common-pool threads.
     */
    private class MsgPushFJTask extends RecursiveAction {

        private static final long serialVersionUID = -182648788919627472L;
        private List<LoginUser> userList;

        public MsgPushFJTask(List<LoginUser> userList) {
            this.userList = userList;
        }

        @Override
        protected void compute() {
            // A leaf is reached only when the clamped share equals the minimum, i.e. size /
            // CPU_NUM is at most 10. With 8 CPUs, 200 users split to 100, then 50, which gives 6,
            // clamped to 10, so leaves hold 50.
            int serveNum = getThreadServedUserNum();
            if (serveNum == MIN_SERVED_USER_NUM_PER_THREAD) {
                // 当前线程满负荷或所有待理解接收者都已经分配了线程则进行实际推送工作
                doTask(new ArrayList<>(userList));
                return;
            }
            // 拉起新的子线程继续折半
            int middle = userList.size() / 2;
            List<LoginUser> left = new ArrayList<>(userList.subList(0, middle));
            List<LoginUser> right = new ArrayList<>(userList.subList(middle, userList.size()));
            MsgPushFJTask leftTask = new MsgPushFJTask(left);
            MsgPushFJTask rightTask = new MsgPushFJTask(right);
            leftTask.fork();
            rightTask.fork();
            leftTask.join();
            rightTask.join();
        }

        // 每分钟一轮推送
        private void doTask(List<LoginUser> users) {
            // 最大消息数量，maxNum次循环遍历结束后所有消息完成推送
            int maxNum = 0;
            // Users without pending messages are dropped and maxNum is the largest count. A with 3
            // and B with 1 give three rounds: A[0] and B[0], then A[1], then A[2], with a minute's
            // sleep after each.
            Map<LoginUser, List<BaseMsgPend>> userPends = new HashMap<>();
            for (Iterator<LoginUser> it = users.iterator(); it.hasNext(); ) {
                LoginUser loginUser = it.next();
                List<BaseMsgPend> pends = pendDao.findOnSiteMsg(loginUser.getUserId());
                if (CollectionUtil.isNotEmpty(pends)) {
                    maxNum = Integer.max(maxNum, pends.size());
                    userPends.put(loginUser, pends);
                } else {
                    it.remove();
                }
            }

            // 每个循环要相差一分钟发送
            for (int i = 0; i < maxNum; i++) {
                for (Iterator<Map.Entry<LoginUser, List<BaseMsgPend>>> it = userPends.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<LoginUser, List<BaseMsgPend>> entry = it.next();
                    LoginUser loginUser = entry.getKey();
                    List<BaseMsgPend> list = entry.getValue();
                    if (list.size() > i) {
                        BaseMsgPend pend = list.get(i);
                        // If the push instance is missing nothing is sent, deleted or recorded, so
                        // the pending row stays.
                        pushInstDao.findById(pend.getInstId()).ifPresent(inst -> {
                            boolean success = true;
                            String msg = null;
                            try {
                                // A missing template sends nothing but still reaches finally,
                                // where it is recorded as success.
                                tmplDao.findById(inst.getTmplId()).ifPresent(tmpl -> {
                                    if (null != inst.getTmplParamId()) {
                                        // The parameter is null when its id finds no row; without
                                        // an id the raw template text is sent.
                                        BaseMsgTemplateParam p = paramDao.findById(inst.getTmplParamId())
                                                .orElse(null);
                                        pushers.getOrDefault(loginUser.getLoginCode(),
                                                new WebSocketPusher(loginUser.getLoginCode()))
                                                .push(new Msg(TemplateUtil.format(tmpl, p)));
                                    } else {
                                        pushers.getOrDefault(loginUser.getLoginCode(),
                                                new WebSocketPusher(loginUser.getLoginCode()))
                                                .push(new Msg(tmpl.getTmpl()));
                                    }
                                });
                            } catch (Exception e) {
                                // Lookup, formatting and send failures (WebSocketPusher.push
                                // rethrows the latter) are recorded as failed.
                                LOG.error(e.getMessage(), e);
                                success = false;
                                msg = e.getMessage();
                            } finally {
                                // 无论推送成功还是失败都会从待推的消息中移除，执行子线程中推送失败的记录在消息详情中进行记录
                                record(pendDao, pushInstDao, instDetailDao, pend, inst, success, msg);
                            }
                        });
                    }
                }
                // The sleep also follows the last round, and an interrupt is only logged, so the
                // loop goes on.
                try {
                    TimeUnit.MINUTES.sleep(1);
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                }
            }
        }

        private int getThreadServedUserNum() {
            // Users per CPU clamped to [10, 100]: 5 users on 4 CPUs give 1, raised to 10; 2000 on
            // 4 give 500, capped at 100.
            int num = userList.size() / CPU_NUM;
            return num > MAX_SERVED_USER_NUM_PER_THREAD? MAX_SERVED_USER_NUM_PER_THREAD : num < MIN_SERVED_USER_NUM_PER_THREAD? MIN_SERVED_USER_NUM_PER_THREAD : num;
        }
    }

    /**
     * Sends to /msg/push/ followed by the login code; failures are logged and rethrown.
     */
    private class WebSocketPusher {
        private SimpMessagingTemplate template;
        private String loginCode;
        public WebSocketPusher(String loginCode) {
            this.loginCode = loginCode;
            template = SpringContextHolder.getBean(SimpMessagingTemplate.class);
        }

        public void push(Msg msg) {
            try {
                template.convertAndSend("/msg/push/" + loginCode, msg);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw e;
            }
        }
    }

    /**
     * The constructor does not set time; when present Jackson writes it with the given pattern in
     * GMT+8.
     */
    @Setter
    @Getter
    private class Msg {
        private String msg;
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
        private Date time;

        Msg(String msg) {
            this.msg = msg;
        }
    }
}
