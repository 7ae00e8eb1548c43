/*
 * Serves the push monitoring page and its grid data. index renders the list view, queryMethods
 * pages the push instances of a template or of one parameter record, and queryHandled and
 * queryUnHandled page the delivered details and still pending entries of one instance. Rows are
 * flattened into maps, with dates formatted in the server's default zone. For the instance views,
 * receiver ids are resolved to user names through getRcvrName. A missing instance, parameter or
 * template yields an empty GridPage rather than an error.
 */
package com.callevex.scrdc.frame.webframe.msg.controller;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.msg.MsgTargetType;
import com.callevex.scrdc.frame.webframe.msg.PushStatus;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPendDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDetailDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateParamDao;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPend;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInst;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInstDetail;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplate;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("msg/template/push")
public class MsgPushController extends BaseController {
    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves all requests.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId ZONE_ID = ZoneId.systemDefault();

    @Autowired
    private BaseMsgPushInstDao pushInstDao;

    @Autowired
    private BaseMsgTemplateParamDao paramDao;

    @Autowired
    private BaseMsgTemplateDao templateDao;

    @Autowired
    private BaseMsgPushInstDetailDao pushInstDetailDao;

    @Autowired
    private BaseUserDao userDao;

    @Autowired
    private BaseMsgPendDao pendDao;

    @RequestMapping("/index")
    public ModelAndView index(String paramId, String tmplId) {
        // The ids are passed to the view as received, without lookup or validation.
        ModelAndView mv = renderView("/msg/push-list.html");
        mv.addObject("paramId", paramId);
        mv.addObject("tmplId", tmplId);
        return mv;
    }

    @RequestMapping("/query")
    @ResponseBody
    public GridPage queryMethods(GridPageRequest pageRequest, String paramId, String tmplId) {
        String tmplName;
        Page<BaseMsgPushInst> page;

        // A parameter id takes precedence over a template id; without one, tmplId must be a
        // numeric string or Long.valueOf throws NumberFormatException.
        if (StrUtil.isNotEmpty(paramId)) {
            Optional<BaseMsgTemplateParam> op = paramDao.findById(Long.valueOf(paramId));
            if (!op.isPresent()) {
                return new GridPage();
            }
            BaseMsgTemplateParam p = op.get();

            // The template is loaded only for its name, which every row repeats.
            Optional<BaseMsgTemplate> op1 = templateDao.findById(p.getTmplId());
            if (!op1.isPresent()) {
                return new GridPage();
            }
            tmplName = op1.get().getTmplName();
            // Instances are filtered by both template and parameter id here, but by template id
            // alone in the else branch.
            page = pushInstDao.pageQuery(pageRequest.pageable(), p.getTmplId(), p.getParamId());
        } else {
            Optional<BaseMsgTemplate> op = templateDao.findById(Long.valueOf(tmplId));
            if (!op.isPresent()) {
                return new GridPage();
            }
            tmplName = op.get().getTmplName();
            page = pushInstDao.pageQuery2(pageRequest.pageable(), op.get().getTmplId());
        }
        // Rows are built only when the page has content; otherwise GridPage.of converts the empty
        // page directly.
        if (page.getTotalElements() > 0 && CollectionUtil.isNotEmpty(page.getContent())) {
            List<Map<String, Object>> list = page.getContent().stream().map(inst -> {
                Map<String, Object> map = new HashMap<>();
                map.put("pushInstId", inst.getInstId());
                map.put("tmplName", tmplName);
                map.put("createTime", inst.getCreateTime().toInstant().atZone(ZONE_ID).format(FORMATTER));
                map.put("modifyTime", inst.getModifyTime().toInstant().atZone(ZONE_ID).format(FORMATTER));
                // Status codes are shown by label, with unknown codes appearing as the NEW label.
                map.put("pushSts", PushStatus.valueOf(inst.getPushSts()).getName());
                map.put("targetNum", inst.getTargetNum());
                map.put("finishNum", inst.getFinishNum());
                // an instance without receivers is completed at publication
                map.put("progress", String.format("%.2f", inst.getTargetNum() == 0 ? 100f : (inst.getFinishNum() * 100f / inst.getTargetNum())));
                return map;
            }).collect(Collectors.toList());
            GridPage gp = new GridPage();
            // The total comes from the query, not from the row list, so paging controls count all
            // instances.
            gp.setTotal(page.getTotalElements());
            gp.setRows(list);
            return gp;
        } else {
            return GridPage.of(page);
        }
    }

