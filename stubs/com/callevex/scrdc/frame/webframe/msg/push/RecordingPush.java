/*
 * Stand-in base for the e-mail and SMS pushes (EmailPush, SmsPush): this machine has no mail
 * server and no SMS gateway. It composes what would be sent (the receiver, the push param as the
 * address or gateway URI, the text with its parameters filled in) and logs it instead of sending
 * it. A real push replaces a subclass by a MessagePush bean of the same name.
 */
package com.callevex.scrdc.frame.webframe.msg.push;

import com.callevex.scrdc.frame.webframe.msg.TemplateUtil;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateParamDao;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPend;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInst;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplate;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class RecordingPush implements MessagePush {
    private static final Logger LOG = LoggerFactory.getLogger(RecordingPush.class);

    @Autowired
    private BaseMsgPushInstDao pushInstDao;

    @Autowired
    private BaseMsgTemplateDao tmplDao;

    @Autowired
    private BaseMsgTemplateParamDao paramDao;

    @Override
    public void push(BaseMsgPend pend) throws MsgPushException {
        BaseMsgPushInst inst = pushInstDao.findById(pend.getInstId())
                .orElseThrow(() -> new MsgPushException("推送实例不存在"));
        BaseMsgTemplate tmpl = tmplDao.findById(inst.getTmplId())
                .orElseThrow(() -> new MsgPushException("模板不存在"));
        BaseMsgTemplateParam param = null == inst.getTmplParamId() ? null
                : paramDao.findById(inst.getTmplParamId()).orElse(null);
        String pushParam = null != param && null != param.getPushParam() ? param.getPushParam() : tmpl.getPushParam();
        LOG.info("{} to user {} via {}: {}", getClass().getSimpleName(), pend.getRcvrId(), pushParam,
                TemplateUtil.format(tmpl, param));
    }
}
