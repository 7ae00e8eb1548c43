/*
 * Spring MVC controller under /report-base that serves the report definition pages and lists,
 * saves and logically deletes report definitions. It also renders reports, returns paged report
 * data, exports that data to Excel, and packs or unpacks whole report definitions. Most handlers
 * hand their work to ReportBaseService, and the controller's own work is turning request strings
 * into the arguments the service expects. The four genReport* handlers differ only in view
 * template and in the boolean passed to genReport, which is true for the two table variants whose
 * docs mention row merging. Export writes a ReportBaseVO as JSON, then Base64, into a .rpb file,
 * and importReport undoes both steps in reverse order.
 */
package com.callevex.scrdc.frame.report.report.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.callevex.scrdc.frame.report.report.entity.HeadColumn;
import com.callevex.scrdc.frame.report.report.entity.ReportBase;
import com.callevex.scrdc.frame.report.report.entity.ReportBaseVO;
import com.callevex.scrdc.frame.report.report.entity.ReportBean;
import com.callevex.scrdc.frame.report.report.service.ReportBaseService;
import com.callevex.scrdc.frame.report.util.exceltools.ExcelUtils;
import com.callevex.scrdc.frame.report.util.exceltools.ExcelWriteUtil;
import com.callevex.scrdc.frame.report.util.exceltools.TableData;
import com.callevex.scrdc.frame.webframe.core.controller.BaseController;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.Base64Utils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 * ReportBase 报表基础表 前端控制器
 * </p>
 *
 */
