/*
 * Exposes one JSON endpoint under /base-roles that passes role-type, search and paging parameters
 * to the role service and returns the page object it builds.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.inf.IRoleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("usiflowRolesController")
@RequestMapping("/base-roles")
public class BaseRolesController {

    /**
     * With required=false the application context starts even when no IRoleService bean exists,
     * and this field then stays null.
     */
    @Autowired(required = false)
    private IRoleService roleService;


    /**
     * Only search is optional; a request without roleType, page or rows is rejected before this
     * method runs.
     */
    @RequestMapping("/page")
    @ResponseBody
    public PageObject page(@RequestParam("roleType") Integer roleType, @RequestParam(value = "search", required = false) String search, @RequestParam("page") int page, @RequestParam("rows") int rows){

        // Arguments go to the service in its own order (page, rows, search, roleType), not the
        // order of the request parameters.
        return roleService.page(page, rows, search, roleType);
    }

}
