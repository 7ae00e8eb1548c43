/*
 * Stand-in for another product's datasource layer (not in any registry): a named JDBC datasource
 * row (table base_ds). Only what the report module calls is here; rows are added with SQL.
 */
package com.callevex.hy.rdc.datasource;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "base_ds")
public class DataSourceEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String dsCode;

    private String dsName;

    private String url;

    private String username;

    private String password;
}
