/*
 * Publishes a message template to its receivers. publish records a push instance, resolves the
 * receiving users from the template's receiver type and parameter, and stores one pending entry
 * per user. It then saves the instance again with its target count and status. The two
 * publishWithParam overloads load the parameter record and its template by id and hand both to
 * publish, returning an error result when either lookup finds nothing. Pending entries link back
 * to the instance through its id, which is why the instance is stored before them.
 */
package com.callevex.scrdc.frame.webframe.msg;

import cn.hutool.core.collection.CollectionUtil;

import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPendDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateParamDao;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPend;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInst;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplate;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleUserDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRoleUser;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgTemplateService {
    @Autowired
    private BaseMsgTemplateDao templateDao;

    @Autowired
    private BaseMsgTemplateParamDao paramDao;

    @Autowired
    private BaseMsgPushInstDao pushInstDao;

    @Autowired
    private BaseUserDao userDao;

    @Autowired
    private BaseMsgPendDao pendDao;

    @Autowired
    private BaseRoleUserDao roleUserDao;

    /**
     * param may be null; then the template's push method applies and no parameter id is recorded.
     * The result is a success whenever no exception is thrown, even with zero receivers.
     */
    public JsonResult publish(BaseMsgTemplate template, BaseMsgTemplateParam param) {
        BaseMsgPushInst inst = new BaseMsgPushInst();
        inst.setTmplId(template.getTmplId());
        inst.setTmplCode(template.getTmplCode());
        inst.setTmplParamId(null != param ? param.getParamId() : null);
        inst.setPushSts(PushStatus.NEW.getCode());
        // Counts start at zero; targetNum is set once the receivers are known, and finishNum is
        // not changed here.
        inst.setTargetNum(0);
        inst.setFinishNum(0);
        inst.setCreateTime(new Date());
        inst.setModifyTime(inst.getCreateTime());
        pushInstDao.save(inst);

        // Unknown receiver type codes resolve to ALL, so such a template goes to every user.
        MsgTargetType rcvType = MsgTargetType.valueOf(template.getRcvType());
        List<BaseUser> users = null;
        switch (rcvType) {
            case ALL:
                users = userDao.findAll();
                break;
            case ORG:
                // rcvParam must hold a numeric id here and in the DEP, USER and ROLE cases;
                // otherwise Long.valueOf throws NumberFormatException.
                long orgId = Long.valueOf(template.getRcvParam());
                users = userDao.findByOrgId(orgId);
                break;
            case DEP:
                long deptId = Long.valueOf(template.getRcvParam());
                users = userDao.findByDeptId(deptId);
                break;
            case USER:
                long userId = Long.valueOf(template.getRcvParam());
                Optional<BaseUser> opUser = userDao.findById(userId);
                // A missing user leaves users null, which the count below treats as zero
                // receivers.
                if (opUser.isPresent()) {
                    users = new ArrayList<>();
                    users.add(opUser.get());
                }
                break;
            case ROLE:
                long roleId = Long.valueOf(template.getRcvParam());
                List<BaseRoleUser> list = roleUserDao.findByRoleId(roleId);
                if (CollectionUtil.isNotEmpty(list)) {
                    // only the user id is needed for the pending entries
                    users = list.stream().map(m -> {
                        BaseUser u = new BaseUser();
                        u.setUserId(m.getUserId());
                        return u;
                    }).collect(Collectors.toList());
                }
                break;
        }

        int targetNum = 0;
        if (CollectionUtil.isNotEmpty(users)) {
            targetNum = users.size();
            List<BaseMsgPend> list = users.stream().map(u -> {
                BaseMsgPend p = new BaseMsgPend();
                p.setInstId(inst.getInstId());
                // A push method on the parameter record overrides the template's. For example,
                // parameter method 2 with template method 1 gives 2, while a null parameter method
                // keeps 1.
                p.setPushMethod(null != param && param.getPushMethod() != null ? param.getPushMethod() : template.getPushMethod());
                // The template's receiver type is stored, though rcvrId is always a user id.
                p.setRcvrType(template.getRcvType());
                p.setRcvrId(u.getUserId());
                return p;
            }).collect(Collectors.toList());
            pendDao.saveAll(list);
        }

        // With no receivers nothing remains to push, so the instance is marked COMPLETED at once;
        // otherwise it stays NEW.
        inst.setPushSts(targetNum == 0 ? PushStatus.COMPLETED.getCode() : PushStatus.NEW.getCode());
        inst.setTargetNum(targetNum);
        pushInstDao.save(inst);
        return JsonResult.success("发布成功");
    }

    public JsonResult publishWithParam(long paramId) {
        Optional<BaseMsgTemplateParam> op = paramDao.findById(paramId);
        if (op.isPresent()) {
            BaseMsgTemplateParam param = op.get();
            return this.publishWithParam(param);
        }
        return JsonResult.error("发布失败，参数信息不存在");
    }

    public JsonResult publishWithParam(BaseMsgTemplateParam param) {
        Optional<BaseMsgTemplate> op = templateDao.findById(param.getTmplId());
        if (op.isPresent()) {
            BaseMsgTemplate template = op.get();
            return this.publish(template, param);
        }
        return JsonResult.error("发布失败，模板不存在");
    }
}
