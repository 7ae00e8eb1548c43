/*
 * Mutable holder for one SQL template and where it came from. MdParser fills only the id and the
 * template, and the other values are set by callers.
 */
package com.callevex.scrdc.frame.jpaext.sql;

/**
 * 一条sql模版
 */
public class SqlSource {
    /**
     * sqlId 如 Entity.method
     */
    private String id;
    /**
     * jfinal enjoy 模版内容
     */
    private String template;
    /**
     * Set by callers, since MdParser leaves it empty.
     */
    private String filePath;
    private long lastModify;
    private boolean fromJar;
    /**
     * 是否修改语句 update delete
     */
    private boolean modify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public boolean isFromJar() {
        return fromJar;
    }

    public void setFromJar(boolean fromJar) {
        this.fromJar = fromJar;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }
}
