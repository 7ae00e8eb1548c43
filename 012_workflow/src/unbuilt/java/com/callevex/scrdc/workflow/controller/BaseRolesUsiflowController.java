/*
 * Exposes /base-roles/page, which hands the role type, optional search text, page number and page
 * size from the request to IRoleService and returns its PageObject unchanged.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.inf.IRoleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/base-roles")
public class BaseRolesUsiflowController {
    @Autowired(required = false)
    private IRoleService roleService;

    @RequestMapping("/page")
    @ResponseBody
    public PageObject page(@RequestParam("roleType") Integer roleType, @RequestParam(value = "search", required = false) String search, @RequestParam("page") int page, @RequestParam("rows") int rows){
        // The service takes page and rows first and roleType last, which is a different order from
        // the request parameters.
        return roleService.page(page, rows, search, roleType);
    }
}
