/*
 * A Spring MVC controller for the parameter rows that MsgTemplateController's save-params
 * endpoints create. It pages those rows for a grid, renders a template filled with one row's
 * params, re-publishes a row through MsgTemplateService, and deletes a row with its pending and
 * push records. Each row refers to its template by tmplId, and the listing and formatting code
 * look that template up for each row.
 */
package com.callevex.scrdc.frame.webframe.msg.controller;

import cn.hutool.core.collection.CollectionUtil;

import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.msg.MsgTemplateService;
import com.callevex.scrdc.frame.webframe.msg.TemplateUtil;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPendDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgPushInstDetailDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateDao;
import com.callevex.scrdc.frame.webframe.msg.dao.BaseMsgTemplateParamDao;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplate;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * (发布) 用户消息查询
 *
 */
@Controller
@RequestMapping("/msg/template/params")
public class TemplateParamsController extends BaseController {

    private final static Logger LOG = LoggerFactory.getLogger(TemplateParamsController.class);

    /**
     * createTime values are rendered with this pattern in the JVM's default zone, for example
     * "2020-01-31 08:05:00".
     */
    private final static DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final static ZoneId ZONE_ID = ZoneId.systemDefault();

    @Autowired
    private BaseMsgTemplateDao templateDao;

    @SuppressWarnings("all")
    @Autowired
    private BaseMsgTemplateParamDao paramDao;

    @Autowired
    private BaseMsgPushInstDao pushInstDao;

    @Autowired
    private BaseMsgPushInstDetailDao pushInstDetailDao;

    @Autowired
    private BaseMsgPendDao pendDao;

    @Autowired
    private MsgTemplateService service;


    @RequestMapping("/index")
    public ModelAndView index() {
        return renderView("/msg/params-list.html");
    }


    /**
     * 分页查询模板参数信息
     * @param pageRequest GridPageRequest
     * @param tmplId 模板ID,为0或空查询全部
     * @return 分页数据
     */
    @RequestMapping("/query")
    @ResponseBody
    public GridPage queryMethods(GridPageRequest pageRequest, String tmplId) {
        // "0", "" or whitespace-only become null, which pageQuery treats as all templates. The "0"
        // comparison is made before trimming, so " 0 " is passed on unchanged.
        if (null != tmplId && (tmplId.equals("0") || tmplId.trim().length() == 0)) {
            tmplId = null;
        }
        Page<BaseMsgTemplateParam> page = paramDao.pageQuery(pageRequest.pageable(), tmplId);
        if (page.getTotalElements() > 0 && CollectionUtil.isNotEmpty(page.getContent())) {
            // Each row becomes a map for the grid. A null pushMethod or pushParam on the row falls
            // back to the template's value, because rows saved without an override leave them
            // null. If the template is gone, tmplName is omitted and the fallbacks come from a
            // blank template.
            List<Map<String, Object>> list = page.getContent().stream().map(p -> {
                Map<String, Object> map = new HashMap<>();
                BaseMsgTemplate template = templateDao.findById(p.getTmplId()).orElseGet(BaseMsgTemplate::new);
                map.put("paramId", p.getParamId());
                templateDao.findById(p.getTmplId()).ifPresent(t -> map.put("tmplName", t.getTmplName()));
                map.put("pushMethod", null == p.getPushMethod() ? template.getPushMethod() : p.getPushMethod());
                map.put("pushParam", null == p.getPushParam() ? template.getPushParam() : p.getPushParam());
                map.put("params", p.getParams());
                map.put("createTime", p.getCreateTime().toInstant().atZone(ZONE_ID).format(FORMATTER));
                return map;
            }).collect(Collectors.toList());
            // Rows here are maps, not entities, so the GridPage is filled by hand with the page's
            // total count and the mapped list.
            GridPage gp = new GridPage();
            gp.setTotal(page.getTotalElements());
            gp.setRows(list);
            return gp;
        }
        return GridPage.of(page);
    }


    /**
     * 根据参数对象，对模板进行格式化，并返回格式化后的内容
     * @param paramId 参数ID
     * @return 格式化后的模板内容
     */
    @RequestMapping("/format")
    @ResponseBody
    public String formatTemplate(long paramId) {
        try {
            return this.formatTemplate0(paramId);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * Looks up the parameter row, then its template, and formats the template with that row. It
     * throws if either is missing, and formatTemplate turns the throw into an empty result.
     */
    private String formatTemplate0(long paramId) {
        Optional<BaseMsgTemplateParam> op = paramDao.findById(paramId);
        Optional<BaseMsgTemplate> op2;

        if (op.isPresent()) {
            BaseMsgTemplateParam param = op.get();//参数对象
            op2 = templateDao.findById(param.getTmplId());// 取出模板对象
            // 格式化模板内容并返回
            if (!op2.isPresent()) {
                throw new RuntimeException("模板信息不存在");
            }
            return TemplateUtil.format(op2.get(), param);
        }
        else {
            throw new IllegalArgumentException("参数信息不存在");
        }
    }

    @RequestMapping("/emit")
    @ResponseBody
    @Transactional(rollbackFor = Throwable.class)
    public Object emit(long paramId) {
        return service.publishWithParam(paramId);
    }

    @RequestMapping("/delete")
    @ResponseBody
    @Transactional(rollbackFor = Throwable.class)
    public Object delete(long paramId) {
        Optional<BaseMsgTemplateParam> op = paramDao.findById(paramId);
        if (op.isPresent()) {
            BaseMsgTemplateParam p = op.get();
            paramDao.deleteById(paramId);
            pendDao.deletePendInfo(p.getTmplId(), p.getParamId());
            pushInstDetailDao.deletePushDetailInfo(p.getTmplId(), p.getParamId());
            pushInstDao.deletePushInfo(p.getTmplId(), p.getParamId());
            return JsonResult.success("删除成功");
        }
        return JsonResult.error("参数不存在");
    }

}
