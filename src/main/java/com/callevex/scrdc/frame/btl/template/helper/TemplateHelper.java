/*
 * Renders Beetl templates from the classpath with one template's data and writes the results as
 * files under its export path. The constructor keeps the template and its columns and picks out
 * the query columns once. generateAllCode then runs generateCode over four path maps, for Java,
 * HTML, JS and SQL. For each map entry, generateCode builds a target path, refuses any path that
 * resolves outside the export directory, creates the file and writes what parseTemplate renders.
 * The same three objects are bound into every render, so setters affect only renders started after
 * them.
 */
package com.callevex.scrdc.frame.btl.template.helper;

import com.callevex.scrdc.frame.btl.template.constant.TemplateConst;
import com.callevex.scrdc.frame.btl.template.entity.TemplateColumnEntity;
import com.callevex.scrdc.frame.btl.template.entity.TemplateEntity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.beetl.core.Configuration;
import org.beetl.core.GroupTemplate;
import org.beetl.core.Template;
import org.beetl.core.resource.ClasspathResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 代码生成器辅助类
 *
 * @Description: TemplateHelper
 */
public class TemplateHelper {

    private static final Logger log = LoggerFactory.getLogger(TemplateHelper.class);

    /**
     * 模板
     */
    private TemplateEntity template;
    /**
     * 模板字段集合
     */
    private List<TemplateColumnEntity> columns;
    /**
     * 参与查询的模板条件字段集合
     */
    private List<TemplateColumnEntity> queryList;

    /**
     * 构造方法
     * @param template 模板信息
     * @param columns 模板字段
     */
    public TemplateHelper(TemplateEntity template, List<TemplateColumnEntity> columns) {
        this.template = template;
        this.columns = columns;
        this.queryList = new ArrayList<>();
        // queryList is derived only here; setColumns does not rebuild it, so replacing the columns
        // also needs setQueryList.
        for (TemplateColumnEntity entity : columns) {
            if ("true".equals(entity.getQueryable())) {
                queryList.add(entity);
            }
        }
    }

    /**
     * 生成模板代码
     */
    public void generateAllCode() throws Exception {
        // 生成后端代码
        generateCode(TemplateConst.BTL_JAVA_PATH, TemplateConst.JAVA_PATH, true);
        // 生成前端代码
        generateCode(TemplateConst.BTL_HTML_PATH, TemplateConst.HTML_PATH, false);
        // A failure in any group propagates immediately, so files from earlier groups stay written
        // and later groups are not produced.
        generateCode(TemplateConst.BTL_JS_PATH, TemplateConst.JS_PATH, false);
        // 生成SQL
        generateCode(TemplateConst.BTL_SQL_PATH, TemplateConst.SQL_PATH, false);
    }

