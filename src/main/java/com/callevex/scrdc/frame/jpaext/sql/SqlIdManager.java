/*
 * Loads SQL templates from files ending in md on the classpath and renders them by id. init stores
 * the path, dev-mode flag and database, creates the template engine, and loads two folders:
 * path/common into a shared map and path/database-name-in-lower-case into a vendor map, reading
 * each from plain directories or from jar entries. getSqlSource looks in the shared map first, and
 * genSqlScript renders the found template with the caller's values through the jfinal engine. Each
 * parsed template records its file, timestamp, origin and whether it reads as an update or delete.
 */
package com.callevex.scrdc.frame.jpaext.sql;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;

import com.jfinal.template.Engine;
import com.jfinal.template.Template;
import com.callevex.scrdc.frame.jpaext.exception.JpaExtException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.jpa.vendor.Database;

/**
 * SqlId管理
 */
public enum SqlIdManager {
    /**
     * 单一实例
     */
    INIST;
    private static final Logger log = LoggerFactory.getLogger(SqlIdManager.class);
    private static final String FILE_SUFFIX = "md";

    /**
     * 存储SqlSource的Map
     */
    private Map<String, SqlSource> commonsqlSourceMap = new ConcurrentHashMap<>();
    /**
     * Vendor-specific templates by id, consulted only when the shared map has no entry for that
     * id.
     */
    private Map<String, SqlSource> sqlSourceMap = new ConcurrentHashMap<>();

    private String sqlPath;
    private Database database = Database.MYSQL;
    /**
     * init overwrites this. When true, getSqlSource compares a file template's stored timestamp
     * with the file's current one.
     */
    private boolean devMode = true;


    /**
     * 公共部分目录名
     */
    private static final String COMMONDIR = "common";


    /**
     * These tag names are used only by the XML-style loader loadFile, where an entity element
     * groups sql elements.
     */
    private static final String GROUP_TAG = "entity";
    private static final String SQLID_TAG = "sql";

    //用于判断是否修改语句的标识
    private static final String DELETESQL_FLAG = "delete ";
    /**
     * Matching uses these with a trailing space, ignoring case, anywhere in the template text.
     */
    private static final String UPDATESQL_FLAG = "update ";

    /**
     * jfinal 模版引擎
     */
    private Engine sqlEngine;

    public void init(String sqlPath, boolean devmode, Database database) {
        this.sqlPath = sqlPath;
        this.devMode = devmode;
        this.database = database;

        // init must run before genSqlScript, which renders through this engine.
        sqlEngine = Engine.use();
        this.loadSqlFromBasePath();
    }

