/*
 * Spring configuration that takes the context's ShiroFilterFactoryBean by field injection, so
 * startup fails if no such bean exists.
 */
package com.callevex.scrdc.frame.example.config;

import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExampleCfg {
  @Autowired
  ShiroFilterFactoryBean shiroFilterFactoryBean;
}
