/*
 * JPA entity mapped to table report_c_column describing one column of a report: its name, code,
 * type, spans and width, search settings, frozen or hidden flags, header row, and style and format
 * text.
 */
package com.callevex.scrdc.frame.report.report.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.hibernate.annotations.GenericGenerator;

/**
 * * 描述: ReportColumn   数据项实体
 * */
@Getter
@Setter
@Entity
@Table(name = "report_c_column")
@ToString
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class ReportColumn extends BaseEntity {

    @Id
    @GeneratedValue(generator = "snowflake16")
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @Column(length = 20)
    private Long id;

    // A plain id value with no JPA relationship, so the report link is kept only by the code that
    // sets and queries it.
    @Column(length = 20)
    private Long reportId;

    @Column(length = 80)
    private String columnName;

    @Column(length = 80)
    private String columnCode;

    @Column(length = 20)
    private String columnType;

    @Column
    private Integer columnWidth;

    @Column
    private Integer columnColspan;

    @Column
    private Integer columnRowspan;

    @Column(length = 10)
    private String columnAlign;

    // @Lob fields such as this one hold style or format text of any length.
    @Column
    @Lob
    private String stylerFunction;

    @Column
    private Integer orderBy;

    // Flags like this are Strings, not Booleans, so the values meaning yes or no are set by
    // callers, not by this mapping.
    @Column
    private String isSearch;

    @Column
    private String dataUrl;

    @Column
    private String searchOptions;

    @Column
    private String isFrozen;

    @Column
    private String isHidden;

    @Column
    private Integer rowNum;

    @Column
    private String formatter;

    @Column
    private String isMeger;

    @Column
    private String parentField;

    @Column
    @Lob
    private String cellFormat;

    @Column
    @Lob
    private String headStyle;

    @Column
    @Lob
    private String dataStyle;

}
