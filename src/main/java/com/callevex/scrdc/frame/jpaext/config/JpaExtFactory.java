/*
 * Carries the template path and database type into SqlIdManager, which loads every template once
 * Spring has constructed this bean.
 */
package com.callevex.scrdc.frame.jpaext.config;

import com.callevex.scrdc.frame.jpaext.sql.SqlIdManager;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.orm.jpa.vendor.Database;

public class JpaExtFactory implements InitializingBean {
    private String sqlPath = "/sql";
    private Database database = Database.MYSQL;

    public JpaExtFactory(String sqlPath, Database database) {
        this.sqlPath = sqlPath;
        this.database = database;
    }

    @Override
    public void afterPropertiesSet() {
        // Dev mode is passed as false, so later lookups never recheck file timestamps.
        SqlIdManager.INIST.init(sqlPath, false, database);
    }
}
