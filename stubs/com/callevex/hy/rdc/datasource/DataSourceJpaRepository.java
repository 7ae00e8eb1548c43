/*
 * Stand-in for another product's datasource layer: the repository of base_ds rows.
 */
package com.callevex.hy.rdc.datasource;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DataSourceJpaRepository extends JpaRepository<DataSourceEntity, Long> {

    DataSourceEntity queryFirstByDsCode(String dsCode);
}
