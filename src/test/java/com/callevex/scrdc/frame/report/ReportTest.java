/*
 * Exercises the report module end to end against a live database. Each test starts from a freshly
 * filled report_demo table, a data source registered under the code "demo" that points back at the
 * test's own database, and one saved report with the code "sales" whose id is kept in reportId.
 * Tests then drive the controllers and the service for report saving and deletion, column
 * generation and saving, page building, paged data with search and parameters, Excel and package
 * export and import, and the cell-format plugins. saveColumns supplies the shared four-column
 * layout, and inTx runs work that needs an open transaction.
 */
package com.callevex.scrdc.frame.report;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.callevex.hy.rdc.datasource.DataSourceEntity;
import com.callevex.hy.rdc.datasource.DataSourceJpaRepository;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.report.parameter.dao.ParamsDao;
import com.callevex.scrdc.frame.report.parameter.entity.ParamEntity;
import com.callevex.scrdc.frame.report.report.common.CellFormatInfo;
import com.callevex.scrdc.frame.report.report.controller.ReportBaseController;
import com.callevex.scrdc.frame.report.report.controller.ReportColumnController;
import com.callevex.scrdc.frame.report.report.dao.ReportBaseDao;
import com.callevex.scrdc.frame.report.report.dao.ReportColumnDao;
import com.callevex.scrdc.frame.report.report.entity.ReportBase;
import com.callevex.scrdc.frame.report.report.entity.ReportBean;
import com.callevex.scrdc.frame.report.report.entity.ReportColumn;
import com.callevex.scrdc.frame.report.report.plugin.Currency;
import com.callevex.scrdc.frame.report.report.service.ReportBaseService;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ReportTest {

    /**
     * Cell format for the currency plugin: an outer JSON object whose json field is itself a JSON
     * string of plugin settings (two decimals, currency type 1) and whose type names the plugin
     * class. The report page shows it as "¥2", and package import restores it verbatim.
     */
    static final String CURRENCY = "{\"json\":\"{\\\"decimalLength\\\":2,\\\"currencyType\\\":1}\",\"type\":{\"pluginClass\":\"" + Currency.class.getName() + "\"}}";
    /**
     * Date plugin format with formatStyle 0, which the report page reads back as the pattern
     * yyyy-MM-dd. The plugin is named by a class-name string here rather than a class literal.
     */
    static final String DATE = "{\"json\":\"{\\\"formatStyle\\\":0}\",\"type\":{\"pluginClass\":\"com.callevex.scrdc.frame.report.report.plugin.Date\"}}";

    @Autowired ReportBaseController baseController;
    @Autowired ReportColumnController columnController;
    @Autowired ReportBaseService baseService;
    @Autowired ReportBaseDao baseDao;
    @Autowired ReportColumnDao columnDao;
    @Autowired DataSourceJpaRepository dsDao;
    @Autowired ParamsDao paramsDao;
    @Autowired JdbcTemplate jdbc;
    @Autowired TransactionTemplate tx;
    @Autowired ObjectMapper json;
    /**
     * Connection settings of the application's own database. They are copied into the "demo" data
     * source, so report SQL runs against the report_demo table created in data().
     */
    @Value("${spring.datasource.url}") String url;
    @Value("${spring.datasource.username}") String user;
    @Value("${spring.datasource.password}") String password;

    /**
     * Id assigned when data() saves the "sales" report; the save sets it on the entity, which is
     * why it is read only after the save.
     */
    Long reportId;

    @BeforeEach
    void data() {
        // The table is created only if absent and then emptied and refilled, so every test sees
        // the same three rows whatever earlier tests left behind.
        jdbc.execute("create table if not exists report_demo (id int primary key, item varchar(40), amount decimal(12,2), sold_on date)");
        jdbc.update("delete from report_demo");
        jdbc.update("insert into report_demo values (1,'apple',1234.5,'2026-01-05'),(2,'pear',20,'2026-02-01'),(3,'pineapple',7.25,'2026-03-09')");
        // Report columns are removed before report bases, so no column row is left pointing at a
        // deleted report. Both tables are cleared with plain SQL, so logically deleted rows go as
        // well.
        jdbc.update("delete from report_c_column");
        jdbc.update("delete from report_c_base");
        // Only one data source exists afterwards, so the code "demo" used by every report resolves
        // to exactly one entry.
        dsDao.deleteAll();
        DataSourceEntity ds = new DataSourceEntity();
        ds.setDsCode("demo");
        ds.setUrl(url);
        ds.setUsername(user);
        ds.setPassword(password);
        dsDao.save(ds);
        ReportBase rb = report("销售", "sales");
        // This save must succeed, because later tests rely on this report being the live owner of
        // the code "sales".
        assertThat(baseController.save(rb, null).isSuccess()).isTrue();
        reportId = rb.getId();
    }

    /**
     * Builds an unsaved report on the "demo" source whose SQL returns the four report_demo columns
     * ordered by id. The paging and search assertions depend on that id order.
     */
    static ReportBase report(String name, String code) {
        ReportBase rb = new ReportBase();
        rb.setReportName(name);
        rb.setReportCode(code);
        rb.setDatasourceCode("demo");
        rb.setSqlScript("select id, item, amount, sold_on from report_demo order by id");
        return rb;
    }

    void saveColumns() {
        // Common JSON prefix tying each column object to the current report.
        String r = "{\"reportId\":" + reportId + ",";
        // Four columns, all in header row 0. Item is the only searchable one (a textbox). The two
        // cell formats are passed through toJSONString, so each is embedded as a JSON string value
        // rather than a nested object.
        String cols = "[" + r + "\"columnCode\":\"id\",\"columnName\":\"编号\",\"orderBy\":1,\"rowNum\":0},"
                + r + "\"columnCode\":\"item\",\"columnName\":\"品名\",\"columnType\":\"textbox\",\"isSearch\":\"Y\",\"orderBy\":2,\"rowNum\":0},"
                + r + "\"columnCode\":\"amount\",\"columnName\":\"金额\",\"orderBy\":3,\"rowNum\":0,\"cellFormat\":" + com.alibaba.fastjson.JSON.toJSONString(CURRENCY) + "},"
                + r + "\"columnCode\":\"sold_on\",\"columnName\":\"日期\",\"orderBy\":4,\"rowNum\":0,\"cellFormat\":" + com.alibaba.fastjson.JSON.toJSONString(DATE) + "}]";
        // The report still has four columns after this runs twice, as
        // columnsAutoGenerateAndSaveList checks, so a second saveList does not add duplicates.
        assertThat(columnController.saveList(reportId, cols).isSuccess()).isTrue();
    }

    <T> T inTx(Callable<T> call) {
        // TransactionTemplate callbacks cannot throw checked exceptions, so any exception from the
        // Callable is rethrown wrapped in IllegalStateException. As a runtime exception, it also
        // rolls the transaction back.
        return tx.execute(s -> {
            try {
                return call.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void reportSavePageDelete() {
        // An empty title is refused with the blank-title message. A new report that reuses the
        // live code "sales" is refused with the duplicate-code message.
        assertThat(baseController.save(report("", "x"), null).getMsg()).isEqualTo("报表标题不能为空!");
        assertThat(baseController.save(report("另一个", "sales"), null).getMsg()).isEqualTo("编码已存在，请重新输入!");
        // Saving with the existing id keeps the code "sales" and only renames the report, so the
        // duplicate-code check does not fire against the report itself.
        ReportBase same = report("销售日报", "sales");
        same.setId(reportId);
        assertThat(baseController.save(same, null).isSuccess()).isTrue();
        // The first argument filters by a fragment of the report name: "日报" matches only the
        // renamed report, and "月报" matches nothing.
        assertThat(baseController.getBaseList("日报", new GridPageRequest()).getRows()).extracting("id").containsExactly(reportId);
        assertThat(baseController.getBaseList("月报", new GridPageRequest()).getTotal()).isZero();
        // After deletion, the unfiltered list counts zero reports.
        baseController.delete(Collections.singletonList(reportId));
        assertThat(baseController.getBaseList(null, new GridPageRequest()).getTotal()).isZero();
        // 编码可在删除后重用，按编码取到的是未删除的报表
        assertThat(baseController.save(report("销售", "sales"), null).isSuccess()).isTrue();
        assertThat(baseService.findByCode("sales").getId()).isNotEqualTo(reportId);
    }

    @Test
    void columnsAutoGenerateAndSaveList() {
        // autoGenerate runs the report SQL and returns one map per result column, holding its name
        // and JDBC type name in select-list order.
        List<Map<String, Object>> meta = (List<Map<String, Object>>) columnController.autoGenerate(reportId).getData();
        assertThat(meta).extracting(m -> m.get("colName"), m -> m.get("metaModelType"))
                .containsExactly(tuple("id", "INTEGER"), tuple("item", "VARCHAR"), tuple("amount", "DECIMAL"), tuple("sold_on", "DATE"));
        // Two columns sharing the code "a" are refused with the empty-or-duplicate-code message.
        assertThat(columnController.saveList(reportId, "[{\"columnCode\":\"a\"},{\"columnCode\":\"a\"}]").getMsg()).isEqualTo("编码不能为空或重复！");
        saveColumns();
        saveColumns();
        // Searching the column list with "金" matches only the amount column's name, so the filter
        // applies to column names.
        assertThat(columnController.getColumnList(reportId, "金", new GridPageRequest()).getRows()).extracting("columnCode").containsExactly("amount");
        // 字段名称、编码只在同一报表内不能重复
        ReportBase other = report("其他", "other");
        // Save sets the other report's id, which the column below uses.
        baseController.save(other, null);
        ReportColumn column = new ReportColumn();
        column.setReportId(other.getId());
        column.setColumnCode("item");
        column.setColumnName("品名");
        // Code item already exists on the sales report, yet saving it on the other report
        // succeeds.
        assertThat(columnController.save(column).isSuccess()).isTrue();
        // Clearing the id makes the next save an insert. With the same code under the same report
        // it is refused, even though the name differs.
        column.setId(null);
        column.setColumnName("名称");
        assertThat(columnController.save(column).getMsg()).isEqualTo("字段编码已存在，请重新输入!");
        // The count is still four: the second saveColumns added no rows, and the other report's
        // column is not counted.
        assertThat(columnController.getColumnList(reportId, null, new GridPageRequest()).getTotal()).isEqualTo(4);
        // 按 id 取出的是懒加载代理，须能写成 JSON
        Long columnId = columnDao.findAllByReportId(reportId).get(0).getId();
        // Serialisation runs inside inTx so the proxies can load their fields while a session is
        // open. The output must contain the report code and the column's reportId.
        assertThat(inTx(() -> json.writeValueAsString(baseController.findById(reportId)) + json.writeValueAsString(columnController.findById(columnId))))
                .contains("\"reportCode\":\"sales\"", "\"reportId\":" + reportId);
    }

    @Test
    void reportPageAndDataWithSearch() {
        saveColumns();
        // genReportPage returns a view model whose "bean" holds the report's columns grouped by
        // header row; get(0) is row 0.
        ReportBean bean = (ReportBean) baseController.genReportPage("sales").getModel().get("bean");
        // Plugin formats are turned into display patterns: the currency JSON becomes "¥2" and the
        // date JSON becomes yyyy-MM-dd. Columns without a format keep null.
        assertThat(bean.getColumns().get(0)).extracting(ReportColumn::getColumnCode, ReportColumn::getCellFormat)
                .containsExactly(tuple("id", null), tuple("item", null), tuple("amount", "¥2"), tuple("sold_on", "yyyy-MM-dd"));
        // Only columns flagged isSearch appear as search fields.
        assertThat(bean.getSearchColumns()).extracting(ReportColumn::getColumnCode).containsExactly("item");
        // 冻结列位于第二行表头
        jdbc.update("update report_c_column set is_frozen = 'Y', row_num = 1 where column_code = 'sold_on'");
        bean = (ReportBean) baseController.genReportPage("sales").getModel().get("bean");
        // Frozen columns are grouped per header row. After sold_on is frozen and moved to row 1,
        // row 0 has an empty list and row 1 has one entry.
        assertThat(bean.getFrozenColumns()).extracting(List::size).containsExactly(0, 1);

        // The service is called directly with the stored entity, so its SQL can be changed below
        // without being saved.
        ReportBase rb = baseDao.findByReportCodeAndLogicDelete("sales", LogicDelete.N);
        // With three rows ordered by id and a window of two, the second window holds only
        // pineapple. The total still counts all three rows.
        GridPage page = baseService.getReportData(2, 2, null, null, rb, new HashMap<>()).getData();
        assertThat(page.getTotal()).isEqualTo(3);
        assertThat(page.getRows()).extracting("item").containsExactly("pineapple");
        Map<String, Object> params = new HashMap<>();
        params.put("item", "apple");
        // The item value matches more than the exact text: "apple" returns both apple and
        // pineapple, ids 1 and 3.
        assertThat(baseService.getReportData(0, 10, null, null, rb, params).getData().getRows()).extracting("id").containsExactly(1, 3);
        params.put("_EndWith_id", 2);
        // Adding _EndWith_id with 2 leaves only the row with id 1, apple. So that key bounds id
        // from above while the item filter still applies.
        assertThat(baseService.getReportData(0, 10, null, null, rb, params).getData().getRows()).extracting("item").containsExactly("apple");
        // 模板输出的查询值作为参数绑定
        rb.setSqlScript("select id, item from report_demo #if(name) where item = #(name) #end order by id");
        params = new HashMap<>();
        params.put("name", "pear");
        // Only the pear row, id 2, matches; the #if block is emitted because name is present.
        assertThat(baseService.getReportData(0, 10, null, null, rb, params).getData().getRows()).extracting("id").containsExactly(2);

        // 报表 SQL 中的 ${minId} 取该报表的参数
        ParamEntity minId = new ParamEntity();
        // A report-scoped parameter for the code "sales" with the value 2, so the SQL below
        // selects ids 2 and 3.
        minId.setParamType("report");
        minId.setReportCode("sales");
        minId.setParam("minId");
        minId.setParamVal("2");
        paramsDao.save(minId);
        // 全局参数只在首次求值时读取一次：与 ParameterTest 的全局参数 g 一致，两测试类先后无关
        ParamEntity g = new ParamEntity();
        g.setParamType("global");
        g.setParam("g");
        g.setParamVal("100");
        paramsDao.save(g);
        rb.setSqlScript("select id, item from report_demo where id >= ${minId}");
        // Parameter evaluation runs with a mock request bound to the current thread. It is reset
        // in finally, so later tests on the same thread start without one.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
        try {
            // A null search map still resolves ${minId} to 2, giving ids 2 and 3.
            assertThat(baseService.getReportData(0, 10, null, null, rb, null).getData().getRows()).extracting("id").containsExactly(2, 3);
            // 列设计页：先求出 SQL 中的表达式，再按其结果取列
            String sql = (String) baseController.formatSql(rb.getSqlScript()).getData();
            // getGenerateInfo takes the data source code and the already-resolved SQL as a JSON
            // body and returns the two selected columns.
            assertThat((List<Map<String, Object>>) columnController.getGenerateInfo("{\"datasourceCode\":\"demo\",\"sqlScript\":"
                    + com.alibaba.fastjson.JSON.toJSONString(sql) + "}").getData()).extracting(m -> m.get("colName")).containsExactly("id", "item");
        } finally {
            RequestContextHolder.resetRequestAttributes();
            // The two parameter rows are removed even when an assertion fails, so they cannot leak
            // into other tests.
            paramsDao.deleteAll(Arrays.asList(minId, g));
        }
    }

    @Test
    void excelExport() throws Exception {
        saveColumns();
        // The item column loses its cell format and gets an inline CSS data style; its 10.5pt font
        // size must reach the Excel cell.
        jdbc.update("update report_c_column set cell_format = null, data_style = 'font-weight: bold; font-size: 10.5pt; ' where column_code = 'item'");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Header JSON with two levels: a group field g titled 商品 spans item and amount through
        // parentField, while id and sold_on stand alone.
        String heads = "[{\"field\":\"id\",\"title\":\"编号\"},{\"field\":\"g\",\"title\":\"商品\"},{\"field\":\"item\",\"title\":\"品名\",\"parentField\":\"g\"},"
                + "{\"field\":\"amount\",\"title\":\"金额\",\"parentField\":\"g\"},{\"field\":\"sold_on\",\"title\":\"日期\"}]";
        // Export runs inside inTx and writes the workbook bytes into the mock response.
        inTx(() -> {
            // The query string asks for page 1 with ten rows and filters item by apple, so two
            // data rows are exported: apple and pineapple.
            baseController.exportSpanExcel("销售", reportId, heads, "id,item,amount,sold_on", "page:1,rows:10,item:apple", response);
            return null;
        });
        // The response body is read back as an HSSF (.xls) workbook.
        HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
        HSSFSheet sheet = wb.getSheetAt(0);
        // POI stores font height in twentieths of a point, so the 10.5pt from the data style
        // becomes 10.5 × 20 = 210.
        assertThat(sheet.getRow(5).getCell(1).getCellStyle().getFont(wb).getFontHeight()).isEqualTo((short) 210);
        // Row 0 carries the title passed to the export. The header rows sit at rows 2 and 3, with
        // the group title above its child columns.
        assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("销售");
        assertThat(sheet.getRow(2).getCell(1).getStringCellValue()).isEqualTo("商品");
        assertThat(sheet.getRow(3).getCell(2).getStringCellValue()).isEqualTo("金额");
        // The last row index is 5, so the data fills rows 4 and 5, one per matching record.
        assertThat(sheet.getLastRowNum()).isEqualTo(5);
        assertThat(sheet.getRow(5).getCell(1).getStringCellValue()).isEqualTo("pineapple");
        assertThat(sheet.getRow(4).getCell(2).getNumericCellValue()).isEqualTo(1234.5);
        // The currency plugin sets a format with the currency sign, a thousands separator and two
        // decimals, for both positive and negative values.
        assertThat(sheet.getRow(4).getCell(2).getCellStyle().getDataFormatString()).isEqualTo("¥#,##0.00;¥-#,##0.00");
        // The date column is written as a real date cell; AssertJ parses the string in order to
        // compare it with the Date.
        assertThat(sheet.getRow(4).getCell(3).getDateCellValue()).isEqualTo("2026-01-05");
    }

    @Test
    void rpbExportImport() throws Exception {
        saveColumns();
        // exportReport returns the report and its columns as a byte package, captured here before
        // the report is deleted.
        byte[] rpb = baseController.exportReport("sales").getBody().getByteArray();
        baseController.delete(Collections.singletonList(reportId));
        // Importing after deletion finds no live report with the code, so the log reports that a
        // new report was created, which gets a new id.
        JsonResult result = baseController.importReport(new MockMultipartFile("importFile", rpb));
        assertThat((List<String>) result.getData()).contains("-未发现编码重复的报表,执行新建报表逻辑");
        ReportBase back = baseDao.findByReportCodeAndLogicDelete("sales", LogicDelete.N);
        assertThat(back.getId()).isNotEqualTo(reportId);
        assertThat(back.getSqlScript()).contains("report_demo");
        // Cell formats survive the round trip: item has none, and amount keeps the exact CURRENCY
        // JSON.
        assertThat(columnDao.findAllByReportId(back.getId())).extracting(ReportColumn::getColumnCode, ReportColumn::getCellFormat)
                .contains(tuple("item", null), tuple("amount", CURRENCY));

        // A second import finds the live code and overwrites that report; its column count stays
        // at four instead of doubling.
        result = baseController.importReport(new MockMultipartFile("importFile", rpb));
        assertThat((List<String>) result.getData()).contains("-发现相同的报表编码,进行覆盖操作");
        assertThat(columnDao.findAllByReportId(back.getId())).hasSize(4);
    }

    @Test
    void cellFormatsAndPreview() {
        // Seven cell-format plugins are listed in a fixed order, identified by their plugin
        // identifiers.
        assertThat((List<CellFormatInfo>) columnController.queryCellFormat()).extracting(CellFormatInfo::getPluginIdentifier)
                .containsExactly("Text", "Combox", "Number", "Currency", "Date", "Datetime", "Percent");
        // Preview renders a sample value with the given settings: two decimals and currency type 1
        // give the currency sign, a space and a grouped number.
        assertThat(columnController.getPreview(Currency.class.getName(), "{\"decimalLength\":2,\"currencyType\":1}").getData())
                .isEqualTo("¥ 123,456,789.01");
        // A class that is not a known plugin, such as String, yields the class-not-found message
        // instead of a preview.
        assertThat(columnController.getPreview("java.lang.String", "{}").getMsg()).isEqualTo("无法找到class");
    }
}
