/*
 * Gives public static access to DatabaseLookup's mapping of a DataSource to a Spring ORM Database
 * value.
 */
package org.springframework.boot.autoconfigure.orm.jpa;

import javax.sql.DataSource;

import org.springframework.orm.jpa.vendor.Database;

public class DataBaseUtil {
    public static Database getDatabase(DataSource dataSource){
        return DatabaseLookup.getDatabase(dataSource);
    }
}
