/*
 * Serves the /template pages and JSON endpoints for managing code-generation templates. It renders
 * grid and form views, pages templates and their columns, saves, deletes and triggers generation,
 * and hands out option lists from the enums. Each data operation delegates to TemplateService, and
 * column lookup also passes the injected DataSourceInfo so the service gets connection details for
 * the table.
 */
package com.callevex.scrdc.frame.btl.template.controller;

import com.alibaba.fastjson.JSON;
import com.callevex.scrdc.frame.btl.template.common.ButtonType;
import com.callevex.scrdc.frame.btl.template.common.ColumnType;
import com.callevex.scrdc.frame.btl.template.common.DataSourceInfo;
import com.callevex.scrdc.frame.btl.template.common.QueryType;
import com.callevex.scrdc.frame.btl.template.common.ValidateType;
import com.callevex.scrdc.frame.btl.template.entity.TemplateColumnEntity;
import com.callevex.scrdc.frame.btl.template.entity.TemplateEntity;
import com.callevex.scrdc.frame.btl.template.service.TemplateService;
import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@RequestMapping("/template")
@Controller
public class TemplateController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(TemplateController.class);

    @Autowired
    private TemplateService templateService;
    @Autowired
    private DataSourceInfo dataSourceInfo;

    @RequestMapping("/index")
    public ModelAndView index() {
        return renderView("/template/template-grid.html");
    }

    @RequestMapping("/toForm")
    public ModelAndView toForm(String id) {
        ModelAndView model = new ModelAndView();
        // A null or empty id means a new template, so the view gets an empty map as entity; a
        // non-numeric id makes Long.parseLong throw NumberFormatException.
        if (id != null && !"".equals(id)) {
            TemplateEntity entity = templateService.findById(Long.parseLong(id));
            model.addObject("entity", entity);
        } else {
            model.addObject("entity", new HashMap());
        }
        model.setViewName("/template/template-form.html");
        return model;
    }

    @RequestMapping("/toColumn")
    public ModelAndView toColumn(String id) {
        ModelAndView model = new ModelAndView();
        if (id != null && !"".equals(id)) {
            TemplateEntity entity = templateService.findById(Long.parseLong(id));
            // Columns are looked up by the entity's table name using dataSourceInfo.
            List columns = templateService.queryColumns(dataSourceInfo, entity.getTableName());
            model.addObject("entity", entity);
            // The model gets a JSON string when columns exist but an empty list when queryColumns
            // returns null, so the view sees two different types.
            model.addObject("columns", columns != null ? JSON.toJSONString(columns) : new ArrayList<>());
        } else {
            model.addObject("entity", new HashMap());
            model.addObject("columns", new ArrayList<>());
        }
        model.setViewName("/template/templateColumn-form.html");
        return model;
    }

    @RequestMapping("/page")
    @ResponseBody
    public GridPage page(String searchText, GridPageRequest pageRequest) {
        // pageRequest supplies the Pageable, and the result is wrapped by GridPage.of for the
        // response.
        Page<TemplateEntity> page = templateService.searchTemplate(searchText, pageRequest.pageable());
        return GridPage.of(page);
    }

    @RequestMapping("/columnPage")
    @ResponseBody
    public GridPage columnPage(String templateCode, GridPageRequest pageRequest) {
        // Rows are filtered by templateCode, the template's code rather than its numeric id.
        Page<TemplateColumnEntity> page = templateService.searchTemplateColumn(templateCode, pageRequest.pageable());
        return GridPage.of(page);
    }

    @RequestMapping("/save")
    @ResponseBody
    public JsonResult save(TemplateEntity templateEntity) {
        // Binds request parameters onto TemplateEntity and returns the service's result unchanged.
        return templateService.save(templateEntity);
    }

    @RequestMapping("/saveColumn")
    @ResponseBody
    public JsonResult saveColumn(String templateCode, String jsonData) {
        return templateService.saveColumn(templateCode, jsonData);
    }

    @PostMapping("/delete")
    @ResponseBody
    public JsonResult delete(@RequestBody List<Long> ids) {
        // A null or empty list is rejected here, so the service is never called without ids.
        if (CollectionUtils.isEmpty(ids)) {
            return JsonResult.error("id为空！");
        }
        return templateService.logicDelete(ids);
    }

    @RequestMapping("/generateCode")
    @ResponseBody
    public JsonResult generateCode(String templateCode) {
        // Generation is keyed by template code; the service's JsonResult is returned as is.
        return templateService.generateCode(templateCode);
    }

    @RequestMapping("/getButtonTypeList")
    @ResponseBody
    public Object getButtonTypeList() {
        // Returns the enum's shared static list itself, serialized as a JSON array of objects with
        // text and value keys.
        return ButtonType.comboList;
    }

    @RequestMapping("/getColumnTypeList")
    @ResponseBody
    public Object getColumnTypeList() {
        return ColumnType.comboList;
    }

    @RequestMapping("/getQueryTypeList")
    @ResponseBody
    public Object getQueryTypeList() {
        return QueryType.comboList;
    }

    @RequestMapping("/getValidateTypeList")
    @ResponseBody
    public Object getValidateTypeList() {
        return ValidateType.comboList;
    }

}
