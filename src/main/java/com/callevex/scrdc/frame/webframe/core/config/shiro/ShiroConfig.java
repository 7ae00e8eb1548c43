/*
 * Wires Shiro for the web app. One realm checks logins. The security manager gives one listener to
 * both authentication and sessions, so login, logout and expiry become user events. A filter chain
 * decides which URLs need a login.
 */
package com.callevex.scrdc.frame.webframe.core.config.shiro;

import com.callevex.scrdc.frame.webframe.core.config.shiro.event.UserEventListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Shiro 配置：表单登录 /login，登出 /logout，其余地址须登录
 */
@Configuration
public class ShiroConfig {

    /**
     * Static so the post-processor exists before other beans and can run init and destroy on Shiro
     * objects such as the realm.
     */
    @Bean
    public static LifecycleBeanPostProcessor lifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    @Bean
    public ShiroRealm shiroRealm() {
        return new ShiroRealm();
    }

    @Bean
    public SecurityManager securityManager(ShiroRealm shiroRealm) {
        // One listener instance serves both as authentication listener and as session listener.
        UserEventListener listener = new UserEventListener();
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(shiroRealm);
        ((ModularRealmAuthenticator) securityManager.getAuthenticator()).setAuthenticationListeners(Collections.singletonList(listener));
        DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();
        // Keeps the session id out of rewritten URLs, so it travels in the cookie.
        sessionManager.setSessionIdUrlRewritingEnabled(false);
        sessionManager.setSessionListeners(Collections.singletonList(listener));
        securityManager.setSessionManager(sessionManager);
        return securityManager;
    }

    @Bean
    public ShiroFilterFactoryBean shiroFilterFactoryBean(SecurityManager securityManager) {
        ShiroFilterFactoryBean factoryBean = new ShiroFilterFactoryBean();
        factoryBean.setSecurityManager(securityManager);
        factoryBean.setLoginUrl("/login");
        factoryBean.setSuccessUrl("/");
        Map<String, String> chain = new LinkedHashMap<>();
        chain.put("/static/**", "anon");
        chain.put("/favicon.ico", "anon");
        // Logging out through this filter notifies the authentication listeners, which fires a
        // LOG_OUT event.
        chain.put("/logout", "logout");
        // authc also processes the login form submitted to /login, since that URL falls under this
        // pattern.
        chain.put("/**", "authc");
        factoryBean.setFilterChainDefinitionMap(chain);
        return factoryBean;
    }
}
