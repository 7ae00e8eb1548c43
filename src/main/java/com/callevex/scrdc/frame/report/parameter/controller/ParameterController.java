/*
 * Serves the parameter admin pages and JSON endpoints under /params: list, choose and edit views,
 * paged search, and save and delete through ParamsDao. It also provides the lookups that feed the
 * parameter picker. getParamNames and getFunctionNames both return lists of maps with the same
 * four keys, code, name, value and desp, whether the source is an enum or stored ParamEntity rows.
 * /parse hands text to the shared Parameters parser with no session params and returns its
 * ParseResult as is.
 */
package com.callevex.scrdc.frame.report.parameter.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.parameter.Parameters;
import com.callevex.scrdc.frame.report.parameter.consts.DateFunctionEnum;
import com.callevex.scrdc.frame.report.parameter.consts.LoginUserParam;
import com.callevex.scrdc.frame.report.parameter.consts.UrlParam;
import com.callevex.scrdc.frame.report.parameter.dao.ParamsDao;
import com.callevex.scrdc.frame.report.parameter.entity.ParamEntity;
import com.callevex.scrdc.frame.report.util.MapBuilder;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.report.util.SwitchConsumer;
import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/params")
public class ParameterController extends BaseController {

    private static final Logger LOG = LoggerFactory.getLogger(ParameterController.class);

    @Autowired
    private ParamsDao paramsDao;

    @RequestMapping("/list_page")
    public ModelAndView listPage() {
        return renderView("/params/param_list.html");
    }

    @RequestMapping("/param_choose")
    public ModelAndView paramChoosePage(String txt) {
        ModelAndView mv = renderView("/params/param_choose.html");
        // txt goes to the template unchanged.
        mv.addObject("txt", txt);
        return mv;
    }

    @RequestMapping("/query")
    @ResponseBody
    public Object query(HttpServletRequest request,
                        GridPageRequest pageRequest,
                        String search) {
        // This DAO returns each row as a map, not as an entity.
        Page<Map<String, Object>> page = paramsDao.findPage(pageRequest.pageable(), search);


        return GridPage.of(page);
    }

    @RequestMapping("/add_page")
    public ModelAndView addPage(Long paramId) {
        LOG.info("/params/add_page");
        ModelAndView mv = renderView("/params/param_add.html");
        // An unknown id leaves "param" unset in the model; no id gives an empty entity for a new
        // form.
        if (null != paramId) {
            Optional<ParamEntity> opParams = paramsDao.findById(paramId);
            opParams.ifPresent(params -> mv.addObject("param", params));
        } else {
            mv.addObject("param", new ParamEntity());
        }
        return mv;
    }

    @RequestMapping("/add")
    @ResponseBody
    public Object add(ParamEntity params) {

        // New parameters get a UUID paramCode; edits keep the code sent with the request.
        if (null == params.getParamId()) {
            params.setParamCode(IdUtil.simpleUUID());
        }
        // paramName, param and paramVal must be present, since they are trimmed with no null
        // check; remark may be absent.
        params.setParamName(params.getParamName().trim());
        params.setParam(params.getParam().trim());
        params.setParamVal(params.getParamVal().trim());
        if (null != params.getRemark()) {
            params.setRemark(params.getRemark().trim());
        }
        // 修改时保留原创建时间
        params.setCreateTime(null == params.getParamId() ? new Date()
                : paramsDao.findById(params.getParamId()).map(ParamEntity::getCreateTime).orElse(new Date()));

        paramsDao.save(params);
        return JsonResult.success("成功");
    }


    @RequestMapping("/getFuncNames")
    @ResponseBody
    public Object getFunctionNames() {
        List<Map<String, Object>> list = new ArrayList<>();

        // Only date functions are listed; each map uses the function's formula as both code and
        // value, its name as name and its tip as desp.
        Arrays.stream(DateFunctionEnum.values())
                .forEach(param -> list.add(MapBuilder.builder()
                        .add("code", param.getF().formula())
                        .add("name", param.getF().name())
                        .add("value", param.getF().formula())
                        .add("desp", param.getF().tip())
                        .map()));

        return list;
    }


    @RequestMapping("/getParamNames")
    @ResponseBody
    public Object getParamNames(String type, String layout, String report) {

        // A blank type fails the assertion with the given message; otherwise surrounding spaces
        // are trimmed before the branch is chosen.
        Assert.notBlank(type, "类型不能为空");
        type = type.trim();
        List<Map<String, Object>> list = new ArrayList<>();

        // One branch is registered for each of the five type strings, user, url, report, layout
        // and global, and determine is given the trimmed type to pick among them; every branch
        // appends to the same list.
        SwitchConsumer.builder()
                .branch("user", () -> {
                    Arrays.stream(LoginUserParam.values())
                            .forEach(param -> list.add(MapBuilder.builder()
                                    .add("code", param.getCode())
                                    .add("name", param.getName())
                                    .add("value", param.getValue())
                                    .add("desp", param.getDesp())
                                    .map()));
                })
                .branch("url", () -> {
                    Arrays.stream(UrlParam.values())
                            .forEach(param -> list.add(MapBuilder.builder()
                                    .add("code", param.getCode())
                                    .add("name", param.getName())
                                    .add("value", param.getValue())
                                    .add("desp", param.getDesp())
                                    .map()));
                })
                .branch("report", () -> {
                    // An empty report id adds nothing, so the caller gets an empty list, not an
                    // error.
                    if (StrUtil.isNotEmpty(report)) {
                        List<ParamEntity> params = paramsDao.queryReportParams(report);
                        formatList(params, list);
                    }
                })
                .branch("layout", () -> {
                    // Same rule as the report branch: an empty layout id adds nothing.
                    if (StrUtil.isNotEmpty(layout)) {
                        List<ParamEntity> params = paramsDao.queryLayoutParams(layout);
                        formatList(params, list);
                    }
                })
                .branch("global", () -> {
                    // Global parameters need no id, so this branch always queries.
                    List<ParamEntity> params = paramsDao.queryGlobalParams();
                    formatList(params, list);
                })
                .determine(type);


        return list;
    }

    /**
     * Maps stored parameters to the same four keys as the enums: param as code, paramName as name,
     * paramVal as value and remark as desp. A null list adds nothing.
     */
    private void formatList(List<ParamEntity> params, List<Map<String, Object>> list) {
        if (null != params) {
            params.stream()
                    .forEach(param -> list.add(MapBuilder.builder()
                            .add("code", param.getParam())
                            .add("name", param.getParamName())
                            .add("value", param.getParamVal())
                            .add("desp", param.getRemark())
                            .map()));
        }
    }

    @RequestMapping("/parse")
    @ResponseBody
    public Object parse(String layout, String report, String text) {
        LOG.info("layout:{},report:{},text:{}", layout, report, text);
        // No session params are passed (null); layout and report go to parse in that order, as
        // layoutCode and reportCode.
        return Parameters.getParser().parse(layout, report, text, null);
    }

    @RequestMapping("/delete")
    @ResponseBody
    public Object deleteParams(Long paramId) {
        // Without paramId, an error result is returned and deleteById is never called.
        if (null != paramId) {
            paramsDao.deleteById(paramId);
            return JsonResult.success("删除成功");
        }
        return JsonResult.error("缺少参数paramId");
    }
}
