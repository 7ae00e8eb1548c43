/*
 * Reads the LoginUser that ShiroRealm stored as principal for the current subject.
 */
package com.callevex.scrdc.frame.webframe.core.config.shiro;

import com.callevex.scrdc.frame.webframe.core.model.LoginUser;

import org.apache.shiro.SecurityUtils;

/**
 * Shiro 工具
 */
public final class ShiroKit {

    private ShiroKit() {
    }

    /**
     * 当前登录用户，未登录为 null
     */
    public static LoginUser getUser() {
        // The cast holds because ShiroRealm puts a LoginUser as principal.
        return (LoginUser) SecurityUtils.getSubject().getPrincipal();
    }
}
