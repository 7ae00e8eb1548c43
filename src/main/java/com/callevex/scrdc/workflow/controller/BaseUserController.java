/*
 * Exposes one JSON endpoint that pages the users of an organisation code, optionally filtered by
 * search text, by handing the request to the user service.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.inf.IUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 用户操作控制层
 *
 */
@Controller("usiflowUserController")
@RequestMapping("/base-user")
public class BaseUserController {
    @Autowired(required = false)
    private IUserService userService;

    @RequestMapping("pageByOrgCode")
    @ResponseBody
    public PageObject pageByOrgCode(@RequestParam("orgCode") String orgCode,
                                    @RequestParam(value = "search", required = false) String search,
                                    @RequestParam("page") int page,
                                    @RequestParam("rows") int rows) {
        // Arguments reach the service in the order page, rows, search (null when it is not sent),
        // orgCode. orgCode, page and rows are required, and page and rows must parse as ints.
        return userService.page(page, rows, search, orgCode);
    }
}
