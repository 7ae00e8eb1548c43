/*
 * A Spring service for report definitions: a report row plus its column rows. It saves, imports
 * and exports them, and it runs a report's SQL to return one page of grid rows. Saving and
 * importing key on the report code among reports that are not logically deleted. getReportData
 * renders the stored SQL as a JFinal template and wraps it with filters built from the request
 * parameters. It then resolves ${...} placeholders with the parameter parser and runs a paged
 * query on the report's data source. checkParam and formatSql use the same ${ } parser to list
 * missing parameters or substitute them.
 */
package com.callevex.scrdc.frame.report.report.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jfinal.template.Engine;
import com.jfinal.template.Env;
import com.jfinal.template.Template;
import com.jfinal.template.expr.ast.ExprList;
import com.jfinal.template.io.Writer;
import com.jfinal.template.stat.Location;
import com.jfinal.template.stat.OutputDirectiveFactory;
import com.jfinal.template.stat.Scope;
import com.jfinal.template.stat.ast.Output;
import com.callevex.hy.rdc.datasource.DataSourceEntity;
import com.callevex.hy.rdc.datasource.DataSourceJpaRepository;
import com.callevex.hy.rdc.datasource.ds.DataSource;
import com.callevex.hy.rdc.datasource.query.PageQuery;
import com.callevex.hy.rdc.datasource.query.RowData;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.report.parameter.Parameters;
import com.callevex.scrdc.frame.report.parameter.ParseResult;
import com.callevex.scrdc.frame.report.parameter.ParseStatus;
import com.callevex.scrdc.frame.report.parameter.expression.delimiter.Delimiter;
import com.callevex.scrdc.frame.report.report.ICellFormat;
import com.callevex.scrdc.frame.report.report.common.CellFormatList;
import com.callevex.scrdc.frame.report.report.dao.ReportBaseDao;
import com.callevex.scrdc.frame.report.report.dao.ReportColumnDao;
import com.callevex.scrdc.frame.report.report.entity.ReportBase;
import com.callevex.scrdc.frame.report.report.entity.ReportBaseVO;
import com.callevex.scrdc.frame.report.report.entity.ReportBean;
import com.callevex.scrdc.frame.report.report.entity.ReportColumn;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.core.service.BaseService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ReportBaseService extends BaseService {

  private static final Logger log = LoggerFactory.getLogger(ReportBaseService.class);

  @Autowired
  private ReportBaseDao reportBaseDao;
  @Autowired
  private ReportColumnDao reportColumnDao;
  @Autowired
  private DataSourceJpaRepository dataSourceDao;
  @Autowired
  private ReportColumnService reportColumnService;
  // 查询参数控件类型-文本框
  private static final String TEXTBOX = "textbox";
  // 开始标记
  private static final String START_WITH = "_StartWith_";
  // 结束标记
  private static final String END_WITH = "_EndWith_";

  public Page<ReportBase> getReportBaseList(String searchText, Pageable pageable) {
    return reportBaseDao.getReportBaseList(searchText, pageable);
  }

  /**
   * @Description 保存报表
   * @Param [reportBase, template]
   * @return com.callevex.scrdc.frame.webframe.core.model.JsonResult
   **/
  @Transactional(rollbackFor = Exception.class)
  public JsonResult save(ReportBase reportBase, MultipartFile template) {
    String reportName = reportBase.getReportName();
    if (StringUtils.isEmpty(reportName)) {
      return JsonResult.error("报表标题不能为空!");
    }
    // 校验报表编码合法性
    String reportCode = reportBase.getReportCode();
    // The code is looked up only among live reports, so a deleted report's code can be reused.
    ReportBase rb = reportBaseDao.findByReportCodeAndLogicDelete(reportCode, LogicDelete.N);
    // A clash exists only when another report holds the code: either this one is new (id null) or
    // its id differs. Editing report 5 under its own code passes, but a new report using report
    // 5's code fails.
    if (rb != null && (reportBase.getId() == null || !reportBase.getId().equals(rb.getId()))) {
      return JsonResult.error("编码已存在，请重新输入!");
    }
    reportBaseDao.save(reportBase);
    return JsonResult.success();
  }

  /**
   * @Description 逻辑删除报表信息
   * @Param [ids]
   * @return com.callevex.scrdc.frame.webframe.core.model.JsonResult
   **/
  @Transactional(rollbackFor = Exception.class)
  public JsonResult logicDelete(List<Long> ids) {
    reportBaseDao.logicDelete(ids);
    return JsonResult.success();
  }

  public ReportBase findById(Long id) {
    // getOne returns a lazy JPA reference, so a missing id fails when a field is first read rather
    // than here.
    return reportBaseDao.getOne(id);
  }

  public ReportBean genReport(String reportCode, boolean isTable) {
    ReportBean bean = new ReportBean();
    // If no live report has this code, reportBase is null and the next line throws.
    ReportBase reportBase = reportBaseDao.findByReportCodeAndLogicDelete(reportCode, LogicDelete.N);
    bean.setReport(reportBase);
    List<ReportColumn> columns = reportColumnDao.findAllByReportId(reportBase.getId());
    //组装列属性
    for (ReportColumn column : columns) {
      if (column.getCellFormat() != null) {
        // The stored format JSON names a type and holds a nested JSON. The type's plugin class
        // deserializes that nested JSON into a concrete ICellFormat. Its HTML style then replaces
        // the raw JSON on the column, so the bean carries the style and not the config.
        CellFormatList cellFormat = JSON.parseObject(column.getCellFormat(), CellFormatList.class);
        ICellFormat iCellFormat = (ICellFormat) JSON.parseObject(cellFormat.getJson(), cellFormat.getType().getPluginClass());
        String format = iCellFormat.getHtmlFormatStyle();
        column.setCellFormat(format);
      }
      // 添加查询参数信息
      if ("Y".equals(column.getIsSearch())) {
        // This check comes before the hidden check, so a hidden column can still be a search
        // field.
        bean.addSearchColumns(column);
      }
      //不隐藏的字段
      if (!"Y".equals(column.getIsHidden())){
        //冻结列（固定列）
        if ("Y".equals(column.getIsFrozen())){
          //表格页面不管有没有冻结列，都直接显示全部列
          if(isTable){
            // A null row number is passed as 0.
            bean.addColumns(column,column.getRowNum()==null?0:column.getRowNum());
          }else {
            //非表格页面，冻结列单独加入
            bean.addFrozenColumns(column,column.getRowNum()==null?0:column.getRowNum());
          }
        } else {
          //非冻结字段
          bean.addColumns(column,column.getRowNum()==null?0:column.getRowNum());
        }
      }
    }
    // 列排序
    columns.sort(Comparator.comparingInt(ReportColumn::getOrderBy));
    // The sort runs after the grouping above, so only fieldColumns follow orderBy; the grouped
    // lists keep the DAO's order.
    bean.setFieldColumns(columns);
    return bean;
  }

  /**
   * @Description 查询报表数据
   * @Param [start, limit, order, sort, reportBase, params]
   * @return com.callevex.scrdc.frame.webframe.core.model.JsonResult
   **/
  public JsonResult<GridPage> getReportData(int start, Integer limit, String order, String sort,ReportBase reportBase,
                              Map<String, Object> params) {
    try {
      // 模板输出 #(...) 的值不拼入 SQL，写为命名参数 :_out_n 并放入参数表，随查询绑定
      Engine sqlEngine = Engine.createIfAbsent("reportSql", e -> e.setOutputDirectiveFactory(new OutputDirectiveFactory() {
        @Override
        public Output getOutputDirective(ExprList exprList, Location location) {
          return new Output(exprList, location) {
            @Override
            public void exec(Env env, Scope scope, Writer writer) {
              // The root data is the params map given to renderToString, so each #(...) value is
              // written back into that map.
              Map data = scope.getRootData();
              // Names come from the map's current size, which keeps them unique. With params {a,
              // b}, the first output becomes :_out_2 and the next :_out_3.
              String name = "_out_" + data.size();
              data.put(name, expr.eval(scope));
              try {
                writer.write(":" + name);
              } catch (IOException ex) {
                throw new UncheckedIOException(ex);
              }
            }
          };
        }
      }));
      Template t = sqlEngine.getTemplateByString(reportBase.getSqlScript());
      // A null map is replaced first because rendering writes the _out_ values into it.
      params = Optional.ofNullable(params).orElse(new HashMap<>());
      String sqlScript = t.renderToString(params);
      log.info("ReportBaseService.getReportData(), sqlScript:" + sqlScript);
      List<ReportColumn> columnList = reportColumnDao.findAllByReportId(reportBase.getId());
      // If two columns share a code, the first one is kept.
      Map<String, ReportColumn> reportColumnMap = columnList.stream().collect(
              Collectors.toMap(ReportColumn::getColumnCode, Function.identity(), (r1, r2) -> r1));
      // The subquery alias t lets filters refer to result columns, and "1=1" lets every filter
      // begin with "and".
      StringBuilder searchSqlScript = new StringBuilder("select * from (" + sqlScript + ")t where 1=1 ");
      HashMap<String,Object> paramsMap = new HashMap<>();
      // The copy is taken after rendering, so the _out_ values are bound along with the caller's
      // values.
      paramsMap.putAll(params);
      //有查询参数
      if (!params.isEmpty()) {
        params.forEach((k, v) -> {
          // Example: key "_StartWith_AMOUNT", with AMOUNT a configured column, adds "and t.AMOUNT
          // >= :_StartWith_AMOUNT" and binds the value unchanged. With an unknown column, the key
          // falls through to the plain checks below.
          if (k.startsWith(START_WITH)){
            String columnName = k.substring(START_WITH.length());
            // 开始范围查询
            if (reportColumnMap.containsKey(columnName)){
              // A column name enters the SQL text only after it matches a configured column code;
              // the value is always bound.
              searchSqlScript.append(" and t." + columnName + " >= :" + k);
              return;
            }
          }
          if (k.startsWith(END_WITH)){
            String columnName = k.substring(END_WITH.length());
            // 结束范围查询
            if (reportColumnMap.containsKey(columnName)){
              searchSqlScript.append(" and t." + columnName + " <= :" + k);
              return;
            }
          }
          if (reportColumnMap.containsKey(k)){
            ReportColumn reportColumn = reportColumnMap.get(k);
            // For a textbox column the value "abc" is bound as "%abc%", a contains match. Other
            // types use equality. Keys matching no column add no filter but stay in paramsMap.
            if (TEXTBOX.equals(reportColumn.getColumnType())){
              searchSqlScript.append(" and t." + k + " like :" + k);
              paramsMap.put(k,"%"+v+"%");
            }else{
              searchSqlScript.append(" and t." + k + " = :" + k);
            }
          }
        });
      }
      Parameters parameters = Parameters.getParser();
      // The assembled SQL goes through the ${ } parser with no value map. If it reports
      // MISSING_PARAM, the result appears to be a List, as formatSql treats it. The String cast
      // then throws, and the catch below handles it.
      ParseResult parseResult = parameters.parse(null, reportBase.getReportCode(), searchSqlScript.toString(), null, new Delimiter() {
        public String leftDelimiter() {
          return "${";
        }
        public String rightDelimiter() {
          return "}";
        }
      });
      String parseSqlScript = (String) parseResult.getResult();
      DataSourceEntity dsEntity = dataSourceDao.queryFirstByDsCode(reportBase.getDatasourceCode());
      // try-with-resources closes the query and then the data source, even on the early return.
      try (DataSource dataSource = new DataSource(dsEntity)) {
        try (PageQuery query = dataSource.pageQuery(parseSqlScript, paramsMap, start, limit)) {
          // The long total is narrowed to int.
          int total = (int) query.getTotal();
          GridPage page = new GridPage();
          page.setRows(query.getQueryDataSet().getDataSet().stream().map(RowData::toObjectMap).collect(Collectors.toList()));
          page.setTotal(total);
          return JsonResult.success(page);
        }
      }
    } catch (Exception e) {
      // Every exception from any step ends here, so the caller gets an error result with the
      // message instead of a throw.
      log.error("ReportBaseService.getData exception occured!", e);
      return JsonResult.error("获取数据失败" + e.getMessage());
    }
  }

  public JsonResult checkParam(String reportCode) {
    ReportBase rb = reportBaseDao.findByReportCodeAndLogicDelete(reportCode, LogicDelete.N);
    Parameters parameters = Parameters.getParser();
    // The raw stored SQL is parsed with no values, so any ${name} counts as missing. A null rb for
    // an unknown code throws here.
    ParseResult result = parameters.parse(null, reportCode, rb.getSqlScript(), null, new Delimiter() {
      @Override
      public String leftDelimiter() {
        return "${";
      }

      @Override
      public String rightDelimiter() {
        return "}";
      }
    });
    if (result.getStatus() == ParseStatus.MISSING_PARAM) {
      // On failure the data is the whole parse result, which carries the missing names.
      return new JsonResult<>(false, "", result);
    }
    return JsonResult.success();
  }

  /**
   * Returns three items by position: [0] maps column code to Excel style, [1] maps column code to
   * format type, [2] holds all columns. Columns with an empty format appear only in [2].
   */
  public List getCellFormatList(Long reportId) {
    List list = new ArrayList();
    Map<String, Object> styleMap = new HashMap<>();
    Map<String, Object> typeMap = new HashMap<>();
    List<ReportColumn> columns = reportColumnDao.findAllByReportId(reportId);
    for (int i = 0; i < columns.size(); i++) {
      ReportColumn reportColumn = columns.get(i);
      if (StringUtils.isEmpty(reportColumn.getCellFormat())) {
        continue;
      }
      CellFormatList cellFormatList = JSON.parseObject(reportColumn.getCellFormat(), CellFormatList.class);
      // Unlike genReport, this takes the format from CellFormatList's own accessor instead of
      // parsing by plugin class.
      ICellFormat iCellFormat = cellFormatList.getCellFormat();
      styleMap.put(reportColumn.getColumnCode(), iCellFormat.getExcelFormatStyle());
      typeMap.put(reportColumn.getColumnCode(), iCellFormat.getFormatType());
    }
    list.add(styleMap);
    list.add(typeMap);
    list.add(columns);
    return list;
  }

  /**
   * @Description 导出报表
   * @Param [reportCode]
   * @return com.callevex.scrdc.frame.report.report.entity.ReportBaseVO
   **/
  public ReportBaseVO exportReport(String reportCode) {
    ReportBaseVO reportBaseVO = new ReportBaseVO();
    ReportBase reportBase = reportBaseDao.findByReportCodeAndLogicDelete(reportCode, LogicDelete.N);
    // An unknown code leaves reportBase null, and this line throws.
    List<ReportColumn> reportColumns = reportColumnDao.findAllByReportId(reportBase.getId());
    reportBaseVO.setReportBase(reportBase);
    reportBaseVO.setColumnList(reportColumns);
    return reportBaseVO;
  }

  /**
   * @Description 导入报表
   * @Param [reportBaseVO]
   * @return com.callevex.scrdc.frame.webframe.core.model.JsonResult
   **/
  @Transactional(rollbackFor = Exception.class)
  public JsonResult importReport(ReportBaseVO reportBaseVO) {
    List<String> msgList = new ArrayList<>();
    msgList.add("开始校验报表信息...");
    ReportBase reportBase = reportBaseVO.getReportBase();
    List<ReportColumn> columnList = reportBaseVO.getColumnList();
    // The match is by code among live reports.
    ReportBase sameReport = reportBaseDao.findByReportCodeAndLogicDelete(reportBase.getReportCode(), LogicDelete.N);
    //有编码相同的报表
    if (sameReport != null) {
      msgList.add("-发现相同的报表编码,进行覆盖操作");
      Long reportId = sameReport.getId();
      // Reusing the existing id makes save update that row instead of inserting one.
      reportBase.setId(reportId);
      reportBaseDao.save(reportBase);
      // Old columns are deleted before the imported ones are saved in their place.
      reportColumnDao.deleteByReportId(reportId);
      columnList.forEach(col -> {
        // Clearing ids makes saveAll insert new column rows rather than update rows with the
        // imported ids.
        col.setId(null);
        col.setReportId(reportId);
      });
    } else {
      msgList.add("-未发现编码重复的报表,执行新建报表逻辑");
      //A.保存新报表的信息
      reportBase.setId(null);
      // The returned entity is used so that the generated id is read from it.
      reportBase = reportBaseDao.save(reportBase);
      //B.更新表头信息
      Long reportId = reportBase.getId();
      columnList.forEach(col -> {
        col.setId(null);
        col.setReportId(reportId);
      });
    }
    reportColumnDao.saveAll(columnList);
    msgList.add("报表导入完成.");
    // The step messages go back as the result data.
    return JsonResult.success("导入完成", msgList);
  }


  /**
   * @Description 保存excel模板交叉报表结构
   **/
  @Transactional(rollbackFor = Exception.class)
  public JsonResult saveXSpreadSheet(String reportBaseStr, String columnArrStr, MultipartFile excelFile) {
    //将传参数由JSON转ReportBase实体
    ReportBase reportBase = JSONObject.parseObject(reportBaseStr, ReportBase.class);
    //将传参数由JSON数组转列表
    List<ReportColumn> reportColumnList = JSONObject.parseArray(columnArrStr, ReportColumn.class);

    //保存报表基本信息
    JsonResult saveResult = save(reportBase, excelFile);
    // save reports errors through its result rather than by throwing, so the transaction would
    // commit. setRollbackOnly marks it to roll back while still returning the error. Because save
    // is called on this instance, it runs inside this method's transaction.
    if (!saveResult.isSuccess()) {
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return saveResult;
    }

    //将列信息绑定到报表的Id
    for (int i = 0; i < reportColumnList.size(); i++) {
      // This needs the id that save gave reportBase; a new entity gets it on persist.
      reportColumnList.get(i).setReportId(reportBase.getId());
    }

    //保存列信息
    saveResult = reportColumnService.saveList(reportBase.getId(), reportColumnList);

    // The same rollback marking applies when saving the columns fails.
    if (!saveResult.isSuccess()) {
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return saveResult;
    }
    return JsonResult.success();
  }

  public ReportBase findByCode(String reportCode) {
    // Returns null when no live report has the code.
    return reportBaseDao.findByReportCodeAndLogicDelete(reportCode, LogicDelete.N);
  }

  public JsonResult formatSql(String content) {
    Parameters parameters = Parameters.getParser();
    ParseResult result = parameters.parse(null, null, content, null, new Delimiter() {
      @Override
      public String leftDelimiter() {
        return "${";
      }

      @Override
      public String rightDelimiter() {
        return "}";
      }
    });
    // On MISSING_PARAM the result is the list of missing names. Each is mapped to ":" + name, and
    // a second parse turns the placeholders into named parameters. Example: "where id = ${id}"
    // becomes "where id = :id".
    if (result.getStatus() == ParseStatus.MISSING_PARAM) {
      Map map = new HashMap();
      List params = (List) result.getResult();
      params.forEach(param -> map.put(param, ":" + param.toString()));
      result = parameters.parse(null, null, content, map, new Delimiter() {
        @Override
        public String leftDelimiter() {
          return "${";
        }

        @Override
        public String rightDelimiter() {
          return "}";
        }
      });
      return JsonResult.success(result.getResult());
    }
    // With nothing missing, the first parse result is returned as is.
    return JsonResult.success(result.getResult());
  }

  public Object findAllBaseDatasource() {
    return reportBaseDao.findAllBaseDatasource();
  }
}
