/*
 * Describes one field of a code-generation template and is mapped by JPA to table
 * base_template_column. Each row belongs to a parent TemplateEntity only through the shared
 * templateCode string, which is also what TemplateColumnDao filters and deletes by. Switches such
 * as queryable, required, gridShow or editable are stored as text rather than booleans, so readers
 * must compare strings. TemplateHelper, for example, treats a column as a query condition only
 * when queryable equals "true" exactly. The accessors do no checking or conversion, and Beetl
 * templates read the values through the getters.
 */
package com.callevex.scrdc.frame.btl.template.entity;

import com.callevex.scrdc.frame.btl.template.common.ButtonType;
import com.callevex.scrdc.frame.btl.template.common.ColumnType;
import com.callevex.scrdc.frame.btl.template.common.QueryType;
import com.callevex.scrdc.frame.btl.template.common.ValidateType;
import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 模板字段实体
 *
 * @Description: TemplateColumnEntity
 */
@Entity
@Table(name = "base_template_column")
public class TemplateColumnEntity extends BaseEntity {

    /**
     * 主键
     */
    @Id
    @GeneratedValue(generator = "snowflake16")
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @Column(length = 20)
    private Long id;

    /**
     * 字段标识
     */
    @Column(length = 80)
    private String columnCode;

    /**
     * 模板标识
     */
    @Column(length = 80)
    private String templateCode;

    /**
     * 字段名称
     */
    @Column(length = 80)
    private String columnName;

    /**
     * 字段描述
     */
    @Column(length = 80)
    private String columnDescription;

    /**
     * 字段类型
     */
    @Column(length = 80)
    private ColumnType columnType;

    /**
     * 参数名
     */
    @Column(length = 80)
    private String paramName;

    /**
     * 主键
     */
    @Column(length = 80)
    private String primaryKey;

    /**
     * 更新
     */
    @Column(length = 80)
    private String updatable;

    /**
     * 插入
     */
    @Column(length = 80)
    private String insertable;

    /**
     * 列表展示
     */
    @Column(length = 80)
    private String gridShow;

    /**
     * 表单展示
     */
    @Column(length = 80)
    private String formShow;

    /**
     * 可查询
     */
    @Column(length = 80)
    private String queryable;

    /**
     * 必填
     */
    @Column(length = 80)
    private String required;

    /**
     * 可编辑
     */
    @Column(length = 80)
    private String editable;

    /**
     * 查询方式
     */
    @Column(length = 80)
    private QueryType queryType;

    /**
     * 按钮类型
     */
    @Column(length = 80)
    private ButtonType buttonType;

    /**
     * 字典路径
     */
    @Column(length = 80)
    private String dicPath;

    /**
     * 字典属性
     */
    @Column(length = 80)
    private String dicText;

    /**
     * 字典属性
     */
    @Column(length = 80)
    private String dicValue;

    /**
     * 字段校验类型
     */
    @Column(length = 80)
    private ValidateType validateType;

    /**
     * 前端校验
     */
    @Column(length = 80)
    private String webValidate;

    /**
     * 后端校验
     */
    @Column(length = 80)
    private String serviceValidate;

    /**
     * 设置主键
     *
     * @param id 主键
     */
    public void setId(final Long id) {
        // When id is still null at persist time, the key is filled in by the SnowFlakeIdGenerator
        // registered on the field as snowflake16. The column allows 20 characters.
        this.id = id;
    }

    /**
     * 设置字段标识
     *
     * @param columnCode 字段标识
     */
    public void setColumnCode(final String columnCode) {
        // columnCode is limited to 80 characters, like every String field here, and nothing in
        // this setter checks that length.
        this.columnCode = columnCode;
    }

    /**
     * 设置模板标识
     *
     * @param templateCode 模板标识
     */
    public void setTemplateCode(final String templateCode) {
        // templateCode is the only link to the parent template.
        // TemplateColumnDao.deleteByTemplateCode removes columns by it and
        // findByTemplateCodeAndLogicDelete loads them by it, so changing it moves the column to
        // whichever template has the new code.
        this.templateCode = templateCode;
    }

    /**
     * 设置字段名称
     *
     * @param columnName 字段名称
     */
    public void setColumnName(final String columnName) {
        this.columnName = columnName;
    }