@RequestMapping("/report-base")
@Controller
public class ReportBaseController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(ReportBaseController.class);

    @Autowired private ReportBaseService reportBaseService;


    /**
     * 报表列表
     * @return
     */
    @RequestMapping("/index")
    public ModelAndView index() {
        return renderView("/report/ReportBase.html");
    }

    /**
     * 查询报表
     * @return
     */
    @RequestMapping("/findReportBase")
    public ModelAndView findReportBase(String id) {
        ModelAndView model = new ModelAndView();
        // A null or empty id means a new form, so an empty map and an empty file name are supplied
        // and the template always has both model keys to bind.
        if(id != null && !"".equals(id)){
            // A non-numeric id makes Long.parseLong throw NumberFormatException before the service
            // is reached.
            ReportBase entity = reportBaseService.findById(Long.parseLong(id));
            model.addObject("entity",entity);

            // The stored file name is shown only when an Excel file key is present; without a key
            // the page gets an empty string even if a name is stored.
            String excelFileName = entity.getExcelFileKey() != null ? entity.getExcelFileName() : "";
            model.addObject("excelFileName",excelFileName);
        }else{
            model.addObject("entity",new HashMap<>());
            model.addObject("excelFileName","");
        }

        model.setViewName("/report/ReportBaseform.html");
        return model;
    }


    /**
     * 进入报表定义界面
     * @return
     */
    @RequestMapping("/toEditor")
    public ModelAndView toEditor(String id) {
        ModelAndView model = new ModelAndView();
        // The designer page always receives reportBaseId, as an empty string when no id was given.
        if(id != null && !"".equals(id)){
            model.addObject("reportBaseId",id);
        }else{
            model.addObject("reportBaseId","");
        }
        model.setViewName("/report/ReportBaseColumnDesigner.html");
        return model;
    }

    /**
     * 报表设计列表
     *
     * @param pageRequest
     * @return
     */
    @RequestMapping("/page")
    @ResponseBody
    public GridPage getBaseList(@RequestParam(required = false) String searchText, GridPageRequest pageRequest) {
        // searchText is optional and may reach the service as null; paging comes from the grid
        // request's Pageable.
        Page<ReportBase> page = reportBaseService.getReportBaseList(searchText, pageRequest.pageable());
        return GridPage.of(page);
    }

    /**
     * 保存
     * @param reportBase
     * @return
     */
    @RequestMapping("/save")
    @ResponseBody
    public JsonResult save(ReportBase reportBase, MultipartFile excelFile) {
        return reportBaseService.save(reportBase,excelFile);
    }

    /**
     * 删除
     * @param ids
     * @return
     */
    @PostMapping("/delete")
    @ResponseBody
    public JsonResult delete(@RequestBody List<Long> ids) {
        // A null or empty id list is rejected here, so the service is only called with at least
        // one id.
        if (CollectionUtils.isEmpty(ids)) {
            return JsonResult.error("参数为空！");
        }
        return reportBaseService.logicDelete(ids);
    }

    @RequestMapping("/find")
    @ResponseBody
    public JsonResult findById(Long id) {
        // Any exception from the lookup is logged with the id and returned as an error result
        // carrying its message instead of propagating.
        try {
            ReportBase reportBase = reportBaseService.findById(id);
            return JsonResult.success(reportBase);
        } catch (Exception e) {
            log.error(String.format("根据id：%d 获取报表失败", id), e);
            return JsonResult.error("获取异常！" + e.getMessage(), e);
        }
    }

    /**
     * table方式表格数据查询
     * @param reportCode
     * @return
     */
    @RequestMapping("/genReport")
    public ModelAndView genReport(String reportCode){
        // false selects the non-merged result; genReportTable and genReportTablePage pass true.
        ReportBean entity = reportBaseService.genReport(reportCode,false);
        Map<String,Object> map = new HashMap<>();
        map.put("bean",entity);
        return renderView("/report/reportFrame.html",map);
    }

    /**
     * page分页方式表格数据查询
     * @param reportCode
     * @return
     */
    @RequestMapping("/genReportPage")
    public ModelAndView genReportPage(String reportCode){
        ReportBean entity = reportBaseService.genReport(reportCode,false);
        Map<String,Object> map = new HashMap<>();
        map.put("bean",entity);
        return renderView("/report/reportPage.html",map);
    }




    /**
     * table方式带行合并后的表格数据查询
     * @param reportCode
     * @return
     */
    @RequestMapping("/genReportTable")
    public ModelAndView genReportTable(String reportCode){
        ReportBean entity = reportBaseService.genReport(reportCode,true);
        Map<String,Object> map = new HashMap<>();
        map.put("bean",entity);
        return renderView("/report/reportTableFrame.html",map);
    }

    /**
     * page分页方式带合并的表格数据查询
     * @param reportCode
     * @return
     */
    @RequestMapping("/genReportTablePage")
    public ModelAndView genReportTablePage(String reportCode){
        ReportBean entity = reportBaseService.genReport(reportCode,true);
        Map<String,Object> map = new HashMap<>();
        map.put("bean",entity);
        return renderView("/report/reportTablePage.html",map);
    }

    /**
     * 获取数据库数据
     * @param request
     * @param reportId
     * @param order 字段 例如 FDM_PZ
     * @param sort 排序规则，例如  ASC、DESC
     * @param params  JSON对象形式的查询参数，例如 {"ds_bbjd":"201807"}
     * @return
     */
    @RequestMapping("/list")
    @ResponseBody
    public GridPage getPreviewData(GridPageRequest request,Long reportId,String order,String sort,String params) {
        log.info("getPreviewData,params,"+params);
        // The grid page number is 1-based, so page 3 with 20 rows gives a start offset of 40.
        int start = (request.getPage() - 1) * request.getRows();

        Map<String, Object> paramsMap = new HashMap<>();
        if (StringUtils.isNotEmpty(params)) {
            // params is a JSON object such as {"ds_bbjd":"201807"}; DisableSpecialKeyDetect makes
            // keys that fastjson would otherwise treat specially read as ordinary entries.
            paramsMap = JSON.parseObject(params, HashMap.class, Feature.DisableSpecialKeyDetect);
        }

        ReportBase reportBase = reportBaseService.findById(reportId);
        JsonResult data = reportBaseService.getReportData(start, request.getRows(), order, sort, reportBase, paramsMap);
        // When the service returns no data, an empty GridPage is sent instead of null; any
        // non-null data must be a GridPage for the cast.
        return (GridPage) Optional.ofNullable(data.getData()).orElse(new GridPage());
    }

    /**
     * @param title:
     * @param reportId:
     * @param fields:
     * @param queryParams:
     * @Description 导出excel
     */
    @RequestMapping(value = "/exportSpanExcel")
    @ResponseBody
    public void exportSpanExcel(String title, Long reportId, String headsJson,String fields,String queryParams, HttpServletResponse response) throws Exception {
        // Without header JSON or a field list the method returns without writing a body.
        if (org.springframework.util.StringUtils.isEmpty(headsJson) || org.springframework.util.StringUtils.isEmpty(fields)) {
            return;
        }
        ReportBase reportBase = reportBaseService.findById(reportId);
        response.setContentType("application/msexcel;charset=GBK");

        // headsJson is a JSON array of HeadColumn, while fields is a plain comma-separated list of
        // the row-map keys to write.
        List<HeadColumn> headColumns = JSON.parseArray(headsJson, HeadColumn.class);
        String[] fieldsData = fields.split(",");
        Map<String, Object> paramsMap = new HashMap<>();
        if (StringUtils.isNotEmpty(queryParams)) {
            // Unlike /list, queryParams here is "key:value,key:value" text rather than JSON. Pairs
            // without a colon are dropped, and only the first two parts of a pair are kept, so
            // "a:b:c" stores a=b.
            String[] queryParamsData = queryParams.split(",");
            Arrays.stream(queryParamsData).forEach(queryParamsString -> {
                String[] queryParam = queryParamsString.split(":");
                if (queryParam.length > 1) {
                    paramsMap.put(queryParam[0], queryParam[1]);
                }
            });
        }

        // page, rows, order and sort travel inside queryParams and are parsed from their string
        // values; a non-numeric value throws NumberFormatException. With page=2 and rows=50 the
        // start is 50. With no rows entry the start is 0 and rows is passed on as null.
        Integer page = Integer.valueOf((String) paramsMap.getOrDefault("page", "1"));
        Integer rows = paramsMap.containsKey("rows") ? Integer.valueOf((String) paramsMap.get("rows")) : null;
        int start = rows == null ? 0 : (page - 1) * rows;
        String order = (String) paramsMap.get("order");
        String sort = (String) paramsMap.get("sort");

        // The full paramsMap, including the paging and sort keys, is also handed to the service as
        // the query parameters.
        JsonResult<GridPage> reportData = reportBaseService.getReportData(start, rows, order, sort, reportBase, paramsMap);

        GridPage gridPage = reportData.getData();
        // Each row is expected to be a map from field key to value, matching the keys in
        // fieldsData.
        List<Map<String, Object>> list = ((List<Map<String, Object>>) gridPage.getRows());

        String sFileName = title + ".xls";

        // The file name is URL-encoded as UTF-8, so a null title yields "null.xls".
        response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(sFileName,"UTF-8"));
        response.setHeader("Connection", "close");
        // This header replaces the msexcel content type set earlier.
        response.setHeader("Content-Type", "application/vnd.ms-excel");

        // The stream is closed by try-with-resources. Failures while building or writing the
        // workbook are only logged, so the client may receive a partial or empty file, while
        // failures before this block propagate through the throws clause.
        try (ServletOutputStream outputStream = response.getOutputStream()) {
            List<Map> cellFormatList = reportBaseService.getCellFormatList(reportId);
            // The same cell format list is used both to build the table data and to write the
            // workbook.
            TableData td = ExcelUtils.createTableData(list, ExcelUtils.createTableHeader(headColumns), fieldsData, cellFormatList);
            ExcelWriteUtil.exportToExcel(outputStream, title, "admin", td, cellFormatList);
        } catch (Exception e) {
            log.error("文件出现错误!", e);
        }
    }

    /**
     * 检查参数是否符合规范
     * @param reportCode
     * @return
     */
    @RequestMapping("/checkParam")
    @ResponseBody
    public JsonResult checkParam(String reportCode){
        return reportBaseService.checkParam(reportCode);
    }

    /**
     * 报表打包，然后下载
     * @param reportCode
     * @return
     */
    @RequestMapping("/export/{reportCode}")
    public ResponseEntity<ByteArrayResource> exportReport(@PathVariable String reportCode){
        // The VO is serialized to JSON, turned into bytes with the platform default charset,
        // Base64-encoded and sent as "<reportCode>.rpb".
        ReportBaseVO reportBaseVO  = reportBaseService.exportReport(reportCode);
        return renderFile(
                Base64Utils.encode(JSON.toJSONString(reportBaseVO).getBytes()),
                 reportCode + ".rpb");
    }

    /**
     * 报表解包导入
     * @param importFile
     * @return
     */
    @RequestMapping("/importReport")
    @ResponseBody
    public JsonResult importReport(MultipartFile importFile){
        try {
            // This undoes the export format: Base64-decode the upload, then parse the JSON into a
            // ReportBaseVO. Only IOException from reading the upload is caught here; decode or
            // parse errors propagate.
            ReportBaseVO reportBaseVO = JSON.parseObject(Base64Utils.decode(importFile.getBytes()), ReportBaseVO.class);
            return reportBaseService.importReport(reportBaseVO);
        } catch (IOException e) {
            log.error("文件读取出错",e);
            return JsonResult.error(e);
        }
    }

    /**
     * 格式化sql
     * @param content
     * @return
     */
    @RequestMapping("/formatSql")
    @ResponseBody
    public JsonResult formatSql(String content){
        return reportBaseService.formatSql(content);
    }

    /**
     * 保存excel全格式信息
     * @param reportBaseStr
     * @param columnArrStr
     * @param excelFile
     * @return
     */
    @RequestMapping("/saveXSpreadSheet")
    @ResponseBody
    public JsonResult saveXSpreadSheet(String reportBaseStr,String columnArrStr,MultipartFile excelFile){
        // Both string arguments are passed to the service unparsed, together with the optional
        // Excel upload.
        return reportBaseService.saveXSpreadSheet(reportBaseStr,columnArrStr,excelFile);
    }

    /**
     * 获取所有可以选择的基础数据源
     * @return
     */
    @RequestMapping("/findAllBaseDatasource")
    @ResponseBody
    public Object findAllBaseDatasource(){
        return reportBaseService.findAllBaseDatasource();
    }
}
