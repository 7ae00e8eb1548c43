/*
 * Marks the workflow module's Spring configuration, which scans the workflow mapper package for
 * MyBatis mappers and imports bean definitions from usiflow.xml on the classpath.
 */
package com.callevex.scrdc.workflow.config;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 统一配置对象
 *
 */
@Configuration
@MapperScan("com.callevex.scrdc.workflow.mapper")
@ImportResource(locations = { "classpath:usiflow.xml" })
public class WorkflowSysConfig implements WebMvcConfigurer {

    // Nothing is added to the list, so Spring keeps registering its default message converters.
    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> converters)
    {
    }
}