    /**
     * 设置字段描述
     *
     * @param columnDescription 字段描述
     */
    public void setColumnDescription(final String columnDescription) {
        this.columnDescription = columnDescription;
    }

    /**
     * 设置字段类型
     *
     * @param columnType 字段类型
     */
    public void setColumnType(final ColumnType columnType) {
        // Enum value; its stored form follows whatever JPA mapping is in force, since no
        // @Enumerated is declared on the field.
        this.columnType = columnType;
    }

    /**
     * 设置参数名
     *
     * @param paramName 参数名
     */
    public void setParamName(final String paramName) {
        this.paramName = paramName;
    }

    /**
     * 设置主键
     *
     * @param primaryKey 主键
     */
    public void setPrimaryKey(final String primaryKey) {
        // This is unrelated to id, the row's own key: it is a string-valued setting of the
        // described field, handled as text like the other switches.
        this.primaryKey = primaryKey;
    }

    /**
     * 设置更新
     *
     * @param updatable 更新
     */
    public void setUpdatable(final String updatable) {
        // Stored verbatim, so any meaning of values like "true" is decided by the code and
        // templates that read it.
        this.updatable = updatable;
    }

    /**
     * 设置插入
     *
     * @param insertable 插入
     */
    public void setInsertable(final String insertable) {
        this.insertable = insertable;
    }

    /**
     * 设置列表展示
     *
     * @param gridShow 列表展示
     */
    public void setGridShow(final String gridShow) {
        this.gridShow = gridShow;
    }

    /**
     * 设置表单展示
     *
     * @param formShow 表单展示
     */
    public void setFormShow(final String formShow) {
        this.formShow = formShow;
    }

    /**
     * 设置可查询
     *
     * @param queryable 可查询
     */
    public void setQueryable(final String queryable) {
        // TemplateHelper reads this once, in its constructor, and puts the column into its
        // queryList only when the value is exactly "true". Values such as "TRUE", " true", "1" or
        // null leave it out. Changing it on an entity already handed to a helper does not update
        // that helper's queryList.
        this.queryable = queryable;
    }

    /**
     * 设置必填
     *
     * @param required 必填
     */
    public void setRequired(final String required) {
        this.required = required;
    }

    /**
     * 设置可编辑
     *
     * @param editable 可编辑
     */
    public void setEditable(final String editable) {
        this.editable = editable;
    }

    /**
     * 设置查询方式
     *
     * @param queryType 查询方式
     */
    public void setQueryType(final QueryType queryType) {
        // TemplateHelper does not inspect queryType; it reaches generated output only through the
        // templates.
        this.queryType = queryType;
    }

