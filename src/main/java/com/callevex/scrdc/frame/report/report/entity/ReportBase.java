/*
 * JPA entity mapped to table report_c_base holding one report definition: its name, code,
 * datasource code, SQL script and optional spreadsheet data, with ids assigned by a custom
 * generator at persist time.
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
 * * 描述: ReportBase   报表实体
 * */
@Getter
@Setter
@Entity
@Table(name = "report_c_base")
@ToString
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class ReportBase extends BaseEntity {

    // The generator class named in strategy assigns the id on persist; length is a string-column
    // setting and has no effect on this Long.
    @Id
    @GeneratedValue(generator = "snowflake16")
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @Column(length = 20)
    private Long id;

    @Column(length = 80, nullable = false)
    private String reportName;

    @Column(length = 80, nullable = false)
    private String reportCode;

    @Column(length = 80)
    private String datasourceCode;

    // @Lob lets the script exceed ordinary string column lengths.
    @Column(nullable = false)
    @Lob
    private String sqlScript;

    @Column
    @Lob
    private String remark;

    @Column
    private Integer reportType;
    @Column
    private Integer startLine;
    @Column
    private String excelFileKey;
    @Column
    private String excelFileName;
    @Column
    @Lob
    private String xSpreadSheet;

}
