package com.callevex.scrdc.frame.report.report.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callevex.scrdc.frame.report.report.entity.ReportBase;
import com.callevex.scrdc.frame.report.report.entity.ReportColumn;
import com.callevex.scrdc.frame.report.report.service.ReportBaseService;
import com.callevex.scrdc.frame.report.report.service.ReportColumnService;
import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;

import java.util.ArrayList;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 *
 * ReportColumn 报表字段表 前端控制器
 *
 */
@RequestMapping("/report-column")
@Controller
public class ReportColumnController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(ReportColumnController.class);

    @Autowired private ReportBaseService reportBaseService;
    @Autowired private ReportColumnService reportColumnService;

    /**
     * 报表列列表
     * @return
     */
    @RequestMapping("/index")
    public ModelAndView index() {
        return renderView("/report/ReportBaseColumn.html");
    }

    /**
     * 报表字段列表（含页面初始化条件）
     * @param reportId
     * @param searchText
     * @param pageRequest
     * @return
     */
    @RequestMapping("/getReportColumnList")
    @ResponseBody
    public Object getReportColumnList(
            Long reportId,
            String searchText,
            GridPageRequest pageRequest){
        // Elements are added in a fixed order: report record, then columns, then generated
        // parameter data.
        List<Object> list = new ArrayList<>();
        // 报表基本信息
        ReportBase reportBase = reportBaseService.findById(reportId);
        list.add(reportBase);

        // 报表字段
        Page<ReportColumn> page = reportColumnService.getReportColumnList(reportId, searchText, pageRequest.pageable());
        // autoGenerate runs before the saved columns are checked, and its data becomes the second
        // element only when the requested page has no content, for example a report with no saved
        // columns.
        JsonResult jsonResult = reportColumnService.autoGenerate(reportId);
        if(page.getContent() != null &&  page.getContent().size() > 0){
            list.add(page.getContent());
        }else{
            list.add(jsonResult.getData());
        }

        // 左侧参数
        list.add(reportColumnService.autoGenerate(reportId).getData());
        // The list is serialized here, so the response body is this JSON string rather than an
        // object converted by Spring.
        return JSONArray.toJSONString(list);
    }

    /**
     * 报表列列表
     *
     * @param pageRequest
     * @return
     */
    @RequestMapping("/page")
    @ResponseBody
    public GridPage getColumnList(@RequestParam Long reportId, @RequestParam(required = false) String searchText, GridPageRequest pageRequest) {
        // reportId is required, while searchText may be absent and reach the service as null.
        Page<ReportColumn> page = reportColumnService.getReportColumnList(reportId, searchText, pageRequest.pageable());
        return GridPage.of(page);
    }

    /**
     * 保存
     * @param reportColumn
     * @return
     */
    @RequestMapping("/save")
    @ResponseBody
    public JsonResult save(ReportColumn reportColumn) {
       return reportColumnService.save(reportColumn);
    }

    /**
     * 删除
     * @param ids
     * @return
     */
    @PostMapping("/delete")
    @ResponseBody
    public JsonResult delete(@RequestBody List<Long> ids) {
        // A null or empty id list is rejected before the service is called.
        if (CollectionUtils.isEmpty(ids)) {
            return JsonResult.error("参数为空！");
        }
        return reportColumnService.logicDelete(ids);
    }

    /**
     * 根据id获取表单数据
     * @param id
     * @return
     */
    @RequestMapping("/find")
    @ResponseBody
    public JsonResult findById(Long id) {
        // Any exception from the lookup is logged with the id and returned as an error result
        // instead of propagating.
        try {
            ReportColumn reportColumn = reportColumnService.findById(id);
            return JsonResult.success(reportColumn);
        } catch (Exception e) {
            log.error(String.format("根据id：%d 获取字段失败", id), e);
            return JsonResult.error("获取异常！" + e.getMessage(), e);
        }
    }

    /**
     * 上传列清单数据
     * @param reportId
     *  @param columnListStr
     * @return
     */
    @RequestMapping("/save-list")
    @ResponseBody
    public JsonResult saveList(Long reportId,String columnListStr) {
        // columnListStr is a JSON array of ReportColumn objects, all saved by the service under
        // the given reportId.
        List<ReportColumn> columnList = JSONArray.parseArray(columnListStr, ReportColumn.class);
        return reportColumnService.saveList(reportId, columnList);
    }

    /**
     * 根据基础数据源自动生成表单列信息
     * @param reportId
     * @return
     */
    @RequestMapping("/auto-generate")
    @ResponseBody
    public JsonResult autoGenerate(Long reportId) {
        return reportColumnService.autoGenerate(reportId);
    }

    /**
     * 获取基础数据源所需界面信息（左侧输入框）
     * @param reportBaseStr
     * @return
     */
    @RequestMapping("/getGenerateInfo")
    @ResponseBody
    public JsonResult getGenerateInfo(String reportBaseStr) {
        // The ReportBase is built from the posted JSON instead of being loaded by id.
        ReportBase reportBase = JSONObject.parseObject(reportBaseStr, ReportBase.class);
        return reportColumnService.getGenerateInfo(reportBase);
    }

    /**
     * 获取单元格格式
     * @return
     */
    @RequestMapping("/queryCellFormat")
    @ResponseBody
    public Object queryCellFormat(){
        return reportColumnService.queryCellFormat();
    }

    /**
     * 获取预览数据
     * @param classPath
     * @param json
     * @return
     */
    @RequestMapping("/getPreview")
    @ResponseBody
    public JsonResult getPreview(String classPath,String json){
        // classPath and json are passed to the service unchanged.
        return reportColumnService.getPreview(classPath,json);
    }
}
