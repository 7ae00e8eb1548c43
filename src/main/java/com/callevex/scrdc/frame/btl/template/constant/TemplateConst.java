/*
 * Holds fixed project-relative directories for Java, SQL, JS and HTML sources, plus tables that
 * pair each .btl template name under BTL_ROOT_PATH with a file-name suffix.
 */
package com.callevex.scrdc.frame.btl.template.constant;

import java.util.HashMap;
import java.util.Map;

public class TemplateConst {
    public static final String JAVA_PATH = "/src/main/java/";
    public static final String SQL_PATH = "/src/main/resources/sql/mysql/";
    public static final String JS_PATH = "/src/main/resources/static/js/";
    public static final String HTML_PATH = "/src/main/resources/templates/";

    public static final String BTL_ROOT_PATH = "static/btl/";
    /**
     * Keys start with a slash and values are suffixes, e.g. "/html-form.btl" pairs with
     * "-form.html"; these are plain mutable HashMaps shared by all callers.
     */
    public static final Map<String, String> BTL_HTML_PATH = new HashMap<String, String>() {{
        put("/html-form.btl", "-form.html");
        put("/html-grid.btl", "-grid.html");
    }};
    public static final Map<String, String> BTL_JAVA_PATH = new HashMap<String, String>() {{
        put("/java-controller.btl", "Controller.java");
        put("/java-dao.btl", "Dao.java");
        put("/java-entity.btl", "Entity.java");
        put("/java-service.btl", "Service.java");
    }};
    public static final Map<String, String> BTL_JS_PATH = new HashMap<String, String>() {{
        put("/js-form.btl", "-form.js");
        put("/js-grid.btl", "-grid.js");
    }};
    public static final Map<String, String> BTL_SQL_PATH = new HashMap<String, String>() {{
        put("/sql-md.btl", ".md");
    }};
}