    @RequestMapping("/queryHandled")
    @ResponseBody
    public Object queryHandled(GridPageRequest pageRequest, long pushInstId) {
        // The instance is looked up first, so an unknown id returns an empty grid instead of
        // querying details.
        Optional<BaseMsgPushInst> op = pushInstDao.findById(pushInstId);
        if (!op.isPresent()) {
            return new GridPage();
        }
        Page<BaseMsgPushInstDetail> page = pushInstDetailDao.findByInstId(pageRequest.pageable(), op.get().getInstId());

        if (page.getTotalElements() > 0 && CollectionUtil.isNotEmpty(page.getContent())) {
            List<Map<String, Object>> list = page.getContent().stream().map(detail -> {
                Map<String, Object> map = new HashMap<>();

                // The stored receiver type supplies the row's type label; unknown codes show as
                // ALL.
                MsgTargetType rcvType = MsgTargetType.valueOf(detail.getRcvrType());
                map.put("detailId", detail.getDetailId());

                map.put("rcvrType", rcvType.getName());
                String name = getRcvrName(rcvType, detail.getRcvrId());

                map.put("rcvrName", name);
                // Unlike queryMethods, the detail status is sent as its raw code, not a label.
                map.put("pushSts", detail.getPushSts());
                map.put("rmk", detail.getRmk());
                map.put("createTime", detail.getCreateTime().toInstant().atZone(ZONE_ID).format(FORMATTER));
                return map;
            }).collect(Collectors.toList());
            GridPage gp = new GridPage();
            gp.setTotal(page.getTotalElements());
            gp.setRows(list);
            return gp;
        } else {
            // An empty page returns a fresh GridPage, not GridPage.of(page) as in queryMethods.
            return new GridPage();
        }
    }

    @RequestMapping("/queryUnHandled")
    @ResponseBody
    public Object queryUnHandled(GridPageRequest pageRequest, long pushInstId) {
        Optional<BaseMsgPushInst> op = pushInstDao.findById(pushInstId);
        if (!op.isPresent()) {
            return new GridPage();
        }
        // Pending entries are the per-user rows created by MsgTemplateService.publish for this
        // instance.
        Page<BaseMsgPend> page = pendDao.findByInstId(pageRequest.pageable(), op.get().getInstId());

        if (page.getTotalElements() > 0 && CollectionUtil.isNotEmpty(page.getContent())) {
            List<Map<String, Object>> list = page.getContent().stream().map(pend -> {
                Map<String, Object> map = new HashMap<>();

                MsgTargetType rcvType = MsgTargetType.valueOf(pend.getRcvrType());
                map.put("pendId", pend.getPendId());

                map.put("rcvrType", rcvType.getName());
                String name = getRcvrName(rcvType, pend.getRcvrId());

                map.put("rcvrName", name);
                // Pending rows have no status of their own, so 0 is reported, the code PushStatus
                // uses for NEW.
                map.put("pushSts", 0);
                return map;
            }).collect(Collectors.toList());
            GridPage gp = new GridPage();
            gp.setTotal(page.getTotalElements());
            gp.setRows(list);
            return gp;
        } else {
            return new GridPage();
        }
    }

    /**
     * Returns an empty string when no user has the id, so rows still render.
     */
    private String getRcvrName(MsgTargetType rcvType, Long id) {
        String name = "";
        switch (rcvType) {
            case ALL:
            case ORG:
            case DEP:
            case USER:
            case ROLE:
                // every target is stored per user, so the id is a user id
                Optional<BaseUser> opUser = userDao.findById(id);
                if (opUser.isPresent()) {
                    name = opUser.get().getUserName();
                }
                break;
            default:
                name = "";
        }
        return name;
    }
}
