/*
 * Manages the column definitions of a report and helps build them from the report's SQL. Single
 * saves check that the name and code are unique among the report's non-deleted columns. Bulk saves
 * check the codes and then replace all of a report's columns at once. Auto-generation takes the
 * report's SQL, fills every named parameter with "0", renders it as a JFinal template and runs it
 * on the report's data source. It then returns one map per result column with a normalised type
 * name. The service also lists cached cell formats in order and previews a format built from JSON.
 */
package com.callevex.scrdc.frame.report.report.service;

import com.alibaba.fastjson.JSON;
import com.jfinal.template.Engine;
import com.jfinal.template.Template;
import com.callevex.hy.rdc.datasource.DataSourceEntity;
import com.callevex.hy.rdc.datasource.DataSourceJpaRepository;
import com.callevex.hy.rdc.datasource.ds.DataSource;
import com.callevex.hy.rdc.datasource.query.Query;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.report.report.ICellFormat;
import com.callevex.scrdc.frame.report.report.cache.CellFormatCache;
import com.callevex.scrdc.frame.report.report.common.CellFormatInfo;
import com.callevex.scrdc.frame.report.report.dao.ReportBaseDao;
import com.callevex.scrdc.frame.report.report.dao.ReportColumnDao;
import com.callevex.scrdc.frame.report.report.entity.ReportBase;
import com.callevex.scrdc.frame.report.report.entity.ReportColumn;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.core.service.BaseService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterUtils;
import org.springframework.jdbc.core.namedparam.ParsedSql;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class ReportColumnService extends BaseService {

    private static final Logger log = LoggerFactory.getLogger(ReportColumnService.class);
    @Autowired
    private ReportBaseDao reportBaseDao;

    @Autowired
    private ReportColumnDao reportColumnDao;

    @Autowired
    private DataSourceJpaRepository dsDao;

    /**
     * Value bound to every named parameter when the SQL is run for auto-generation, so the query
     * can run without real user input.
     */
    private static final String TEST_STR = "0";

    public Page<ReportColumn> getReportColumnList(Long reportId, String searchText, Pageable pageable) {
        return reportColumnDao.getReportColumnList(reportId, searchText, pageable);
    }

    @Transactional(rollbackFor = Exception.class)
    public JsonResult save(ReportColumn reportColumn) {
        String columnName = reportColumn.getColumnName();
        String columnCode = reportColumn.getColumnCode();
        if (StringUtils.isEmpty(columnName) || StringUtils.isEmpty(columnCode)) {
            return JsonResult.error("字段名称、编码不能为空!");
        }

        ReportColumn rcName = reportColumnDao.findByReportIdAndColumnNameAndLogicDelete(reportColumn.getReportId(), columnName, LogicDelete.N);
        ReportColumn rcCode = reportColumnDao.findByReportIdAndColumnCodeAndLogicDelete(reportColumn.getReportId(), columnCode, LogicDelete.N);
        if (rcName != null && (reportColumn.getId() == null || !reportColumn.getId().equals(rcName.getId()))) {
            return JsonResult.error("字段名称已存在，请重新输入!");
        }

        if (rcCode != null && (reportColumn.getId() == null || !reportColumn.getId().equals(rcCode.getId()))) {
            return JsonResult.error("字段编码已存在，请重新输入!");
        }
        reportColumnDao.save(reportColumn);
        return JsonResult.success();
    }

    @Transactional(rollbackFor = Exception.class)
    public JsonResult logicDelete(List<Long> ids) {
        reportColumnDao.logicDelete(ids);
        return JsonResult.success();
    }

    public ReportColumn findById(Long id) {
        return reportColumnDao.getOne(id);
    }

    @Transactional(rollbackFor = Exception.class)
    public JsonResult saveList(Long reportId, List<ReportColumn> columnList) {
        if (reportId == null || CollectionUtils.isEmpty(columnList)) {
            return JsonResult.error("参数错误！");
        }
        List<String> columnNameList = columnList.stream().map(ReportColumn::getColumnName).filter(StringUtils::isNotEmpty).distinct().collect(Collectors.toList());
        List<String> columnCodeList = columnList.stream().map(ReportColumn::getColumnCode).filter(StringUtils::isNotEmpty).distinct().collect(Collectors.toList());

        // Empty and repeated codes drop out of the distinct list, so the sizes differ. For
        // example, codes a, a, b give 2 against 3 columns, and the request is rejected before
        // anything is deleted.
        if (columnCodeList.size() != columnList.size()) {
            return JsonResult.error("编码不能为空或重复！");
        }

        reportColumnDao.deleteByReportId(reportId);
        reportColumnDao.saveAll(columnList);
        return JsonResult.success();
    }

    /**
     * Saves the list as given. Unlike the overload above, it neither checks codes nor removes the
     * report's other columns.
     */
    public JsonResult saveList(List<ReportColumn> columnList) {
        reportColumnDao.saveAll(columnList);
        return JsonResult.success();
    }

    public JsonResult autoGenerate(Long reportId) {
        // An unknown id produces an error result rather than an exception.
        ReportBase reportBase = reportBaseDao.findById(reportId).orElse(null);
        if (reportBase == null) {
            return JsonResult.error("报表不存在");
        }
        return getGenerateInfo(reportBase);
    }

    public JsonResult getGenerateInfo(ReportBase reportBase) {
        String datasourceCode = reportBase.getDatasourceCode();
        String originalSql = reportBase.getSqlScript();
        // 命名参数统一用测试值填充后再渲染模板，执行时按名绑定
        ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(originalSql);
        Map<String, Object> paramsMap = new HashMap<>();
        SqlParameterSource paramSource = new MapSqlParameterSource(paramsMap);
        List<SqlParameter> declaredParameters = NamedParameterUtils.buildSqlParameterList(parsedSql, paramSource);

        declaredParameters.forEach(s -> {
            // Each parameter gets the same "0" value. The map is used both as the template model
            // and, below, for binding parameters by name.
            paramsMap.put(s.getName(), TEST_STR);
        });
        Engine sqlEngine = Engine.use();
        // The SQL is treated as a JFinal template, so any template directives in it are evaluated
        // against the "0" values before it runs.
        Template template = sqlEngine.getTemplateByString(originalSql);
        String sqlScript = template.renderToString(paramsMap);

        log.info("autoGenerate sqlScript:" + sqlScript);
        // A missing data source code falls through to the "data source does not exist" error.
        DataSourceEntity dsEntity = dsDao.queryFirstByDsCode(datasourceCode);
        if (null != dsEntity) {
            // 开始执行sql获取元数据也就是字段列表。
            try (DataSource ds = new DataSource(dsEntity); Query query = ds.query(sqlScript, paramsMap)) {
                // Each map describes one result column. Its colTypeName is mapped to a model type,
                // and each column is tagged with state "A".
                List<Map<String, Object>> list = query.getQueryDataSet().colmns2Map();
                for (Map<String, Object> map : list) {
                    map.put("metaModelType", transColumnType((String) map.get("colTypeName")));
                    map.put("states", "A");
                }
                return JsonResult.success(list);
            } catch (Exception e) {
                log.info("autoGenerate exception occurred!", e);
                return JsonResult.error("自动生成列名失败，请检查sql正确性");
            }


        }
        return JsonResult.error("数据源不存在");
    }

    /**
     * 字段类型转换
     *
     * @param type eg:VARCHAR2
     * @return 转换后的字段类型，无对应时原样返回
     */
    private String transColumnType(String type) {
        // For example, "VARCHAR2" becomes "VARCHAR", while an unlisted name such as "DECIMAL"
        // comes back unchanged. A null type throws NullPointerException.
        switch (type) {
            case "LONG":
                return "BIGINT";
            case "TEXT":
                return "CLOB";
            case "VARCHAR2":
                return "VARCHAR";
            case "NVARCHAR2":
                return "NVARCHAR";
            case "DATETIME":
                return "TIMESTAMP";
            case "INT":
                return "INTEGER";
            default:
                return type;
        }
    }

    public List<CellFormatInfo> queryCellFormat() {
        // The cache values are copied into a new list, so sorting never reorders the cache itself.
        // The list is sorted in ascending order of getOrder.
        List<CellFormatInfo> list = new ArrayList<>(CellFormatCache.CFIMAP.values());
        list.sort(Comparator.comparingInt(CellFormatInfo::getOrder));
        return list;
    }

    /**
     * Loads the class by its full name, deserialises the JSON into it with fastjson and returns
     * its preview. JSON errors are not caught here and propagate to the caller.
     */
    public JsonResult getPreview(String classPath, String json) {
        try {
            Class<?> formatClass = Class.forName(classPath);
            // 只允许反序列化为单元格格式实现类
            if (!ICellFormat.class.isAssignableFrom(formatClass)) {
                return JsonResult.error("无法找到class");
            }
            ICellFormat iCellFormat = (ICellFormat) JSON.parseObject(json, formatClass);
            return JsonResult.success("success", iCellFormat.getPreview());
        } catch (ClassNotFoundException e) {
            log.error("无法找到class", e);
            return JsonResult.error("无法找到class");
        }
    }
}