    /**
     * 设置按钮类型
     *
     * @param buttonType 按钮类型
     */
    public void setButtonType(final ButtonType buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * 设置字典路径
     *
     * @param dicPath 字典路径
     */
    public void setDicPath(final String dicPath) {
        // dicPath, dicText and dicValue are three independent 80-character strings, and nothing
        // here checks that they are set together.
        this.dicPath = dicPath;
    }

    /**
     * 设置字典属性
     *
     * @param dicText 字典属性
     */
    public void setDicText(final String dicText) {
        this.dicText = dicText;
    }

    /**
     * 设置字典属性
     *
     * @param dicValue 字典属性
     */
    public void setDicValue(final String dicValue) {
        this.dicValue = dicValue;
    }

    /**
     * 设置字段校验类型
     *
     * @param validateType 字段校验类型
     */
    public void setValidateType(final ValidateType validateType) {
        // Stored separately from webValidate and serviceValidate; no setter keeps the three
        // consistent with each other.
        this.validateType = validateType;
    }

    /**
     * 设置前端校验
     *
     * @param webValidate 前端校验
     */
    public void setWebValidate(final String webValidate) {
        this.webValidate = webValidate;
    }

    /**
     * 设置后端校验
     *
     * @param serviceValidate 后端校验
     */
    public void setServiceValidate(final String serviceValidate) {
        this.serviceValidate = serviceValidate;
    }

    /**
     * 获取主键
     * @return id
     */
    public Long getId() {
        // Null before the entity is persisted unless a caller set it; afterwards it holds the
        // generated key.
        return this.id;
    }

    /**
     * 获取字段标识
     * @return String
     */
    public String getColumnCode() {
        return this.columnCode;
    }

    /**
     * 获取模板标识
     * @return String
     */
    public String getTemplateCode() {
        return this.templateCode;
    }

    /**
     * 获取字段名称
     * @return String
     */
    public String getColumnName() {
        return this.columnName;
    }

    /**
     * 获取字段描述
     * @return String
     */
    public String getColumnDescription() {
        return this.columnDescription;
    }

    /**
     * 获取字段类型
     * @return ColumnType
     */
    public ColumnType getColumnType() {
        return this.columnType;
    }

    /**
     * 获取参数名
     * @return String
     */
    public String getParamName() {
        return this.paramName;
    }

    /**
     * 获取主键
     * @return String
     */
    public String getPrimaryKey() {
        return this.primaryKey;
    }

    /**
     * 获取更新
     * @return String
     */
    public String getUpdatable() {
        // Text, not boolean: null, an empty string and "false" are all distinct values to whatever
        // reads this.
        return this.updatable;
    }

    /**
     * 获取插入
     * @return String
     */
    public String getInsertable() {
        return this.insertable;
    }

    /**
     * 获取列表展示
     * @return String
     */
    public String getGridShow() {
        return this.gridShow;
    }

    /**
     * 获取表单展示
     * @return String
     */
    public String getFormShow() {
        return this.formShow;
    }

    /**
     * 获取可查询
     * @return String
     */
    public String getQueryable() {
        // Returned as stored, possibly null. Comparing it with "true".equals(...), as
        // TemplateHelper does, avoids a NullPointerException.
        return this.queryable;
    }

    /**
     * 获取必填
     * @return String
     */
    public String getRequired() {
        return this.required;
    }

    /**
     * 获取可编辑
     * @return String
     */
    public String getEditable() {
        return this.editable;
    }

    /**
     * 获取查询方式
     * @return QueryType
     */
    public QueryType getQueryType() {
        return this.queryType;
    }

    /**
     * 获取按钮类型
     * @return ButtonType
     */
    public ButtonType getButtonType() {
        return this.buttonType;
    }

    /**
     * 获取字典路径
     * @return String
     */
    public String getDicPath() {
        return this.dicPath;
    }

    /**
     * 获取字典属性
     * @return String
     */
    public String getDicText() {
        return this.dicText;
    }

    /**
     * 获取字典属性
     * @return String
     */
    public String getDicValue() {
        return this.dicValue;
    }

    /**
     * 获取字段校验类型
     * @return ValidateType
     */
    public ValidateType getValidateType() {
        return this.validateType;
    }

    /**
     * 获取前端校验
     * @return String
     */
    public String getWebValidate() {
        return this.webValidate;
    }

    /**
     * 获取后端校验
     * @return String
     */
    public String getServiceValidate() {
        return this.serviceValidate;
    }

    @Override
    public String toString() {
        // Builds the text from the getters, so null fields print as "null" instead of throwing.
        // Only the fields declared in this class appear, nothing from BaseEntity.
        return "TemplateColumnEntity(id=" + this.getId() + ", columnCode=" + this.getColumnCode() + ", templateCode=" + this.getTemplateCode() + ", columnName=" + this.getColumnName() + ", columnDescription=" + this.getColumnDescription() + ", columnType=" + this.getColumnType() + ", paramName=" + this.getParamName() + ", primaryKey=" + this.getPrimaryKey() + ", updatable=" + this.getUpdatable() + ", insertable=" + this.getInsertable() + ", gridShow=" + this.getGridShow() + ", formShow=" + this.getFormShow() + ", queryable=" + this.getQueryable() + ", required=" + this.getRequired() + ", editable=" + this.getEditable() + ", queryType=" + this.getQueryType() + ", buttonType=" + this.getButtonType() + ", dicPath=" + this.getDicPath() + ", dicText=" + this.getDicText() + ", dicValue=" + this.getDicValue() + ", validateType=" + this.getValidateType() + ", webValidate=" + this.getWebValidate() + ", serviceValidate=" + this.getServiceValidate() + ")";
    }

}