    /**
     * 生成代码
     * @param pathMap key:模板存放路径 value:导出文件名称后缀
     * @param relativePath 模板文件转换目录
     * @param isJavaFolder 是否javafolder java模板对导出文件路径进行转换
     */
    private void generateCode(Map<String, String> pathMap, String relativePath, Boolean isJavaFolder) throws Exception {
        Iterator<Map.Entry<String, String>> it = pathMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,String> entry = it.next();
            // 文件存放路径
            String filePath;
            // Java entries get package folders plus a folder named from the suffix. With
            // packagePath "com.a", className "User" and a suffix such as "Dao.java", the path ends
            // in com/a/user/dao/UserDao.java. Other kinds end in user/user followed by the suffix.
            if (isJavaFolder){
                // 文件包路径转文件目录
                String packagePath = template.getPackagePath().replace(".", File.separator);
                // java文件
                filePath = template.getExportPath() + relativePath + packagePath
                        + File.separator + template.getClassName().toLowerCase()
                        + File.separator + toLowerOrUpperCaseFirst(entry.getValue().split("\\.")[0])
                        + File.separator + template.getClassName() + entry.getValue();
            }else{
                // html文件 js文件 sql文件
                filePath = template.getExportPath() + relativePath + template.getClassName().toLowerCase()
                        + File.separator + template.getClassName().toLowerCase() + entry.getValue();
            }
            // 文件必须位于导出目录之内
            File baseDir = new File(template.getExportPath() + relativePath);
            // Canonical paths resolve ".." and links, so a className like "../x" fails this check.
            // The IOException then stops generation before anything is created for that entry.
            if (!isWithinDirectory(baseDir, new File(filePath))) {
                throw new IOException("文件路径超出导出目录：" + filePath);
            }
            // 创建目录 创建文件
            File file = createFile(filePath);
            // 模板转换
            String code = parseTemplate(entry.getKey());
            // FileWriter replaces any previous content and encodes with the platform default
            // charset.
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(code);
                writer.flush();
            } catch (IOException e) {
                // Rethrown after logging so that generateAllCode stops at the first failing file.
                log.error("文件写入失败！", e);
                throw e;
            }
        }

    }

    /**
     * 模板转换
     * @param relativePath 模板相对路径
     * @return string
     * @throws Exception 异常
     */
    private String parseTemplate(String relativePath) throws Exception {
        String code = "";
        // A new loader and GroupTemplate are built on every call, and relativePath is resolved
        // against TemplateConst.BTL_ROOT_PATH on the classpath.
        try {
            // beetl资源加载器
            ClasspathResourceLoader resourceLoader = new ClasspathResourceLoader(TemplateConst.BTL_ROOT_PATH);
            // 加载配置
            Configuration cfg = Configuration.defaultConfiguration();
            // groupTemplate 模板组
            GroupTemplate gt = new GroupTemplate(resourceLoader,cfg);
            // 加载模板文件
            Template t = gt.getTemplate(relativePath);
            // 绑定模板参数
            t.binding("template",template);
            // These binding names are what the template files refer to, so renaming one here
            // breaks any template that uses it.
            t.binding("columns",columns);
            t.binding("queryList",queryList);
            // 模板转换
            code = t.render();
        } catch (Exception e) {
            log.error("模板编译失败！", e);
            throw e;
        }
        return code;
    }

    /**
     * 判断文件是否位于指定目录之内
     * @param baseDir 目录
     * @param file 文件
     * @return boolean
     * @throws IOException 异常
     */
    private static boolean isWithinDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator keeps a sibling such as /out/app2 from passing as inside
        // /out/app.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * 创建文件
     * @param filePath 文件路径
     * @return file
     * @throws IOException 异常
     */
    private File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        // Its false result for an existing file is ignored, so earlier output at the same path is
        // overwritten by the writer.
        file.createNewFile();
        return file;
    }

    /**
     * 字符串首字母大小写转换
     * @param value 字符串
     * @return 字符串
     */
    private static String toLowerOrUpperCaseFirst(String value) {
        char[] cs = value.toCharArray();
        // Only ASCII letters switch case, since 32 is the gap between 'A' and 'a'. So "Dao"
        // becomes "dao" and "dao" becomes "Dao", while a first character such as a digit returns
        // the value unchanged.
        if (cs[0] >= 'A' && cs[0] <= 'Z') {
            cs[0] += 32;
            return String.valueOf(cs);
        } else if (cs[0] >= 'a' && cs[0] <= 'z') {
            cs[0] -= 32;
            return String.valueOf(cs);
        }else {
            return value;
        }
    }

    /**
     * 获取模板
     * @return TemplateEntity
     */
    public TemplateEntity getTemplate() {
        return this.template;
    }

    /**
     * 获取模板字段集合
     * @return List<TemplateColumnEntity>
     */
    public List<TemplateColumnEntity> getColumns() {
        return this.columns;
    }

    /**
     * 获取参与查询的模板条件字段集合
     * @return List<TemplateColumnEntity>
     */
    public List<TemplateColumnEntity> getQueryList() {
        return this.queryList;
    }

    /**
     * 设置模板
     * @param template 模板
     */
    public void setTemplate(final TemplateEntity template) {
        this.template = template;
    }

    /**
     * 设置模板字段集合
     * @param columns 模板字段
     */
    public void setColumns(final List<TemplateColumnEntity> columns) {
        this.columns = columns;
    }

    /**
     * 设置参与查询的模板条件字段集合
     * @param queryList 模板条件字段集合
     */
    public void setQueryList(final List<TemplateColumnEntity> queryList) {
        this.queryList = queryList;
    }
}
