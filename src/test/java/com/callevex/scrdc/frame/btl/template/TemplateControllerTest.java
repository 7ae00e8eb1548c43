/*
 * Exercises the code-generation template module end to end against a real database table. Each
 * case starts from empty template tables and an existing `btl_demo` table. `template` builds a
 * template aimed at that table, and `saveColumns` reads its live columns and stores a query setup
 * for four of them. Generated sources are written to a per-test temporary directory and compiled
 * with the JDK compiler against the running classpath. They are then loaded in a child class
 * loader so the generated controller, service and SQL template can be driven directly.
 */
package com.callevex.scrdc.frame.btl.template;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.callevex.scrdc.frame.btl.template.common.ColumnType;
import com.callevex.scrdc.frame.btl.template.common.QueryType;
import com.callevex.scrdc.frame.btl.template.controller.TemplateController;
import com.callevex.scrdc.frame.btl.template.entity.TemplateColumnEntity;
import com.callevex.scrdc.frame.btl.template.entity.TemplateEntity;
import com.callevex.scrdc.frame.jpaext.sql.MdParser;
import com.callevex.scrdc.frame.jpaext.sql.SqlSource;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.jfinal.template.Engine;

import java.io.BufferedReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TemplateControllerTest {

    @Autowired
    TemplateController controller;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    TransactionTemplate tx;

    @TempDir
    Path exportDir;

    String table = "btl_demo";

    @BeforeEach
    void data() {
        // Both configuration tables are emptied, so a code such as "demo" can be saved again in
        // every case.
        jdbc.execute("delete from base_template_column");
        jdbc.execute("delete from base_template");
        // The table is created only if absent, so it persists across cases. Its column order (id
        // 0, item_name 1, qty 2, price 3, logic_delete 4, made 5) is what the indexes in
        // `saveColumns` and the expected tuples depend on. The column comment becomes the column
        // description checked later.
        jdbc.execute("create table if not exists " + table + " (id bigint primary key, item_name varchar(50) comment '名称',"
                + " qty int, price decimal(10,2), logic_delete int, made timestamp null)");
    }

    /**
     * Every template shares table, class name and package. Only the code varies, and the export
     * path points into the temporary directory so generated files never collide between cases.
     */
    TemplateEntity template(String code) {
        TemplateEntity t = new TemplateEntity();
        t.setTemplateCode(code);
        t.setTableName(table);
        t.setClassName("BtlDemo");
        t.setPackagePath("com.btltest");
        t.setExportPath(exportDir.toString());
        return t;
    }

    /**
     * Pages with a default request and casts each row to `TemplateEntity` to collect its code.
     */
    List<String> codes(String searchText) {
        return controller.page(searchText, new GridPageRequest()).getRows().stream()
                .map(r -> ((TemplateEntity) r).getTemplateCode()).collect(Collectors.toList());
    }

    /** 读表的实时字段（与字段配置页同一路径），设四列可查询后保存 */
    String saveColumns(TemplateEntity t) {
        // Requires `t` to be saved first: `getId()` is null otherwise and `toString` throws. The
        // column JSON is taken from the model that `toColumn` fills, run inside a transaction.
        String json = tx.execute(s -> (String) controller.toColumn(t.getId().toString()).getModel().get("columns"));
        List<TemplateColumnEntity> columns = JSON.parseArray(json, TemplateColumnEntity.class);
        // By table order: item_name becomes Like, qty Between, price In and made Equal, while id
        // and logic_delete stay non-queryable.
        columns.get(1).setQueryable("true");
        columns.get(1).setQueryType(QueryType.Like);
        columns.get(2).setQueryable("true");
        columns.get(2).setQueryType(QueryType.Between);
        columns.get(3).setQueryable("true");
        columns.get(3).setQueryType(QueryType.In);
        columns.get(5).setQueryable("true");
        columns.get(5).setQueryType(QueryType.Equal);
        json = JSON.toJSONString(columns);
        // The column JSON is saved under the template code, not the id.
        assertThat(controller.saveColumn(t.getTemplateCode(), json).isSuccess()).isTrue();
        return json;
    }

    @Test
    void templateSavePageDelete() {
        TemplateEntity demo = template("demo");
        assertThat(controller.save(demo).isSuccess()).isTrue();
        // A second, unsaved entity with an existing code is rejected with the duplicate-code
        // message.
        assertThat(controller.save(template("demo")).getMsg()).isEqualTo("编码已存在，请重新输入!");
        demo.setAuthor("me");
        // Saving the already-saved instance again succeeds, so an update of the same record passes
        // the duplicate check.
        assertThat(controller.save(demo).isSuccess()).isTrue();
        // An empty code is accepted; the next assertion shows it is replaced by a 32-character
        // generated code.
        assertThat(controller.save(template("")).isSuccess()).isTrue();

        assertThat(codes(null)).hasSize(2).contains("demo").allMatch(c -> c.equals("demo") || c.length() == 32);
        // Both rows match "btldemo", although only one has the code "demo", so the search looks
        // beyond the code.
        assertThat(codes("btldemo")).hasSize(2);
        assertThat(codes("nothing")).isEmpty();

        // An empty id list is refused with a message rather than deleting nothing silently.
        assertThat(controller.delete(Collections.emptyList()).getMsg()).isEqualTo("id为空！");
        assertThat(controller.delete(Collections.singletonList(demo.getId())).isSuccess()).isTrue();
        assertThat(codes(null)).hasSize(1).doesNotContain("demo");
        // Once deleted, the code "demo" is free to be saved again.
        assertThat(controller.save(template("demo")).isSuccess()).isTrue();
    }

    @Test
    void columnsFromRealTable() {
        TemplateEntity t = template("demo");
        controller.save(t);
        // Saving the columns twice still yields six rows, so a save replaces the previous column
        // set instead of appending.
        saveColumns(t);
        saveColumns(t);
        List<?> rows = controller.columnPage("demo", new GridPageRequest()).getRows();
        // Types follow the SQL types: bigint to Long, varchar to String, int to Integer, decimal
        // to BigDecimal, timestamp to Timestamp. Parameter names are camel-cased from snake case,
        // and the primary-key flag is the string "true" or "false".
        assertThat(rows).hasSize(6).extracting("columnName", "paramName", "columnType", "primaryKey").containsExactly(
                tuple("id", "id", ColumnType.Long, "true"),
                tuple("item_name", "itemName", ColumnType.String, "false"),
                tuple("qty", "qty", ColumnType.Integer, "false"),
                tuple("price", "price", ColumnType.BigDecimal, "false"),
                tuple("logic_delete", "logicDelete", ColumnType.Integer, "false"),
                tuple("made", "made", ColumnType.Timestamp, "false"));
        assertThat(rows).extracting("columnDescription", "queryType").contains(tuple("名称", QueryType.Like));
        // An unknown template code yields an empty page, not an error.
        assertThat(controller.columnPage("other", new GridPageRequest()).getTotal()).isZero();
    }

    @Test
    void generateCodeCompilesAgainstProject() throws Exception {
        // Generation before any column configuration exists reports that no column configuration
        // was found.
        assertThat(controller.generateCode("demo").getMsg()).isEqualTo("未找到字段配置信息！");
        TemplateEntity t = template("demo");
        controller.save(t);
        saveColumns(t);
        assertThat(controller.generateCode("demo").getMsg()).isEqualTo("代码生成成功！");

        Path res = exportDir.resolve("src/main/resources");
        // Front-end files go under a folder named by the lower-cased class name, for both the grid
        // and the form.
        for (String f : Arrays.asList("templates/btldemo/btldemo-grid.html", "templates/btldemo/btldemo-form.html",
                "static/js/btldemo/btldemo-grid.js", "static/js/btldemo/btldemo-form.js")) {
            assertThat(res.resolve(f)).isRegularFile();
        }
        // Exactly four Java sources are generated: controller, dao, entity and service.
        List<Path> java = Files.walk(exportDir.resolve("src/main/java")).filter(Files::isRegularFile).collect(Collectors.toList());
        assertThat(java).extracting(p -> p.getFileName().toString()).containsExactlyInAnyOrder(
                "BtlDemoController.java", "BtlDemoDao.java", "BtlDemoEntity.java", "BtlDemoService.java");

        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, null);
        Files.createDirectories(exportDir.resolve("classes"));
        // `-parameters` keeps method parameter names in the class files for name-based binding by
        // reflection. The classpath is the running JVM's, so the generated code compiles against
        // the project's own classes.
        boolean ok = compiler.getTask(null, files, diagnostics, Arrays.asList("-encoding", "UTF-8", "-parameters", "-d",
                exportDir.resolve("classes").toString(), "-classpath", System.getProperty("java.class.path")), null,
                files.getJavaFileObjectsFromPaths(java)).call();
        // Error diagnostics are checked before the boolean, so a failure shows the compiler
        // messages.
        assertThat(diagnostics.getDiagnostics()).filteredOn(d -> d.getKind() == Diagnostic.Kind.ERROR).isEmpty();
        assertThat(ok).isTrue();

        // 生成的 /page 绑定表格送来的每个查询字段：空的 In 列表与日期
        URLClassLoader loader = new URLClassLoader(new URL[]{exportDir.resolve("classes").toUri().toURL()}, getClass().getClassLoader());
        Object[] args = new Object[1];
        // The proxy stands in for the generated DAO. Whatever method is called, it stores its
        // argument array in `args[0]` and returns an empty page.
        Object dao = Proxy.newProxyInstance(loader, new Class[]{loader.loadClass("com.btltest.btldemo.dao.BtlDemoDao")}, (proxy, m, a) -> {
            args[0] = a;
            return Page.empty();
        });
        Object service = loader.loadClass("com.btltest.btldemo.service.BtlDemoService").newInstance();
        // Fields are injected by name, matching the names the generator gives to the service and
        // DAO fields.
        ReflectionTestUtils.setField(service, "btlDemoDao", dao);
        Object web = loader.loadClass("com.btltest.btldemo.controller.BtlDemoController").newInstance();
        ReflectionTestUtils.setField(web, "btlDemoService", service);
        // Every queryable field is sent: item name, both ends of the qty range and price all
        // empty, and made as a date-time string.
        MockMvcBuilders.standaloneSetup(web).build().perform(get("/btldemo/page").param("itemName", "").param("qtyBegin", "")
                .param("qtyEnd", "").param("price", "").param("made", "2024-01-01 00:00:00")).andExpect(status().isOk());
        // The DAO call received an empty list for the empty In parameter, immediately followed by
        // the made string parsed into a `Date`.
        assertThat((Object[]) args[0]).containsSequence(Collections.emptyList(), DateUtil.parseDateTime("2024-01-01 00:00:00"));

        // .md 按 jpaext 格式读出 dao 的 @SqlId，渲染后的 SQL 可在表上执行
        SqlSource sql;
        try (BufferedReader reader = Files.newBufferedReader(res.resolve("sql/mysql/btldemo/btldemo.md"))) {
            // Only the first SQL block of the markdown file is read. Its id is the entity class
            // name, a dot, then the search method name.
            sql = new MdParser(reader).next();
        }
        assertThat(sql.getId()).isEqualTo("BtlDemoEntity.searchBtlDemo");
        Map<String, Object> params = new HashMap<>();
        // Only some parameters are supplied: a wildcard name, the lower qty bound and an empty
        // price list.
        params.put("itemName", "%a%");
        params.put("qtyBegin", 1);
        params.put("price", Collections.emptyList());
        String rendered = Engine.use().getTemplateByString(sql.getTemplate()).renderToString(params);
        // The rendered SQL keeps the conditions for supplied values and drops those for the
        // missing `qtyEnd` and the empty price list.
        assertThat(rendered).contains("item_name like :itemName", "qty >= :qtyBegin").doesNotContain("qtyEnd", "price");
        // Running the rendered SQL on the empty real table proves it is valid SQL with every named
        // parameter bound.
        assertThat(new NamedParameterJdbcTemplate(jdbc).queryForList(rendered, params)).isEmpty();
    }
}
