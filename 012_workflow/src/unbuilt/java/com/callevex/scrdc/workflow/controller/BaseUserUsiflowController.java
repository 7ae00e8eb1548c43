/*
 * Exposes /base-user/pageByOrgCode, which passes an organisation code, optional search text, page
 * number and page size to IUserService and returns its PageObject as the response body.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.inf.IUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/base-user")
public class BaseUserUsiflowController {
    //  用户接口
    @Autowired(required = false)
    private IUserService userService;

    @RequestMapping("pageByOrgCode")
    @ResponseBody
    public PageObject pageByOrgCode(@RequestParam("orgCode") String orgCode, @RequestParam(value = "search", required = false) String search, @RequestParam("page") int page, @RequestParam("rows") int rows){
        // Arguments go in as page, rows, search and orgCode, not in request-parameter order;
        // search is null when the request omits it.
        return userService.page(page, rows, search, orgCode);
    }
}
