/*
 * Holds the header of a code-generation template, mapped by JPA to table base_template. Its
 * templateCode is what TemplateColumnEntity rows point to, and TemplateDao looks a template up by
 * that code together with a logic-delete state. TemplateHelper reads className, packagePath and
 * exportPath to build output file paths. packagePath and exportPath allow 500 characters, while
 * the other strings allow 80.
 */
package com.callevex.scrdc.frame.btl.template.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 模板实体
 *
 * @Description: TemplateEntity
 */
@Entity
@Table(name = "base_template")
public class TemplateEntity extends BaseEntity {

    /**
     * 主键
     */
    @Id
    @GeneratedValue(generator = "snowflake16")
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @Column(length = 20)
    private Long id;

    /**
     * 模板标识
     */
    @Column(length = 80)
    private String templateCode;

    /**
     * 表名
     */
    @Column(length = 80)
    private String tableName;

    /**
     * 类名
     */
    @Column(length = 80)
    private String className;

    /**
     * 类描述
     */
    @Column(length = 80)
    private String classDescription;

    /**
     * 作者
     */
    @Column(length = 80)
    private String author;

    /**
     * 包路径
     */
    @Column(length = 500)
    private String packagePath;

    /**
     * 导出路径
     */
    @Column(length = 500)
    private String exportPath;

    /**
     * 设置主键
     *
     * @param id 主键
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * 设置模板标识
     *
     * @param templateCode 模板标识
     */
    public void setTemplateCode(final String templateCode) {
        // Changing the code here does not update the column rows that reference the old code; they
        // stay attached to it.
        this.templateCode = templateCode;
    }

    /**
     * 设置表名
     *
     * @param tableName 表名
     */
    public void setTableName(final String tableName) {
        this.tableName = tableName;
    }

    /**
     * 设置类名
     *
     * @param className 类名
     */
    public void setClassName(final String className) {
        // Used in two forms when files are written: lower-cased for folder names and non-Java file
        // names, and as given for Java file names. So "UserInfo" yields a userinfo folder holding
        // UserInfo followed by each suffix.
        this.className = className;
    }

    /**
     * 设置类描述
     *
     * @param classDescription 类描述
     */
    public void setClassDescription(final String classDescription) {
        this.classDescription = classDescription;
    }

    /**
     * 设置作者
     *
     * @param author 作者
     */
    public void setAuthor(final String author) {
        this.author = author;
    }

    /**
     * 设置包路径
     *
     * @param packagePath 包路径
     */
    public void setPackagePath(final String packagePath) {
        // Every dot becomes the platform file separator to form folders, so "com.a.b" turns into
        // com/a/b on Unix-like systems.
        this.packagePath = packagePath;
    }

    /**
     * 设置导出路径
     *
     * @param exportPath 导出路径
     */
    public void setExportPath(final String exportPath) {
        // Concatenated directly with a relative path from TemplateConst, with no separator
        // inserted between them. Generated files must resolve inside that combined directory.
        this.exportPath = exportPath;
    }

    /**
     * 获取主键
     * @return id
     */
    public Long getId() {
        return this.id;
    }

    /**
     * 获取模板标识
     * @return String
     */
    public String getTemplateCode() {
        return this.templateCode;
    }

    /**
     * 获取表名
     * @return String
     */
    public String getTableName() {
        return this.tableName;
    }

    /**
     * 获取类名
     * @return String
     */
    public String getClassName() {
        return this.className;
    }

    /**
     * 获取类描述
     * @return String
     */
    public String getClassDescription() {
        return this.classDescription;
    }

    /**
     * 获取作者
     * @return String
     */
    public String getAuthor() {
        return this.author;
    }

    /**
     * 获取包路径
     * @return String
     */
    public String getPackagePath() {
        return this.packagePath;
    }

    /**
     * 获取导出路径
     * @return String
     */
    public String getExportPath() {
        return this.exportPath;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here; nulls appear as "null".
        return "TemplateEntity(id=" + this.getId() + ", templateCode=" + this.getTemplateCode() + ", tableName=" + this.getTableName() + ", className=" + this.getClassName() + ", classDescription=" + this.getClassDescription() + ", author=" + this.getAuthor() + ", packagePath=" + this.getPackagePath() + ", exportPath=" + this.getExportPath() + ")";
    }

}