    /**
     * 从Jar包中加载sql文件
     *
     * @param jarEntry
     * @param dirPath 只加载该目录下的sql文件
     * @return
     */
    private List<SqlSource> loadSqlFromJar(JarEntry jarEntry, String dirPath) {
        List<SqlSource> sqllist = new ArrayList<>();
        // Spring Boot fat jars keep classes under BOOT-INF/classes/, and stripping that prefix
        // makes entry names comparable to classpath paths. Example:
        // BOOT-INF/classes/sql/mysql/user.md with dirPath sql/mysql becomes sql/mysql/user.md and
        // passes both checks.
        String resourceName = StrUtil.removePrefix(jarEntry.getName(), "BOOT-INF/classes/");
        if (StrUtil.startWithIgnoreCase(resourceName, dirPath + "/") && StrUtil.endWithIgnoreCase(resourceName, ".md")) {
            // The entry is read again by its classpath name rather than from the jar, as UTF-8
            // text.
            try (BufferedReader bf = ResourceUtil.getReader(resourceName, Charset.forName("utf-8"))) {
                MdParser parser = new MdParser(bf);
                SqlSource source;
                // The loop takes templates until the parser returns null, so one file can yield
                // many.
                while ((source = parser.next()) != null) {
                    source.setFromJar(true);
                    source.setFilePath(FileUtil.getAbsolutePath(resourceName));
                    // Jar entries are marked fromJar, which makes getSqlSource skip the dev-mode
                    // timestamp check for them.
                    source.setLastModify(jarEntry.getLastModifiedTime().toMillis());
                    source.setModify(isModifySql(source.getTemplate()));
                    sqllist.add(source);
                }
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
            return sqllist;
        } else {
            return sqllist;
        }
    }


    private void loadSqlFromBasePath() {
        long start = System.currentTimeMillis();
        //先处理公共的
        List<URL> comResourcelist = ResourceUtil.getResources(sqlPath + "/" + COMMONDIR);
        List<SqlSource> comSqlList = new ArrayList<>();
        List<SqlSource> dbSqlList = new ArrayList<>();
        //公共部分先获取
        for (URL comurl : comResourcelist) {
            if ("file".equals(comurl.getProtocol())) {
                // Every file under the folder is passed on; loadSqlFromFile drops those not ending
                // in md.
                List<File> fileList = FileUtil.loopFiles(new File(comurl.getFile()));
                for (File file : fileList) {
                    comSqlList.addAll(loadSqlFromFile(file));
                }
            } else if ("jar".equals(comurl.getProtocol())) {
                try {
                    // Scans every entry of the whole jar; loadSqlFromJar keeps only those under
                    // the common folder.
                    JarFile jarFile = URLUtil.getJarFile(comurl);
                    try {
                        Enumeration<JarEntry> jarEntries = jarFile.entries();
                        while (jarEntries.hasMoreElements()) {
                            JarEntry jarEntry = jarEntries.nextElement();
                            comSqlList.addAll(loadSqlFromJar(jarEntry, sqlPath + "/" + COMMONDIR));
                        }
                    } finally {
                        if (jarFile != null) {
                            jarFile.close();
                        }
                    }
                } catch (Exception e) {
                    // A failing jar is logged and skipped, so other locations still load.
                    log.error("Loading SqlTemplate Error:" + e.getMessage(), e);
                }
            }
        }
        //数据库专属部分再获取
        String basePath = sqlPath + "/" + database.name().toLowerCase();
        List<URL> resourcelist = ResourceUtil.getResources(basePath);

        log.info("Loading SqlTemplate from directory {} with suffix [.{}]", resourcelist, FILE_SUFFIX);
        for (URL url : resourcelist) {
            if ("file".equals(url.getProtocol())) {
                List<File> fileList = FileUtil.loopFiles(new File(url.getFile()));
                for (File file : fileList) {
                    dbSqlList.addAll(loadSqlFromFile(file));
                }
            } else if ("jar".equals(url.getProtocol())) {
                try {
                    JarFile jarFile = URLUtil.getJarFile(url);
                    try {
                        Enumeration<JarEntry> jarEntries = jarFile.entries();
                        while (jarEntries.hasMoreElements()) {
                            JarEntry jarEntry = jarEntries.nextElement();
                            dbSqlList.addAll(loadSqlFromJar(jarEntry, basePath));
                        }
                    } finally {
                        if (jarFile != null) {
                            jarFile.close();
                        }
                    }
                } catch (Exception e) {
                    log.error("Loading SqlTemplate Error:" + e.getMessage(), e);
                }
            }
        }
        //最后放入Map
        for (SqlSource sqlSource : comSqlList) {
            commonsqlSourceMap.put(sqlSource.getId(), sqlSource);
        }
        for (SqlSource sqlSource : dbSqlList) {
            sqlSourceMap.put(sqlSource.getId(), sqlSource);
        }
        // The count adds both maps, so an id present in both is counted twice.
        log.info("Loaded SqlTemplate:{}, used {} ms", commonsqlSourceMap.keySet().size() + sqlSourceMap.keySet().size(), System.currentTimeMillis() - start);
    }

    private List<SqlSource> loadSqlFromFile(File file) {
        List<SqlSource> sqllist = new ArrayList<>();
        // The extension check ignores case, so .MD files load too; any other file yields an empty
        // list.
        if (!FILE_SUFFIX.equalsIgnoreCase(FileUtil.extName(file))) {
            return sqllist;
        }
        try (BufferedReader bf = FileUtil.getReader(file, Charset.forName("utf-8"))) {
            MdParser parser = new MdParser(bf);
            SqlSource source;
            while ((source = parser.next()) != null) {
                source.setFromJar(false);
                source.setFilePath(FileUtil.getAbsolutePath(file));
                // getSqlSource compares against this stored timestamp in dev mode.
                source.setLastModify(FileUtil.lastModifiedTime(file).getTime());
                source.setModify(isModifySql(source.getTemplate()));
                sqllist.add(source);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
        return sqllist;
    }

    /**
     * XML-style loader. Each entity element with an id groups sql elements with ids, and the full
     * text of each becomes a template keyed entity.sql, e.g. user.findAll, stored directly in the
     * vendor map.
     */
    private void loadFile(File file) {
        //加载sql xml文件
        try {
            Document document = Jsoup.parse(file, "utf-8");
            Elements ullist = document.getElementsByTag(GROUP_TAG);
            if (ullist != null && ullist.size() > 0) {
                Iterator<Element> ulit = ullist.iterator();
                while (ulit.hasNext()) {
                    Element ul = ulit.next();
                    String ulid = ul.id();
                    if (StrUtil.isNotEmpty(ulid)) {
                        Elements lilist = ul.getElementsByTag(SQLID_TAG);
                        if (lilist != null && lilist.size() > 0) {
                            Iterator<Element> liit = lilist.iterator();
                            while (liit.hasNext()) {
                                Element li = liit.next();
                                String liid = li.id();
                                if (StrUtil.isNotEmpty(liid)) {
                                    String sqlId = ulid + "." + liid;
                                    SqlSource sqlSource = new SqlSource();
                                    sqlSource.setId(sqlId);
                                    sqlSource.setFilePath(FileUtil.getAbsolutePath(file));
                                    sqlSource.setLastModify(FileUtil.lastModifiedTime(file).getTime());
                                    sqlSource.setTemplate(li.wholeText());
                                    sqlSource.setModify(isModifySql(sqlSource.getTemplate()));

                                    sqlSourceMap.put(sqlId, sqlSource);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
    }


    /**
     * 判断是否修改语句 update delete
     *
     * @param templatesql
     * @return 是否修改语句
     */
    private boolean isModifySql(String templatesql) {
        // Example: "UPDATE user SET name = 1" is marked as modifying, while "select * from
        // updated_log" is not, because no space follows update.
        if (StrUtil.containsAnyIgnoreCase(templatesql, DELETESQL_FLAG, UPDATESQL_FLAG)) {
            return true;
        }
        return false;
    }

    public SqlSource getSqlSource(String sqlId) {

        SqlSource sqlSource = null;
        // Shared templates win: an id found in both maps always resolves to the common one.
        if (commonsqlSourceMap.containsKey(sqlId)) {
            sqlSource = commonsqlSourceMap.get(sqlId);
        } else if (sqlSourceMap.containsKey(sqlId)) {
            sqlSource = sqlSourceMap.get(sqlId);
        }
        if (sqlSource != null && devMode && !sqlSource.isFromJar()) {
            //当sql文件被修改后，则重新加载
            File file = FileUtil.file(sqlSource.getFilePath());
            // Any difference, earlier or later, counts as changed.
            if (sqlSource.getLastModify() != FileUtil.lastModifiedTime(file).getTime()) {
                loadSqlFromFile(file);
                sqlSource = sqlSourceMap.get(sqlId);
            }
        }
        return sqlSource;
    }


    /**
     * 获取sql
     *
     * @param sqlId
     * @param valuemap
     * @return sql
     */
    public String genSqlScript(String sqlId, Map<String, Object> valuemap) {
        SqlSource sqlSource = getSqlSource(sqlId);
        // An unknown id throws JpaExtException carrying that id.
        if (sqlSource == null) {
            String msg = StrUtil.format("未匹配到sqlId=[{}]对应的sql模版,请检查配置.", sqlId);
            throw new JpaExtException(msg);
        }
        // Values in valuemap become the template's variables, and the rendered text is returned as
        // the final SQL.
        Template t = sqlEngine.getTemplateByString(sqlSource.getTemplate());
        return t.renderToString(valuemap);
    }

}
