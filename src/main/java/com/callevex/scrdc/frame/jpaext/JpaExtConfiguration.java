/*
 * Wires the SQL-template extension into a Spring Boot application when JpaRepository is on the
 * classpath. It scans the com package for components, entities and JPA repositories, builds
 * repositories through BaseJpaRepositoryFactoryBean, and binds JpaExtProperties. Its single bean
 * passes the configured template path and the data source's database type to JpaExtFactory, whose
 * initialisation loads the templates once while the context starts.
 */
package com.callevex.scrdc.frame.jpaext;

import com.callevex.scrdc.frame.jpaext.config.JpaExtFactory;
import com.callevex.scrdc.frame.jpaext.config.JpaExtProperties;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepositoryFactoryBean;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigurationExcludeFilter;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.orm.jpa.DataBaseUtil;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.JpaProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.vendor.Database;

/**
 * Component scanning uses AutoConfigurationExcludeFilter, so auto-configuration classes found
 * under com are left to the auto-configuration mechanism.
 */
@Configuration
@ConditionalOnClass({JpaRepository.class})
@ComponentScan(basePackages = {"com"}, excludeFilters = @ComponentScan.Filter(type = FilterType.CUSTOM, classes = AutoConfigurationExcludeFilter.class))
@EnableJpaRepositories(basePackages = {"com"}, repositoryFactoryBeanClass = BaseJpaRepositoryFactoryBean.class)
@EntityScan(basePackages = {"com"})
@EnableConfigurationProperties({JpaExtProperties.class, JpaProperties.class})
//在HibernateJpaAutoConfiguration之后 自动配置
@AutoConfigureAfter(HibernateJpaAutoConfiguration.class)
public class JpaExtConfiguration {

    @Autowired
    JpaExtProperties jpaExtProperties;

    @Bean
    public JpaExtFactory getJPAExtFactory(DataSource dataSource) {
        // The database type chooses the vendor subfolder of the template path. For example, MYSQL
        // leads SqlIdManager to read sql/mysql alongside sql/common.
        Database database = DataBaseUtil.getDatabase(dataSource);
        return new JpaExtFactory(jpaExtProperties.getSqlPath(), database);
    }
}
