/*
 * Checks the report parameter parser and its controllers. `${...}` expressions are resolved from a
 * session map, from report, layout and global parameters, from request parameters, from the
 * logged-in user and from the URL. Setup stores the parameters first, binds a mock request and a
 * Shiro subject to the thread, and teardown unbinds both. `value` parses with layout "L" and
 * report "R" and requires success, so most cases read as expected output strings. Further cases
 * cover arithmetic, comparisons, aggregate functions, parameter and function CRUD, and loading a
 * compiled function class from a directory.
 */
package com.callevex.scrdc.frame.report;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.callevex.scrdc.frame.report.parameter.ParseResult;
import com.callevex.scrdc.frame.report.parameter.ParseStatus;
import com.callevex.scrdc.frame.report.parameter.Parameters;
import com.callevex.scrdc.frame.report.parameter.controller.FunctionController;
import com.callevex.scrdc.frame.report.parameter.controller.ParameterController;
import com.callevex.scrdc.frame.report.parameter.dao.FunctionsDao;
import com.callevex.scrdc.frame.report.parameter.dao.ParamsDao;
import com.callevex.scrdc.frame.report.parameter.dto.FunctionDto;
import com.callevex.scrdc.frame.report.parameter.entity.FunctionEntity;
import com.callevex.scrdc.frame.report.parameter.entity.ParamEntity;
import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functions;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.AvgFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.MaxFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.MinFunction;
import com.callevex.scrdc.frame.report.parameter.expression.function.data.SumFunction;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;
import com.callevex.scrdc.frame.report.parameter.expression.node.NumberNode;
import com.callevex.scrdc.frame.report.report.service.ReportBaseService;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.core.model.LoginUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ParameterTest {

    @Autowired ParameterController paramController;
    @Autowired FunctionController functionController;
    @Autowired ParamsDao paramsDao;
    @Autowired FunctionsDao functionsDao;
    @Autowired ReportBaseService reportBaseService;
    @Autowired SecurityManager securityManager;

    @BeforeEach
    void data() {
        paramsDao.deleteAll();
        // 全局参数只在首次求值时读取一次，须先于任何求值保存
        add("global", null, null, "g", "100");
        add("report", null, "R", "a", "r");
        add("report", null, "R", "b", "r");
        add("layout", "L", null, "b", "l");
        add("layout", "L", null, "c", "l");
        add("layout", "L", null, "d", "l");
        // Request path "/x" and parameter q=9 feed `${url.path}` and `${q}`; the subject's
        // principal supplies `${user.loginCode}`.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setServletPath("/x");
        request.addParameter("q", "9");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        LoginUser user = new LoginUser();
        user.setLoginCode("tester");
        ThreadContext.bind(new Subject.Builder(securityManager).principals(new SimplePrincipalCollection(user, "test")).buildSubject());
    }

    @AfterEach
    void unbind() {
        // Both are thread-bound, so they are cleared to keep them out of later cases on the same
        // thread.
        RequestContextHolder.resetRequestAttributes();
        ThreadContext.remove();
    }

    JsonResult add(String type, String layout, String report, String param, String value) {
        ParamEntity p = new ParamEntity();
        p.setParamType(type);
        // The display name gets a trailing space while the code stays as given.
        p.setParamName(param + " ");
        p.setLayoutCode(layout);
        p.setReportCode(report);
        p.setParam(param);
        p.setParamVal(value);
        return (JsonResult) paramController.add(p);
    }

    static ParseResult parse(String text, Map<String, Object> session) {
        return Parameters.getParser().parse("L", "R", text, session);
    }

    /**
     * Session entries come as alternating key and value; an odd count throws
     * `ArrayIndexOutOfBoundsException`. The result is the assertion description, so a failure
     * shows the missing names.
     */
    static String value(String text, Object... session) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < session.length; i += 2) {
            map.put((String) session[i], session[i + 1]);
        }
        ParseResult result = parse(text, map);
        assertThat(result.getStatus()).as(String.valueOf(result.getResult())).isEqualTo(ParseStatus.SUCCESS);
        return (String) result.getResult();
    }

    @Test
    void sourcesAndPriority() {
        // Priority is session, then report, then layout: a and c come from the session ("s"), b
        // from the report ("r") over the layout, and d from the layout ("l").
        assertThat(value("${a}${b}${c}${d}", "a", "s", "c", "s")).isEqualTo("srsl");
        assertThat(value("${g}|${q}|${user.loginCode}|${url.path}")).isEqualTo("100|9|tester|/x");
        // Subtraction groups left to right: (5-3)-1 = 1, not 5-(3-1) = 3.
        assertThat(value("${5-3-1}")).isEqualTo("1");
        // Adjacent placeholders concatenate ("3" then "3"), and multiplication binds first: 1+2*3
        // = 7.
        assertThat(value("${1+2}${3} ${1+2*3}")).isEqualTo("33 7");
        assertThat(value("${dup}", "dup", 1)).isEqualTo("1");
        // With no session, the result is the list of unresolved names instead of text.
        assertThat(parse("${dup}", null).getResult()).isEqualTo(Arrays.asList("dup"));
        // Only the unresolved name is listed; `${g}` resolves from the global parameter.
        assertThat((ParseResult) paramController.parse(null, null, "x ${missing} ${g}")).extracting(ParseResult::getStatus, ParseResult::getResult)
                .containsExactly(ParseStatus.MISSING_PARAM, Arrays.asList("missing"));
        // An unresolved placeholder becomes the named parameter `:p1`, while a resolved one is
        // inlined as its value.
        assertThat(reportBaseService.formatSql("x=${p1} and y=${g}").getData()).isEqualTo("x=:p1 and y=100");
    }

    @Test
    void functionsAndOperators() {
        Object[] session = {"arr", Arrays.asList(3, 4, 5), "neg", new int[]{-3, -4}, "one", 1, "str", new String[]{"3", "4"}, "b", new byte[]{-3, -4}};
        // Collections are flattened: 3+4+5+1 = 13, and SUM prints as a decimal, "13.0".
        assertThat(value("${SUM(arr,one)} ${SUM(1,2,3)}", session)).isEqualTo("13.0 6.0");
        // Int, string and byte arrays all count as numbers: the min of 3, 4, 5 is 3.0, the max of
        // -3, -4 is -3.0.
        assertThat(value("${MIN(arr)} ${MAX(neg)} ${MIN(str)} ${MAX(b)}", session)).isEqualTo("3.0 -3.0 3.0 -3.0");
        // AVG(1,2,3) = 2.0; COUNT counts elements, 3 in arr plus one, and prints as an integer,
        // "4".
        assertThat(value("${AVG(1,2,3)} ${COUNT(arr,one)}", session)).isEqualTo("2.0 4");
        // 7%4+1 = 4; `=` compares after arithmetic on either side; 10-2+3 = 11; modulo keeps
        // fractions, 7.5%2 = 1.5.
        assertThat(value("${7%4+1} ${one=1} ${one=2} ${37=30+7} ${30+7=37} ${10-2+3} ${7.5%2}", session)).isEqualTo("4 true false true true 11 1.5");
        // 引号中的文本在其它节点之后、函数参数中也只是引号之间的内容
        assertThat(value("${user.loginCode=\"tester\"} ${'x'} a${MAX(2,\"5\")}")).isEqualTo("true x a5.0");
        // Date functions follow the current local date.
        assertThat(value("${YEAR()}-${TODAY()}")).isEqualTo(LocalDate.now().getYear() + "-" + LocalDate.now());
    }

    @Test
    void aggregatesAndVariables() {
        // AVG 对全部元素求平均；流按位置取值；数字开头的变量名；千万以上的数不按科学计数法拆分
        Object[] session = {"a", 1, "b", Arrays.asList(5, 5, 5), "e", new int[0], "st", Stream.of(7, 8), "1a", "x"};
        // AVG(1,a,b) averages every element: (1+1+5+5+5)/5 = 3.4; an empty array gives 0.0; st[1]
        // is 8; `1a` resolves to "x".
        assertThat(value("${AVG(1,a,b)} ${AVG(e)} ${st[1]} ${1a}", session)).isEqualTo("3.4 0.0 8 x");
        for (Function f : new Function[]{new SumFunction(), new MaxFunction(), new MinFunction(), new AvgFunction()}) {
            // Each aggregate applied to the single value -15000000.5 returns it unchanged, with
            // integer and fraction parts kept separate.
            NumberNode n = (NumberNode) f.call(Arrays.asList(Nodes.numberNode("-15000000", "5")));
            assertThat(n.getIntegerPart() + "." + n.getFractionPart()).isEqualTo("-15000000.5");
        }
    }

    @Test
    void parameterCrud() {
        // The value " 1 " is stored trimmed, as the query on the next line shows.
        assertThat(add("global", null, null, "h", " 1 ").getMsg()).isEqualTo("成功");
        GridPage page = (GridPage) paramController.query(null, new GridPageRequest(), "h");
        assertThat(page.getRows()).extracting("param", "paramVal").containsExactly(tuple("h", "1"));
        // Listing report parameters for R returns exactly the codes a and b.
        assertThat((List<Map<String, Object>>) paramController.getParamNames("report", null, "R")).extracting("code").containsExactlyInAnyOrder("a", "b");
        assertThat((List<Map<String, Object>>) paramController.getParamNames("user", null, null)).extracting("value").contains("${user.loginCode}");
        // Rows come back as maps, so the id is read from "paramId" as a number.
        Long id = ((Number) ((Map<String, Object>) page.getRows().get(0)).get("paramId")).longValue();
        assertThat(((JsonResult) paramController.deleteParams(id)).isSuccess()).isTrue();
        assertThat(((JsonResult) paramController.deleteParams(null)).getMsg()).isEqualTo("缺少参数paramId");
        assertThat(paramsDao.findById(id)).isEmpty();
    }

    @Test
    void functionCrudAndExternalClasses(@TempDir Path dir) throws Exception {
        Path src = dir.resolve("ext/TwiceFunction.java");
        Files.createDirectories(src.getParent());
        // The class is built from source in package `ext` and implements `Function` by doubling
        // its first argument, read as a `Long`.
        Files.write(src, ("package ext; import java.util.List; import " + Function.class.getPackage().getName() + ".*;"
                + "import com.callevex.scrdc.frame.report.parameter.expression.node.*;"
                + "public class TwiceFunction implements Function { public String name() { return \"两倍\"; } public String tip() { return \"\"; }"
                + "public String formula() { return \"TWICE\"; } public Node call(List<Node> p) {"
                + "return Nodes.numberNode(String.valueOf(2 * (Long) Functions.checkAndGetFunctionParams(p).get(0).getValue()), null); } }")
                .getBytes(StandardCharsets.UTF_8));
        // Compiles against the classpath entry that holds `Function`; `run` returns 0 on success.
        String classes = new File(Function.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        assertThat(ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, src.toString())).isZero();
        // Only the compiled class file stays in the directory passed to `Functions.init`.
        Files.delete(src);
        Functions.init(dir.toString());
        List<FunctionDto> list = (List<FunctionDto>) functionController.getAllFunctionClasses();
        // Only this class is listed, with its formula and full class name.
        assertThat(list).extracting(FunctionDto::getFormula, FunctionDto::getClassFullName).containsExactly(tuple("TWICE", "ext.TwiceFunction"));
        // TWICE(4) gives 2 × 4 = 8, printed without a fraction.
        assertThat(value("${TWICE(4)}")).isEqualTo("8");

        functionsDao.deleteAll();
        FunctionEntity f = new FunctionEntity();
        f.setFuncName(list.get(0).getName());
        f.setFormula(" TWICE ");
        f.setClazz(list.get(0).getClassFullName());
        // The formula " TWICE " is stored trimmed, as the query shows.
        assertThat(((JsonResult) functionController.add(f)).getMsg()).isEqualTo("成功");
        GridPage page = (GridPage) functionController.query(new GridPageRequest(), "TWI");
        // "TWI" matches by part of the formula, and the stored type is CUSTOM.
        assertThat(page.getRows()).extracting("formula", "funcType").containsExactly(tuple("TWICE", "CUSTOM"));
        // `add` fills `funcId` on the passed entity, so the same instance can be deleted.
        functionController.delete(f.getFuncId());
        assertThat(functionsDao.count()).isZero();
    }
}
