/*
 * Serves the login page and the home page, and the home page receives the current user together
 * with all enabled menus.
 */
package com.callevex.scrdc.frame.webframe.core.controller;

import com.callevex.scrdc.frame.webframe.base.service.BaseMenuService;
import com.callevex.scrdc.frame.webframe.core.config.shiro.ShiroKit;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.web.filter.authc.FormAuthenticationFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 登录页与首页；登录表单由 Shiro 的 authc 过滤器处理，失败时回到登录页
 */
@Controller
public class IndexController extends BaseController {

    @Autowired
    private BaseMenuService baseMenuService;

    @RequestMapping("/login")
    public ModelAndView login(HttpServletRequest request) {
        // When the authc filter rejects a login, it stores the failure under this request
        // attribute and lets the request reach this handler, so a non-null attribute switches on
        // the page's error flag.
        return renderView("login.html").addObject("error",
                request.getAttribute(FormAuthenticationFilter.DEFAULT_ERROR_KEY_ATTRIBUTE_NAME) != null);
    }

    @RequestMapping("/")
    public ModelAndView index() {
        // The menus go to the template as a flat list ordered by orderNo, not as a tree.
        return renderView("index.html").addObject("user", ShiroKit.getUser()).addObject("menus", baseMenuService.allMenus());
    }
}
