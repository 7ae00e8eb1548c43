package com.callevex.scrdc.frame.webframe.core.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

/**
 * 开启 JPA 审计：@CreatedDate / @LastModifiedDate 字段由 AuditingEntityListener 填写
 */
@Configuration
@EnableJpaAuditing
public class JpaAuditingConfig {
}
