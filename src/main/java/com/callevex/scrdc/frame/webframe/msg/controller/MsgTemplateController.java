/*
 * A Spring MVC controller that manages message templates. It renders the list, edit and publish
 * pages, pages and saves templates, and serves key/value option lists for the receiver pickers.
 * Each template stores a receiver type code (rcvType), read through MsgTargetType, and a receiver
 * id string (rcvParam) whose meaning depends on that type. The query method turns that id into a
 * display name, and the add method turns it back into org/dept/user ids for the form. The publish
 * endpoints store caller-supplied params text as a BaseMsgTemplateParam row and can hand that row
 * or the template to MsgTemplateService for pushing.
 */
package com.callevex.scrdc.frame.webframe.msg.controller;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.msg.KVTuple;
import com.callevex.scrdc.frame.webframe.msg.MsgTargetType;
import com.callevex.scrdc.frame.webframe.msg.MsgTemplateService;
import com.callevex.scrdc.frame.webframe.msg.PushMethodEnum;
import com.callevex.scrdc.frame.webframe.msg.RcvTypeId;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateParamDao;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplate;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;
import com.callevex.scrdc.frame.webframe.msg.expression.ExpressionExtractor;
import com.callevex.scrdc.frame.webframe.msg.expression.ExpressionRegion;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseDeptDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseOrgDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseOrg;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;

import java.util.Collections;
import java.util.Date;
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

/**
 * 消息模板Controller
 *
 */
@Controller
@RequestMapping("/msg/template")
public class MsgTemplateController extends BaseController {

    @Autowired
    private BaseOrgDao orgDao;

    @Autowired
    private BaseRoleDao roleDao;

    @Autowired
    private BaseDeptDao deptDao;

    @Autowired
    private BaseUserDao userDao;

    @Autowired
    private BaseMsgTemplateDao templateDao;

    @Autowired
    private BaseMsgTemplateParamDao paramDao;

    @Autowired
    private MsgTemplateService service;

    @RequestMapping("/index")
    public ModelAndView index() {
        return renderView("/msg/template-list.html");
    }


    /**
     * Builds the publish page and lists the placeholder expressions that ExpressionExtractor finds
     * in the template text, in region order. The list is added twice: as a JSON string for scripts
     * and as a list for the view. If no template has this id, the page renders with no template or
     * params attributes.
     */
    @RequestMapping("/publish")
    public ModelAndView publish(long tmplId) {
        final ModelAndView mv = renderView("/msg/template-publish.html");
        templateDao.findById(tmplId).ifPresent(template -> {
            ExpressionExtractor extractor = new ExpressionExtractor();
            final List<ExpressionRegion> regions = extractor.getRegions(template.getTmpl());
            List<String> params = regions.stream()
                    .filter(ExpressionRegion::isExpressionRegion)
                    .map(ExpressionRegion::getExpPart)
                    .collect(Collectors.toList());
            mv.addObject("template", template);
            mv.addObject("params", JSONObject.toJSONString(params));
            mv.addObject("paramsObj", params);
        });
        return mv;
    }

    /**
     * 分页查询模板
     * @param pageRequest 分页参数
     * @param search 查询内容
     * @return 分页数据
     */
    @RequestMapping("/query")
    @ResponseBody
    public GridPage queryMethods(GridPageRequest pageRequest, String search) {
        // The search text goes straight to pageQuery; each template on the returned page is then
        // reshaped for the grid.
        Page<BaseMsgTemplate> page = templateDao.pageQuery(pageRequest.pageable(), search);
        if (page.getTotalElements() > 0 && CollectionUtil.isNotEmpty(page.getContent())) {
            ExpressionExtractor expressionExtractor = new ExpressionExtractor();
            for (BaseMsgTemplate o : page.getContent()) {
                String tmpl = o.getTmpl();
                List<ExpressionRegion> regions = expressionExtractor.getRegions(tmpl);
                // Replaces the template text in the returned row with a flag. It is "0" when the
                // extractor yields exactly one region that is not an expression (plain text such
                // as "Hello" with no placeholder), and "1" otherwise, so the grid never receives
                // the full text.
                o.setTmpl(regions.size() == 1 && !regions.get(0).isExpressionRegion() ? "0" : "1");
                int rcvType = o.getRcvType();
                MsgTargetType type = MsgTargetType.valueOf(rcvType);
                // For ORG, DEP, USER and ROLE the stored rcvParam is parsed as a Long id and
                // replaced by that entity's name. Other types keep the raw value. If the lookup
                // finds nothing, the numeric id stays. A non-numeric rcvParam on these types
                // throws NumberFormatException.
                switch (type) {
                    case ORG: orgDao.findById(Long.valueOf(o.getRcvParam())).ifPresent(org -> o.setRcvParam(org.getOrgName()));break;
                    case DEP: deptDao.findById(Long.valueOf(o.getRcvParam())).ifPresent(dept -> o.setRcvParam(dept.getDeptName()));break;
                    case USER: userDao.findById(Long.valueOf(o.getRcvParam())).ifPresent(user -> o.setRcvParam(user.getUserName()));break;
                    case ROLE: roleDao.findById(Long.valueOf(o.getRcvParam())).ifPresent(role -> o.setRcvParam(role.getRoleName()));break;
                }
            }
        }
        return GridPage.of(page);
    }

