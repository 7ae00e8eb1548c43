/*
 * Serves the process category screen and its JSON calls, each passed on to StfBusinessTypeService.
 * Both tree handlers use the same service call. One returns the category tree as it is, and the
 * other hangs it under a synthetic root node with id 0. Save replies with the same entity object
 * it passed to the service, wrapped in a JsonMsg.
 */
package com.callevex.scrdc.workflow.controller;

import cn.hutool.core.bean.BeanUtil;

import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 流程类别 前端控制器
 */
@Controller
@RequestMapping("/StfBusinessType")
public class StfBusinessTypeController {
    @Autowired
    private StfBusinessTypeService stfbusinesstypeService;

    /**
     * 界面
     */
    @RequestMapping("/index")
    public ModelAndView index(ModelAndView model){
        model.setViewName("workflow/StfBusinessType.html");
        return model;
    }

    /**
     * 根据id查询
     * @param id
     * @return
     */
    @RequestMapping("/findStfBusinessType")
    @ResponseBody
    public Map<String, Object> findStfBusinessType(Long id) {
        StfBusinessType entity = stfbusinesstypeService.findById(id);
        return BeanUtil.beanToMap(entity);
    }

    /**
     * 保存或修改StfBusinessType
     * @param entity
     * @return
     */
    @RequestMapping("/saveStfBusinessType")
    @ResponseBody
    public Object saveStfBusinessType(StfBusinessType entity){
        JsonMsg msg = new JsonMsg();
        stfbusinesstypeService.saveStfBusinessType(entity);
        // The response carries the very object handed to saveStfBusinessType, so any change the
        // service makes to it shows in the reply.
        msg.setO(entity);
        return msg;
    }


    /**
     * 删除StfBusinessType
     * @param id
     * @return
     */
    @RequestMapping("/delStfBusinessType")
    @ResponseBody
    public Object delStfBusinessType(Long id) {
        stfbusinesstypeService.delStfBusinessType(id);
        return new JsonMsg();
    }

    /**
     * 查询显示流程类别全部信息(包含根节点)
     * @param pid
     * @return
     */
    @RequestMapping("/treeStfBusinessTypeWithRoot")
    @ResponseBody
    public Object treeStfBusinessTypeWithRoot( @RequestParam(value = "pid",defaultValue = "0") Long pid){
        List<ComBoxTreeNode> treelist = stfbusinesstypeService.treeStfBusinessType(pid);
        // The root gets id 0, the same value pid defaults to, and the text 根节点, meaning root node.
        // It is unchecked and holds the fetched tree as its children.
        ComBoxTreeNode root=new ComBoxTreeNode();
        root.setId("0");
        root.setText("根节点");
        root.setChecked(false);
        root.setChildren(treelist);
        // The single root still goes back inside a list, so the response has the same list shape
        // as treeStfBusinessType.
        List roots=new ArrayList();
        roots.add(root);
        return roots;
    }

    /**
     * 查询显示流程类别全部信息
     * @param pid
     * @return
     */
    @RequestMapping("/treeStfBusinessType")
    @ResponseBody
    public Object treeStfBusinessType( @RequestParam(value = "pid",defaultValue = "0") Long pid){
        // Returns the tree for pid without a root wrapper; pid defaults to 0.
        return stfbusinesstypeService.treeStfBusinessType(pid);
    }


    /**
     * 删除StfBusinessType及其子节点
     * @param id
     * @return
     */
    @RequestMapping("/delStfBusinessTypeAndChild")
    @ResponseBody
    public Object delStfBusinessTypeAndChild(Long id) {
        stfbusinesstypeService.delStfBusinessTypeAndChild(id);
        return new JsonMsg();
    }


}
