/*
 * Binds spring.jpa.ext.sql-path, the classpath folder holding the SQL templates; it is sql when
 * unset.
 */
package com.callevex.scrdc.frame.jpaext.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "spring.jpa.ext")
public class JpaExtProperties {
    /**
     * sql模版存放路径
     */
    private String sqlPath = "sql";

    public String getSqlPath() {
        return sqlPath;
    }

    public void setSqlPath(String sqlPath) {
        this.sqlPath = sqlPath;
    }

}