    /**
     * 添加/修改界面
     * @param tmplId 为空表示添加，否则表示编辑
     * @return 添加/修改页面
     */
    @RequestMapping("/add")
    public ModelAndView add(String tmplId) {
        final ModelAndView mv = renderView("/msg/template-add.html");
        BaseMsgTemplate template;
        if (StrUtil.isNotEmpty(tmplId)) {
            Optional<BaseMsgTemplate> op = templateDao.findById(Long.valueOf(tmplId));
            template = op.orElseGet(BaseMsgTemplate::new);
            MsgTargetType type = MsgTargetType.valueOf(template.getRcvType());
            if (type == MsgTargetType.ORG)
                orgDao.findById(Long.valueOf(template.getRcvParam())).ifPresent(org -> mv.addObject("orgId", org.getOrgId()));
            if (type == MsgTargetType.DEP)
                deptDao.findById(Long.valueOf(template.getRcvParam())).ifPresent(dept -> mv.addObject("orgId", dept.getOrgId()));
            if (type == MsgTargetType.USER)
                userDao.findById(Long.valueOf(template.getRcvParam())).ifPresent(user -> {
                    mv.addObject("orgId", user.getOrgId());
                    mv.addObject("deptId", user.getDeptId());
                    mv.addObject("userId", user.getUserId());
                });
        }
        else {
            template = new BaseMsgTemplate();
            template.setRcvType(MsgTargetType.ALL.getCode());
        }

        mv.addObject("template", template);
        mv.addObject("pushMethods", PushMethodEnum.toKVTuples());
        mv.addObject("msgTargets", MsgTargetType.toKVTuples());
        return mv;
    }


    /**
     * 保存
     * @param template 模板对象
     * @param ids 组织机构/角色/用户/部门的ID
     * @return 保存结果
     */
    @RequestMapping("/save")
    @ResponseBody
    public Object save(BaseMsgTemplate template, RcvTypeId ids) {
        if (template.getTmplId() != null) {
            Optional<BaseMsgTemplate> op = templateDao.findById(template.getTmplId());
            if (op.isPresent()) {
                BaseMsgTemplate t = op.get();
                if (!template.getTmplName().equals(t.getTmplName())) {
                    // 模板名称修改了，判断名称是否已经存在
                    BaseMsgTemplate finded = templateDao.findFirstByTmplName(template.getTmplName());
                    if (null != finded) {
                        return JsonResult.error("模板名称已存在");
                    }
                }
                template.setTmplId(t.getTmplId());
                // Copies the stored code over whatever the request bound, so editing never changes
                // a template's tmplCode.
                template.setTmplCode(t.getTmplCode());
            }
        }
        else {
            BaseMsgTemplate t = templateDao.findFirstByTmplName(template.getTmplName());
            if (null != t) {
                return JsonResult.error("模板名称已存在");
            }
            // A new template gets a generated code: a random UUID without dashes (32 hex
            // characters).
            template.setTmplCode(IdUtil.simpleUUID());
        }
        // Only ORG, DEP and USER take their receiver id from the ids object. ROLE and other types
        // keep the rcvParam bound from the request.
        MsgTargetType type = MsgTargetType.valueOf(template.getRcvType());
        if (type == MsgTargetType.ORG)
            template.setRcvParam(ids.getOrgId());
        if (type == MsgTargetType.DEP)
            template.setRcvParam(ids.getDeptId());
        if (type == MsgTargetType.USER)
            template.setRcvParam(ids.getUserId());
        template.setModifyTime(new Date());
        templateDao.save(template);
        return JsonResult.success("成功");
    }

    /**
     * Returns role name/id pairs, leaving out logically deleted roles. When the table is empty an
     * empty array is returned. When every role is deleted the filtered list is empty; both
     * serialize as an empty JSON array.
     */
    @RequestMapping("/getRoles")
    @ResponseBody
    public Object getAllRoles() {
        List<BaseRole> roles = roleDao.findAll();
        if (CollectionUtil.isNotEmpty(roles))
            return roles.stream().filter(role -> role.getLogicDelete() == LogicDelete.N).map(role -> new KVTuple<>(role.getRoleName(), role.getRoleId())).collect(Collectors.toList());
        return new KVTuple[0];
    }

    @RequestMapping("/getOrgs")
    @ResponseBody
    public Object getAllOrgs() {
        List<BaseOrg> orgs = orgDao.findAll();
        if (CollectionUtil.isNotEmpty(orgs))
            return orgs.stream().filter(org -> org.getLogicDelete() == LogicDelete.N).map(org -> new KVTuple<>(org.getOrgName(), org.getOrgId())).collect(Collectors.toList());
        return new KVTuple[0];
    }

