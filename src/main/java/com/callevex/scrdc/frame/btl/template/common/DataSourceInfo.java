/*
 * Binds the application's own spring.datasource url, username and password into a Spring bean,
 * with Lombok-generated getters and setters.
 */
package com.callevex.scrdc.frame.btl.template.common;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 代码生成读取表结构所用的数据库连接：即程序自身的 spring.datasource 配置
 */
@Getter
@Setter
@Component
@ConfigurationProperties("spring.datasource")
public class DataSourceInfo {

    private String url;

    private String username;

    private String password;
}
