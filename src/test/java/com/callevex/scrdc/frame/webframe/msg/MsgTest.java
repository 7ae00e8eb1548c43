/*
 * Drives the message module through its controllers, DAOs and tasks. Templates are saved with a
 * receiver type, and parameter sets fill their ${name} placeholder. Publishing creates a push
 * instance with one pending row per receiving user. Each test gets a fresh organisation, a
 * department, users Ann and Bob and a role holding Ann, built in data() and removed in clean().
 * Push passes are triggered directly, by calling doTask or by building the fork/join round by
 * reflection. Their effect is read back through instance progress, handled and unhandled lists and
 * detail rows, and on-site pushes are received over a STOMP WebSocket.
 */
package com.callevex.scrdc.frame.webframe.msg;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.callevex.scrdc.frame.webframe.core.config.shiro.ShiroRealm;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.msg.controller.MsgPushController;
import com.callevex.scrdc.frame.webframe.msg.controller.MsgTemplateController;
import com.callevex.scrdc.frame.webframe.msg.controller.TemplateParamsController;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPendDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDetailDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateParamDao;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPend;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInst;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplate;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;
import com.callevex.scrdc.frame.webframe.msg.task.AddUserEventConsumerTask;
import com.callevex.scrdc.frame.webframe.msg.task.MessagePushTask;
import com.callevex.scrdc.frame.webframe.msg.task.MsgPushTask;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseDeptDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseOrgDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleUserDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseDept;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseOrg;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRoleUser;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RecursiveAction;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MsgTest {

    /**
     * Parameter set mapping the placeholder ${name} to Ann, so formatting "Hello ${name}" with it
     * yields "Hello Ann".
     */
    static final String NAME_ANN = "{\"${name}\":\"Ann\"}";

    @LocalServerPort
    int port;
    @Autowired
    TestRestTemplate rest;
    @Autowired
    MsgTemplateController templates;
    @Autowired
    TemplateParamsController params;
    @Autowired
    MsgPushController pushes;
    @Autowired
    MessagePushTask messagePushTask;
    @Autowired
    AddUserEventConsumerTask consumerTask;
    @Autowired
    ApplicationContext context;
    @Autowired
    BaseMsgTemplateDao templateDao;
    @Autowired
    BaseMsgTemplateParamDao paramDao;
    @Autowired
    BaseMsgPushInstDao instDao;
    @Autowired
    BaseMsgPushInstDetailDao detailDao;
    @Autowired
    BaseMsgPendDao pendDao;
    @Autowired
    BaseUserDao userDao;
    @Autowired
    BaseOrgDao orgDao;
    @Autowired
    BaseDeptDao deptDao;
    @Autowired
    BaseRoleDao roleDao;
    @Autowired
    BaseRoleUserDao roleUserDao;

    /**
     * Per-test fixture: data() creates the organisation, department, two users and the role
     * membership, and clean() deletes them again.
     */
    BaseOrg org;
    BaseDept dept;
    BaseUser ann;
    BaseUser bob;
    BaseRole role;
    BaseRoleUser member;

    @BeforeEach
    void data() {
        // Message tables are emptied child-first, pending rows and details before instances, then
        // parameters and templates, each with one batch statement.
        pendDao.deleteAllInBatch();
        detailDao.deleteAllInBatch();
        instDao.deleteAllInBatch();
        paramDao.deleteAllInBatch();
        templateDao.deleteAllInBatch();
        org = new BaseOrg();
        org.setOrgName("总部");
        orgDao.save(org);
        dept = new BaseDept();
        dept.setDeptName("办公室");
        dept.setOrgId(org.getOrgId());
        deptDao.save(dept);
        // Ann belongs to the department and the role. Bob has the organisation but no department,
        // which gives the differing receiver counts in publishToEachReceiverType.
        ann = user("msg_ann", "Ann", dept.getDeptId());
        bob = user("msg_bob", "Bob", null);
        role = new BaseRole();
        role.setRoleName("收件人");
        roleDao.save(role);
        member = new BaseRoleUser();
        member.setRoleId(role.getRoleId());
        member.setUserId(ann.getUserId());
        roleUserDao.save(member);
    }

    @AfterEach
    void clean() {
        // Removal runs in reverse order of creation: role membership, role, users, department,
        // then organisation.
        roleUserDao.delete(member);
        roleDao.delete(role);
        userDao.deleteAll(Arrays.asList(ann, bob));
        deptDao.delete(dept);
        orgDao.delete(org);
    }

    /**
     * Saves a user of the fixture organisation whose password is the realm hash of "secret" with
     * salt "salt", so msg_ann can later sign in through the login form.
     */
    BaseUser user(String loginCode, String name, Long deptId) {
        BaseUser u = new BaseUser();
        u.setLoginCode(loginCode);
        u.setUserName(name);
        u.setOrgId(org.getOrgId());
        u.setDeptId(deptId);
        u.setSalt("salt");
        u.setPassword(ShiroRealm.hash("secret", "salt"));
        return userDao.save(u);
    }

    /**
     * Saves a template through the controller with every receiver id supplied. rcvParam starts as
     * the role id, and RcvTypeId carries the org, department and user ids. The saved rcvParam
     * follows the receiver type, for example Ann's user id for USER.
     */
    BaseMsgTemplate template(String name, PushMethodEnum method, MsgTargetType target, String pushParam) {
        BaseMsgTemplate t = new BaseMsgTemplate();
        t.setTmplName(name);
        t.setTmpl("Hello ${name}");
        t.setPushMethod(method.getCode());
        t.setPushParam(pushParam);
        t.setRcvType(target.getCode());
        t.setRcvParam(role.getRoleId().toString());
        RcvTypeId ids = new RcvTypeId();
        ids.setOrgId(org.getOrgId().toString());
        ids.setDeptId(dept.getDeptId().toString());
        ids.setUserId(ann.getUserId().toString());
        assertThat(ok(templates.save(t, ids))).isEqualTo("成功");
        return t;
    }

    /**
     * Asserts success, using the returned message as the failure description, and returns the
     * message for further checks.
     */
    static String ok(Object result) {
        JsonResult<?> r = (JsonResult<?>) result;
        assertThat(r.isSuccess()).as(r.getMsg()).isTrue();
        return r.getMsg();
    }

    /**
     * Asserts failure and returns the error message.
     */
    static String error(Object result) {
        assertThat(((JsonResult<?>) result).isSuccess()).isFalse();
        return ((JsonResult<?>) result).getMsg();
    }

    /**
     * Publishes with type 2 and returns the parameter row saved for this template, found by
     * template id.
     */
    BaseMsgTemplateParam publish(BaseMsgTemplate t) {
        assertThat(ok(templates.saveParams(t.getTmplId(), NAME_ANN, 2))).isEqualTo("发布成功");
        return paramDao.findAll().stream().filter(p -> p.getTmplId().equals(t.getTmplId())).findFirst().get();
    }

    /**
     * Returns the first push instance recorded for the template; get() fails if none was created.
     */
    BaseMsgPushInst inst(BaseMsgTemplate t) {
        return instDao.findAll().stream().filter(i -> i.getTmplId().equals(t.getTmplId())).findFirst().get();
    }

    /**
     * Sorted receiver user ids of the instance's pending rows.
     */
    List<Long> pendUsers(BaseMsgPushInst inst) {
        return pendDao.findAll().stream().filter(p -> p.getInstId().equals(inst.getInstId()))
                .map(BaseMsgPend::getRcvrId).sorted().collect(Collectors.toList());
    }

    static GridPageRequest page() {
        return new GridPageRequest();
    }

    /**
     * Polls up to 100 times at 100 ms intervals, about ten seconds, then asserts the condition
     * once more so a timeout fails the test.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertThat(condition.getAsBoolean()).isTrue();
    }

    @Test
    void templateSaveQueryAndDelete() {
        BaseMsgTemplate t = template("问候", PushMethodEnum.ON_SITE, MsgTargetType.USER, null);
        assertThat(t.getRcvParam()).isEqualTo(ann.getUserId().toString());
        // Save generates a 32-character template code.
        assertThat(t.getTmplCode()).hasSize(32);
        // A new template with an existing name is refused.
        assertThat(error(templates.save(copy(null, "问候"), new RcvTypeId()))).isEqualTo("模板名称已存在");
        BaseMsgTemplate other = template("通知", PushMethodEnum.EMAIL, MsgTargetType.ALL, null);
        // 改名为已有名称被拒绝，名称不变可保存
        assertThat(error(templates.save(copy(other.getTmplId(), "问候"), new RcvTypeId()))).isEqualTo("模板名称已存在");
        // Resaving a template under its own name succeeds and keeps its generated code.
        ok(templates.save(copy(other.getTmplId(), "通知"), new RcvTypeId()));
        assertThat(templateDao.findById(other.getTmplId()).get().getTmplCode()).isEqualTo(other.getTmplCode());

        // A query by name fragment returns the template row with "1" under tmpl and the receiver's
        // user name, not the id, under rcvParam.
        GridPage found = templates.queryMethods(page(), "问");
        assertThat(found.getRows()).extracting("tmplName", "tmpl", "rcvParam").containsExactly(tuple("问候", "1", "Ann"));
        assertThat(templates.queryMethods(page(), null).getTotal()).isEqualTo(2);

        // After deletion only the other template remains.
        ok(templates.delete(t.getTmplId()));
        assertThat(templates.queryMethods(page(), null).getRows()).extracting("tmplName").containsExactly("通知");
    }

    /**
     * Minimal template with a given id and name, push method 1 and receiver type 0, used for the
     * name-uniqueness checks.
     */
    BaseMsgTemplate copy(Long id, String name) {
        BaseMsgTemplate t = new BaseMsgTemplate();
        t.setTmplId(id);
        t.setTmplName(name);
        t.setTmpl("x");
        t.setPushMethod(1);
        t.setRcvType(0);
        return t;
    }

    @Test
    void publishToEachReceiverType() {
        // User count before publishing; ALL must reach every user, including the fixture's two.
        long all = userDao.count();
        // Expected receiver counts per type: ORG reaches Ann and Bob (2), and DEP reaches only Ann
        // because Bob has no department. USER and ROLE reach only Ann, and null means all users.
        Object[][] cases = {
                {MsgTargetType.ALL, null}, {MsgTargetType.ORG, 2}, {MsgTargetType.DEP, 1},
                {MsgTargetType.USER, 1}, {MsgTargetType.ROLE, 1}};
        for (Object[] c : cases) {
            MsgTargetType type = (MsgTargetType) c[0];
            BaseMsgTemplate t = template(type.name(), PushMethodEnum.ON_SITE, type, null);
            BaseMsgTemplateParam p = publish(t);
            BaseMsgPushInst inst = inst(t);
            int target = null == c[1] ? (int) all : (Integer) c[1];
            assertThat(inst.getTmplParamId()).isEqualTo(p.getParamId());
            assertThat(inst.getTargetNum()).as(type.name()).isEqualTo(target);
            // A fresh publish creates an instance in NEW state, linked to the published parameter
            // row, with one pending row per target user.
            assertThat(inst.getPushSts()).isEqualTo(PushStatus.NEW.getCode());
            assertThat(pendUsers(inst)).hasSize(target).contains(ann.getUserId());
            // 接收者均按用户存放，显示用户名
            GridPageRequest rows = page();
            // The page size is set to the target count, so every pending row, Ann's included, fits
            // on one page.
            rows.setRows(target);
            assertThat(((GridPage) pushes.queryUnHandled(rows, inst.getInstId())).getRows()).extracting("rcvrName").as(type.name()).contains("Ann");
        }
        // 1 只保存参数，3 按原文发布，其余 type 非法
        BaseMsgTemplate t = template("原文", PushMethodEnum.ON_SITE, MsgTargetType.USER, null);
        // Type 1 saves the parameters without creating a push instance.
        assertThat(ok(templates.saveParams(t.getTmplId(), NAME_ANN, 1))).isEqualTo("保存成功");
        assertThat(instDao.findAll()).noneMatch(i -> i.getTmplId().equals(t.getTmplId()));
        ok(templates.saveParams(t.getTmplId(), "{}", 3));
        // Type 3 publishes the template text as it is, so the instance has no parameter row.
        assertThat(inst(t).getTmplParamId()).isNull();
        assertThat(error(templates.saveParams(t.getTmplId(), NAME_ANN, 4))).isEqualTo("type值非法");
        assertThat(error(templates.saveParams(t.getTmplId(), "", 2))).isEqualTo("操作失败，参数不能为空");
        assertThat(error(templates.saveParams(1L, NAME_ANN, 2))).isEqualTo("操作失败，模板ID不存在");
        // 没有接收者的推送发布即完成
        t.setRcvParam("1");
        templateDao.save(t);
        publish(t);
        // The finished instance shows zero targets and progress "100.00".
        assertThat(pushes.queryMethods(page(), null, t.getTmplId().toString()).getRows())
                .extracting("targetNum", "progress").contains(tuple(0, "100.00"));
    }

    @Test
    void parameterSets() {
        BaseMsgTemplate t = template("问候", PushMethodEnum.ON_SITE, MsgTargetType.USER, null);
        ok(templates.saveParams(t.getTmplId(), NAME_ANN, 1));
        // Push method code 9 is refused. Code 2 with an explicit push parameter is saved as a
        // second parameter set for the template.
        assertThat(error(templates.outerSaveParams(t.getTmplId(), NAME_ANN, "9", null))).isEqualTo("操作失败，推送方式不存在");
        assertThat(ok(templates.outerSaveParams(t.getTmplId(), "{\"${name}\":\"Bob\"}", "2", "bob@example.org"))).isEqualTo("保存成功");

        // Filtered with "0", the parameter list holds both sets: Ann's with push method 1 and no
        // push parameter, and Bob's with method 2 and its push parameter. Filtered with "1", it
        // holds none.
        GridPage all = params.queryMethods(page(), "0");
        assertThat(all.getRows()).extracting("params", "pushMethod", "pushParam").containsExactlyInAnyOrder(
                tuple(NAME_ANN, 1, null), tuple("{\"${name}\":\"Bob\"}", 2, "bob@example.org"));
        assertThat(params.queryMethods(page(), "1").getTotal()).isZero();
        // The paramId of Ann's set is taken from this template's listing, whose rows are maps.
        long paramId = (Long) ((Map<?, ?>) params.queryMethods(page(), t.getTmplId().toString()).getRows().stream()
                .filter(r -> NAME_ANN.equals(((Map<?, ?>) r).get("params"))).findFirst().get()).get("paramId");

        // formatTemplate fills the template with the set's values; an unknown id gives an empty
        // string.
        assertThat(params.formatTemplate(paramId)).isEqualTo("Hello Ann");
        assertThat(params.formatTemplate(1L)).isEmpty();
        // Saving parameters created no push instance. emit then publishes this set, linking the
        // instance to it, with Ann as the only pending receiver.
        assertThat(instDao.count()).isZero();
        assertThat(ok(params.emit(paramId))).isEqualTo("发布成功");
        assertThat(inst(t).getTmplParamId()).isEqualTo(paramId);
        assertThat(pendUsers(inst(t))).containsExactly(ann.getUserId());
        assertThat(error(params.emit(1L))).isEqualTo("发布失败，参数信息不存在");

        // Deleting the parameter set also removes its push instance and pending rows; a second
        // delete reports the set missing.
        ok(params.delete(paramId));
        assertThat(paramDao.findById(paramId)).isEmpty();
        assertThat(instDao.count()).isZero();
        assertThat(pendDao.count()).isZero();
        assertThat(error(params.delete(paramId))).isEqualTo("参数不存在");
    }

    @Test
    void emailAndSmsPushProgress() throws Exception {
        // Email template addressed to the role, with a push parameter of its own.
        BaseMsgTemplate t = template("问候", PushMethodEnum.EMAIL, MsgTargetType.ROLE, "ann@example.org");
        BaseMsgTemplateParam p = publish(t);
        Long instId = inst(t).getInstId();
        // Before any push pass, the instance is listed as not started, with one target, none
        // finished and progress "0.00".
        assertThat(pushes.queryMethods(page(), p.getParamId().toString(), null).getRows())
                .extracting("pushInstId", "tmplName", "pushSts", "targetNum", "finishNum", "progress")
                .containsExactly(tuple(instId, "问候", "未开始", 1, 0, "0.00"));
        // The single pending receiver is Ann, reached through the role, with status 0; the handled
        // list has null rows.
        assertThat(((GridPage) pushes.queryUnHandled(page(), instId)).getRows())
                .extracting("rcvrType", "rcvrName", "pushSts").containsExactly(tuple("角色", "Ann", 0));
        assertThat(((GridPage) pushes.queryHandled(page(), instId)).getRows()).isNull();
        // 参数指定推送方式（短信）与参数时优先于模板
        ok(templates.outerSaveParams(t.getTmplId(), NAME_ANN, "3", "sms-gateway"));
        // The SMS parameter set is found by its push parameter and then emitted as its own
        // instance.
        BaseMsgTemplateParam sms = paramDao.findAll().stream().filter(s -> "sms-gateway".equals(s.getPushParam())).findFirst().get();
        ok(params.emit(sms.getParamId()));
        // 模板已删除的推送记为失败
        BaseMsgTemplate gone = template("已删除", PushMethodEnum.SMS, MsgTargetType.USER, null);
        publish(gone);
        // The template is deleted after publishing, leaving an instance whose template no longer
        // exists.
        templateDao.deleteById(gone.getTmplId());

        // doTask is private, so it is invoked by reflection to run one push pass on the test
        // thread.
        ReflectionTestUtils.invokeMethod(messagePushTask, "doTask");
        // The email instance is now complete: one of one finished at progress "100.00". Ann is
        // handled with status 1 and no remark, and nothing is left pending.
        assertThat(pushes.queryMethods(page(), p.getParamId().toString(), null).getRows())
                .extracting("pushSts", "finishNum", "progress").containsExactly(tuple("推送完成", 1, "100.00"));
        assertThat(((GridPage) pushes.queryHandled(page(), instId)).getRows())
                .extracting("rcvrName", "pushSts", "rmk").containsExactly(tuple("Ann", 1, null));
        assertThat(((GridPage) pushes.queryUnHandled(page(), instId)).getRows()).isNull();
        assertThat(pendDao.count()).isZero();
        // All three instances (email, SMS and the orphaned one) end with one finished and status
        // 2, so a failed detail still counts as finished.
        assertThat(instDao.findAll()).extracting("finishNum", "pushSts").containsOnly(tuple(1, 2));
        // Details record two successes and one failure with status 2, whose remark notes the
        // missing template.
        assertThat(detailDao.findAll()).extracting("pushSts", "rmk")
                .containsExactlyInAnyOrder(tuple(1, null), tuple(1, null), tuple(2, "模板不存在"));
    }

    @Test
    void pushScheduleStopsAtDestroy() {
        // MsgPushTask hands out a shared instance; its scheduler field is read by reflection so it
        // can be checked after the bean is destroyed.
        MsgPushTask task = MsgPushTask.getTask();
        ScheduledExecutorService ses = (ScheduledExecutorService) ReflectionTestUtils.getField(task, "ses");
        // 容器销毁时停止调度线程，之后 getTask 重新创建
        context.getAutowireCapableBeanFactory().destroyBean(consumerTask);
        assertThat(ses.isShutdown()).isTrue();
        // Afterwards getTask returns a new instance, so callers after destruction get a fresh
        // task.
        assertThat(MsgPushTask.getTask()).isNotSameAs(task);
    }

    @Test
    void onSitePushToSubscribedUser() throws Exception {
        BaseMsgTemplate t = template("问候", PushMethodEnum.ON_SITE, MsgTargetType.USER, null);
        // The template is published before sign-in, so Ann's pending row exists when the push
        // round runs.
        publish(t);

        // 经登录表单登录（触发 LOG_IN），带会话 cookie 连接 STOMP 端点并订阅自己的消息
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", "msg_ann");
        form.add("password", "secret");
        WebSocketHttpHeaders headers = new WebSocketHttpHeaders();
        // The form map is posted form-encoded. Only JSESSIONID, cut at the first semicolon, is
        // copied into the WebSocket handshake headers.
        rest.postForEntity("/login", form, String.class).getHeaders().get(HttpHeaders.SET_COOKIE)
                .stream().filter(c -> c.startsWith("JSESSIONID=")).forEach(c -> headers.add(HttpHeaders.COOKIE, c.split(";")[0]));
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        // Jackson conversion lets the subscription decode each push payload into a Map.
        client.setMessageConverter(new MappingJackson2MessageConverter());
        String url = "ws://localhost:" + port + "/ws";
        StompSessionHandlerAdapter handler = new StompSessionHandlerAdapter() {
        };
        // 未登录不能连接
        assertThatThrownBy(() -> client.connect(url, handler).get(10, TimeUnit.SECONDS)).isInstanceOf(ExecutionException.class);
        // Connecting with the session cookie succeeds within ten seconds.
        StompSession session = client.connect(url, headers, handler).get(10, TimeUnit.SECONDS);
        BlockingQueue<Map<String, Object>> received = new LinkedBlockingQueue<>();
        // Ann subscribes to her own destination, named by her login code; incoming frames are
        // queued for the test thread.
        session.subscribe("/msg/push/msg_ann", new StompFrameHandler() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                return Map.class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                received.add((Map<String, Object>) payload);
            }
        });
        // Gives the broker time to register the subscription before any message is pushed.
        Thread.sleep(500);
        try {
            // 每分钟一轮：直接执行一轮的 fork/join 任务（推送后它会睡一分钟，故放在后台线程）
            MsgPushTask task = MsgPushTask.getTask();
            // The round is the private inner fork/join class, built by reflection from the shared
            // task and its userList field.
            Constructor<?> round = Class.forName(MsgPushTask.class.getName() + "$MsgPushFJTask")
                    .getDeclaredConstructor(MsgPushTask.class, List.class);
            round.setAccessible(true);
            RecursiveAction action = (RecursiveAction) round.newInstance(task, ReflectionTestUtils.getField(task, "userList"));
            Thread thread = new Thread(action::invoke);
            // The thread is a daemon, so the minute-long sleep after pushing cannot keep the JVM
            // alive.
            thread.setDaemon(true);
            thread.start();

            // Waits up to ten seconds for the message, whose msg field holds the formatted
            // template.
            Map<String, Object> msg = received.poll(10, TimeUnit.SECONDS);
            assertThat(msg).isNotNull().containsEntry("msg", "Hello Ann");
            // The instance status is polled until it reaches COMPLETED. Then the round must show
            // one finished, nothing pending and a single success detail for Ann.
            await(() -> inst(t).getPushSts() == PushStatus.COMPLETED.getCode());
            assertThat(inst(t).getFinishNum()).isEqualTo(1);
            assertThat(pendDao.count()).isZero();
            assertThat(detailDao.findAll()).extracting("rcvrId", "pushSts").containsExactly(tuple(ann.getUserId(), 1));
        } finally {
            // Closes the STOMP session and logs out the HTTP session behind its cookie, even when
            // an assertion fails.
            session.disconnect();
            rest.exchange("/logout", HttpMethod.GET, new HttpEntity<>(headers), String.class);
        }
    }
}