    /**
     * Department options come from the tree query's "text" and "id" map keys for the given org,
     * with no logic-delete filter here.
     */
    @RequestMapping("/getDepts")
    @ResponseBody
    public Object getAllDepts(long orgId) {
        List<Map> depts = deptDao.tree(orgId);
        if (CollectionUtil.isNotEmpty(depts))
            return depts.stream().map(dept -> new KVTuple<>(dept.get("text"), dept.get("id"))).collect(Collectors.toList());
        return new KVTuple[0];
    }

    @RequestMapping("/getUsers")
    @ResponseBody
    public Object getAllUsers(long orgId, long deptId) {
        List<BaseUser> users = userDao.findByOrgIdAndDeptId(orgId, deptId);
        if (CollectionUtil.isNotEmpty(users))
            return users.stream().filter(user -> user.getLogicDelete() == LogicDelete.N).map(user -> new KVTuple<>(user.getUserName(), user.getUserId())).collect(Collectors.toList());
        return new KVTuple[0];
    }

    @RequestMapping("/delete")
    @ResponseBody
    public Object delete(long tmplId) {
        templateDao.deleteById(tmplId);
        return JsonResult.success("成功");
    }



    // ============= (发布) 用户消息接口 START ===============

    /**
     * 外部接口：保存模板参数
     * @param tmplId 模板ID
     * @param params 参数
     * @param pushMethod 推送方式
     * @param pushParam 推送参数
     * @return 保存结果
     */
    @RequestMapping("/outer/saveParams")
    @ResponseBody
    public Object outerSaveParams(long tmplId, String params, String pushMethod, String pushParam) {
        Optional<BaseMsgTemplate> op = templateDao.findById(tmplId);
        if (!op.isPresent()) {
            return JsonResult.error("操作失败，模板ID不存在");
        }
        if (StrUtil.isEmpty(params)) {
            return JsonResult.error("操作失败，参数不能为空");
        }

        // 如果指定了推送方式，则推送方式必须合法
        boolean hasPushMethod = false;
        if (StrUtil.isNotEmpty(pushMethod)) {
            hasPushMethod = true;
            if (!PushMethodEnum.legalCode(Integer.valueOf(pushMethod))) {
                return JsonResult.error("操作失败，推送方式不存在");
            }
        }
        BaseMsgTemplate tmpl = op.get();
        BaseMsgTemplateParam param = new BaseMsgTemplateParam();
        param.setTmplId(tmpl.getTmplId());
        param.setTmplCode(tmpl.getTmplCode());
        // pushMethod and pushParam are stored only when a push method was given. Otherwise both
        // stay null, and the params listing shows the template's own push settings for that row.
        if (hasPushMethod) {
            param.setPushMethod(Integer.valueOf(pushMethod));
            param.setPushParam(pushParam);
        }
        param.setParams(params);
        param.setCreateTime(new Date());
        paramDao.save(param);
        return JsonResult.success("保存成功");
    }

    /**
     * 保存参数和/或推送
     * @param tmplId 模板ID
     * @param params 参数
     * @param type 操作类型
     *             1:直接保存，不推送
     *             2:保存并推送
     *             3:不保存，直接推送
     * @return 结果
     */
    @RequestMapping("/saveParams")
    @ResponseBody
    public Object saveParams(long tmplId, String params, int type) {
        Optional<BaseMsgTemplate> op = templateDao.findById(tmplId);
        if (!op.isPresent()) {
            return JsonResult.error("操作失败，模板ID不存在");
        }
        if (StrUtil.isEmpty(params)) {
            return JsonResult.error("操作失败，参数不能为空");
        }

        BaseMsgTemplate tmpl = op.get();
        switch (type) {
            case 1:
                saveTemplateParams(tmpl, params);
                return JsonResult.success("保存成功");
            case 2:
                BaseMsgTemplateParam p = saveTemplateParams(tmpl, params);
                return service.publishWithParam(p);
            case 3:
                return service.publish(tmpl, null);
            default:
                return JsonResult.error("type值非法");
        }
    }

    /**
     * Creates and saves a parameter row linked by template id and code, with no push override.
     * Type 2 of saveParams passes this same saved instance on to publishing.
     */
    private BaseMsgTemplateParam saveTemplateParams(BaseMsgTemplate tmpl, String params) {
        BaseMsgTemplateParam param = new BaseMsgTemplateParam();
        param.setTmplId(tmpl.getTmplId());
        param.setTmplCode(tmpl.getTmplCode());
        param.setParams(params);
        param.setCreateTime(new Date());
        paramDao.save(param);
        return param;
    }

    // ============= (发布) 用户消息接口 END ===============


    @RequestMapping("/queryAll")
    @ResponseBody
    public Object queryAllTemplate() {
        List<BaseMsgTemplate> templates = templateDao.findAll();
        if (CollectionUtil.isNotEmpty(templates)) {
            List<KVTuple> list = templates
                    .stream()
                    .map(t -> new KVTuple<>(t.getTmplName(), t.getTmplId()))
                    .collect(Collectors.toList());
            list.add(0, new KVTuple("所有", 0));
            return list;
        }
        return Collections.emptyList();
    }

}
