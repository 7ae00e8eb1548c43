/*
 * Handles the screens and JSON calls for basic process definitions. Page handlers fill
 * ModelAndView objects for the list, the edit form and the designer views. The @ResponseBody
 * handlers pass lookups, paging, deletion and the category tree on to StfBusinessProcessService
 * and StfBusinessTypeService. Saving is the only handler with its own logic: it turns the numeric
 * type code into a type name. On creation it also derives the design name from the generated id,
 * which needs a save, a reload and a second update in that order.
 */
package com.callevex.scrdc.workflow.controller;

import cn.hutool.core.bean.BeanUtil;

import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 基础流程定义表单 前端控制器
 */
@Controller
@RequestMapping("/StfBusinessProcess")
public class StfBusinessProcessController {
    @Autowired
    private StfBusinessProcessService stfBusinessProcessService;
    @Autowired
    private StfBusinessTypeService stfbusinesstypeService;
    @Autowired
    private FlowUtilService flowUtilService;
    /**
     * 基础流程定义界面
     */
    @RequestMapping("/index")
    public ModelAndView index(ModelAndView model){
        model.setViewName("workflow/StfBusinessProcess.html");
        return model;
    }
    /**
     * 基础流程定义添加或修改表单
     */
    @RequestMapping("/get-form")
    public ModelAndView getForm(Long id, Long businessTypeId) {
        ModelAndView model = new ModelAndView();
        // With an id, the form is filled from the stored process and its type. Without one, it
        // gets only a map holding businessTypeId, so a new record starts under the chosen
        // category. Both cases use the model key sbp, so the template reads a single name.
        if (Objects.nonNull(id)) {
            StfBusinessProcess sbp = stfBusinessProcessService.findWithType(id);
            model.addObject("sbp", sbp);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("businessTypeId", businessTypeId);
            model.addObject("sbp", map);
        }
        model.setViewName("workflow/StfBusinessProcessform.html");
        return model;
    }

    /**
     * 流程定义界面
     */
    @RequestMapping("/detail")
    public ModelAndView openDetailPage(@RequestParam("resId") Long resId) {
        ModelAndView mv = new ModelAndView();

        // resId is a required request parameter; the designer view gets the process together with
        // its type under sbp.
        StfBusinessProcess sbp =  stfBusinessProcessService.findWithType(resId);

        mv.addObject("sbp", sbp);
        mv.setViewName("workflow/StfBusinessProcessDefine.html");

        return mv;
    }
    /**
     * 根据id查询
     * @param id
     * @return
     */
    @RequestMapping("/findStfBusinessProcess")
    @ResponseBody
    public Map<String, Object> findStfBusinessProcess(Long id) {
        StfBusinessProcess sbp = stfBusinessProcessService.findWithType(id);
        return BeanUtil.beanToMap(sbp);
    }
    /**
     * 查询流程内容
     * @param id
     * @return
     */
    @RequestMapping("/queryFlowContent")
    @ResponseBody
    public Object queryFlowContent(HttpServletRequest requestServlet, Long id, Long processinstid, String actid, HttpServletResponse reponse) throws IOException, SQLException {
        //返回的内容类型设置为xml
        reponse.setContentType("text/xml;charset=UTF-8");
        // The content type is set on the response before returning, so the text from the service
        // is sent as XML in UTF-8.
        return stfBusinessProcessService.queryFlowContent(id,processinstid);
    }

    /**
     * 保存或修改StfBusinessProcess
     * @param entity
     * @return
     */
    @RequestMapping("/saveStfBusinessProcess")
    @ResponseBody
    public Object saveStfBusinessProcess(StfBusinessProcess entity,@RequestParam(value = "businessTypeId",defaultValue = "") Long businessTypeId,Long id){
        JsonMsg msg = new JsonMsg();
        String type = entity.getType();
        // Type codes map 4 to flow, 1 to subflow and 2 to feiflow. Any other non-empty code is
        // kept as sent, and a null or empty type is left untouched.
        if (null != type && !"".equals(type)) {
            switch (type) {
                case "4":
                    type = "flow";
                    break;
                case "1":
                    type = "subflow";
                    break;
                case "2":
                    type = "feiflow";
                    break;
                default:
                    break;
            }
            entity.setType(type);

        }
        // Creation is chosen only when neither the bound entity nor the id parameter carries an
        // id. Otherwise the update uses the id parameter, which replaces any id bound onto the
        // entity.
        if(entity.getId()==null && id==null){
            StfBusinessProcess newentity = new StfBusinessProcess();//新增基础流程
            //新增基础流程时将流程编号设置为"类型.主键id"
            stfBusinessProcessService.save(entity);//新增之后会自动获取到新增记录的id
            // The record is read back after the save so the design name can be built from the
            // generated id. For example, type code 4, stored as flow, with id 37 gives the design
            // name flow.37.
            newentity = stfBusinessProcessService.find(entity.getId());
            newentity.setDesignName(newentity.getType()+"."+newentity.getId());
            stfBusinessProcessService.update(newentity);
            // Copying the design name onto the submitted entity makes the response show it as
            // well.
            entity.setDesignName(newentity.getDesignName());
        }else{
            //修改基础流程
            entity.setId(id);
            stfBusinessProcessService.update(entity);
        }
        // On the create path the entity returned here is the saved one, given the designName
        // stored on the reloaded record.
        msg.setO(entity);
        return msg;
    }


    /**
     * 删除StfBusinessProcess
     * @param id
     * @return
     */
    @RequestMapping("/delStfBusinessProcess")
    @ResponseBody
    public Object delStfBusinessProcess(Long id) {
        stfBusinessProcessService.delStfBusinessProcess(id);
        return new JsonMsg();
    }


    /**
     * 通过pid树形查询流程类型全部信息(包含根节点)
     * @param pid
     * @return
     */
    @RequestMapping("/treeStfBusinessTypeWithRoot")
    @ResponseBody
    public Object treeStfBusinessTypeWithRoot( @RequestParam(value = "pid",defaultValue = "0") Long pid){
        // The category tree comes from treeStfBusinessTypeWithCode; pid defaults to 0 when the
        // request omits it.
        return stfbusinesstypeService.treeStfBusinessTypeWithCode(pid);
    }

    /**
     * 查询显示流程列表信息;参数不为空表示模糊查询
     * @param businessTypeId
     * @param search
     * @param type
     * @param page
     * @param rows
     * @return
     */
    @RequestMapping(value="/findAll",method=RequestMethod.POST)
    @ResponseBody
    public Object pageStfBusinessProcess(@RequestParam(value = "businessTypeId",defaultValue = "") String businessTypeId,
                                         @RequestParam(value = "search",defaultValue = "") String search,
                                         @RequestParam(value = "type",defaultValue = "") String type,
                                         @RequestParam(value = "page",defaultValue = "1") int page,
                                         @RequestParam(value = "rows",defaultValue = "50") int rows){
        // Missing filters arrive as empty strings, and paging falls back to page 1 with 50 rows.
        return stfBusinessProcessService.PageAll(businessTypeId,search,type,page,rows);
    }


    /**
     * 根据流程类型id获取流程列表
     * @param flowCatId
     * @return
     */
    @RequestMapping(value="/getflowByFlowCatId")
    @ResponseBody
    public Object getflowByFlowCatId(Long flowCatId){
        return stfBusinessProcessService.getflowByFlowCatId(flowCatId);
    }


}
