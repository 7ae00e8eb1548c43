/*
 * Answers /base-roles/page by returning a page of roles as the response body. It delegates to
 * IRoleService and picks the overload by whether an org code was sent.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.inf.IRoleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("usiflowRolesController")
@RequestMapping("/base-roles")
public class BaseRolesController {

    /**
     * Because the dependency is not required, the context starts even without an IRoleService
     * bean; the field then stays null.
     */
    @Autowired(required = false)
    private IRoleService roleService;

    @ResponseBody
    @RequestMapping("/page")
    public PageObject page(@RequestParam(value = "roleType") Integer roleType, @RequestParam(
            value = "search",
            required = false) String search, @RequestParam(value = "page") int page, @RequestParam(value = "rows") int rows,
            @RequestParam(value = "orgCode", required = false) String orgCode) {
        PageObject pageObject;
        // A missing or empty orgCode goes to the four-argument overload; any other value, even
        // whitespace, is passed on.
        if (StringUtils.isEmpty(orgCode)) {
            pageObject = this.roleService.page(page, rows, search, roleType);
        } else {
            pageObject = this.roleService.page(page, rows, search, roleType, orgCode);
        }

        return pageObject;
    }
}
