/*
 * Serves the custom function admin pages and JSON endpoints under /func: list and edit views,
 * save, paged search, delete, and a list of externally loaded function classes. Saved entities go
 * through FunctionsDao, while /getClasses reads Functions.getExternalFunctions and not the
 * database.
 */
package com.callevex.scrdc.frame.report.parameter.controller;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.IdUtil;

import com.callevex.scrdc.frame.report.parameter.dao.FunctionsDao;
import com.callevex.scrdc.frame.report.parameter.dto.FunctionDto;
import com.callevex.scrdc.frame.report.parameter.entity.FunctionEntity;
import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functions;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/func")
public class FunctionController extends BaseController {

    private static final Logger LOG = LoggerFactory.getLogger(FunctionController.class);
    @Autowired
    private FunctionsDao functionDao;

    @RequestMapping("/list_page")
    public ModelAndView listPage() {
        return renderView("/function/list.html");
    }

    @RequestMapping("/add_page")
    public ModelAndView addPage(Long funcId) {
        ModelAndView mv = renderView("/function/add.html");
        // With an id, the view gets the stored function, or no "function" object at all if the id
        // is unknown; without an id it gets an empty entity for a new form.
        if (null != funcId) {
            Optional<FunctionEntity> opFunc = functionDao.findById(funcId);
            opFunc.ifPresent(func -> mv.addObject("function", func));
        } else {
            mv.addObject("function", new FunctionEntity());
        }
        return mv;
    }

    @RequestMapping("/add")
    @ResponseBody
    public Object add(FunctionEntity functions) {

        // A new function (no id) gets a fresh UUID code; an edit keeps whatever code the request
        // sends.
        if (null == functions.getFuncId()) {
            functions.setFuncCode(IdUtil.simpleUUID());
        }
        // Name, formula and clazz must be present, since they are trimmed with no null check;
        // remark may be absent.
        functions.setFuncName(functions.getFuncName().trim());
        // Every function saved here is marked CUSTOM, whatever type the request carries.
        functions.setFuncType("CUSTOM");
        functions.setFormula(functions.getFormula().trim());
        functions.setClazz(functions.getClazz().trim());
        if (null != functions.getRemark()) {
            functions.setRemark(functions.getRemark().trim());
        }
        // 修改时保留原创建时间
        functions.setCreateTime(null == functions.getFuncId() ? new Date()
                : functionDao.findById(functions.getFuncId()).map(FunctionEntity::getCreateTime).orElse(new Date()));

        functionDao.save(functions);
        return JsonResult.success("成功");
    }


    @RequestMapping("/getClasses")
    @ResponseBody
    public Object getAllFunctionClasses() {
        LOG.info("/getClasses");
        Collection<Function> list = Functions.getExternalFunctions();
        // Returns null, not an empty list, when no external functions are loaded; null entries are
        // dropped before each function is wrapped in a FunctionDto.
        if (CollectionUtil.isNotEmpty(list)) {
            return list.stream()
                    .filter(Objects::nonNull)
                    .map(FunctionDto::new)
                    .collect(Collectors.toList());
        }

        return null;
    }

    @RequestMapping("/query")
    @ResponseBody
    public Object query(GridPageRequest pageRequest,
                        String search) {
        // search is handed to the DAO as given, possibly null, with paging taken from the grid
        // request.
        Page<FunctionEntity> page = functionDao.findPage(pageRequest.pageable(), search);
        return GridPage.of(page);
    }


    @RequestMapping("/delete")
    @ResponseBody
    public Object delete(Long funcId) {
        // Replies with success once deleteById returns.
        functionDao.deleteById(funcId);
        return JsonResult.success("删除成功");
    }

}
