/*
 * Reads the signed-in user from Spring Security's per-thread context; getUserId wraps that lookup
 * so any failure is logged and yields null.
 */
package com.callevex.scrdc.workflow.utils;

import com.callevex.uframe.web.config.security.LoginUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * @description: 用户方法工具
 **/
public class SecurityUtil {

    private static final Logger log = LoggerFactory.getLogger(SecurityUtil.class);

    /**
     * 获取当前登录用户
     *
     * @return 用户对象
     */
    public static LoginUser loginUser(){
        // Throws if no authentication is set or the principal is not a LoginUser.
        return (LoginUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }

    /**
     * 获取用户ID
     * @return
     */
    public static Long getUserId(){
        try {
            return loginUser().getUserId();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Callers must handle null here.
            return null;
        }
    }
}
