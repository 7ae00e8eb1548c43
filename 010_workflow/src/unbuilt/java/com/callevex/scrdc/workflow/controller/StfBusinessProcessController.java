/*
 * Handles the /StfBusinessProcess pages and JSON endpoints for maintaining process definitions. It
 * opens the list, form and designer views, returns one process as a map, and serves its flow
 * content as XML. It also saves, deletes and pages processes, and returns the business-type tree.
 * Saving turns numeric type codes into type names. For a new record it saves, reloads and updates
 * it, so that designName becomes the type, a dot and the generated id. The paged and tree answers
 * are HashMaps built with hutool's MapBuilder and carry an HTTP status code.
 */
package com.callevex.scrdc.workflow.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapBuilder;

import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.StfBusinessProcessService;
import com.callevex.scrdc.workflow.service.StfBusinessTypeService;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 流程定义表 前端控制器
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

    @RequestMapping(value = {"/index"})
    public ModelAndView index(ModelAndView model) {
        model.setViewName("workflow/StfBusinessProcess");
        return model;
    }

    @RequestMapping(value = {"/get-form"})
    public ModelAndView getForm(Long id, Long businessTypeId) {
        final ModelAndView model = new ModelAndView();
        if (Objects.nonNull(id)) {
            final StfBusinessProcess sbp = this.stfBusinessProcessService.findWithType(id);
            model.addObject("sbp", sbp);
        } else {
            final Map<String, Object> map = new HashMap<>();
            map.put("businessTypeId", businessTypeId);
            model.addObject("sbp", map);
        }
        model.setViewName("workflow/StfBusinessProcessform");
        return model;
    }

    /**
     * 打开详情页 流程设计器
     *
     * @param resId
     * @return
     */
    @RequestMapping(value = {"/detail"})
    public ModelAndView openDetailPage(@RequestParam(value = "resId") Long resId) {

        final ModelAndView mv = new ModelAndView();
        // resId is a required request parameter, so a request without it fails in Spring before
        // this line runs.
        final StfBusinessProcess sbp = this.stfBusinessProcessService.findWithType(resId);
        mv.addObject("sbp", sbp);
        mv.setViewName("workflow/StfBusinessProcessDefine"); // 被forword的地址
        return mv;
    }

    @ResponseBody
    @RequestMapping("/findStfBusinessProcess")
    public Map<String, Object> findStfBusinessProcess(Long id) {
        final StfBusinessProcess sbp = this.stfBusinessProcessService.findWithType(id);
        // hutool copies the bean's properties into a map for the JSON answer.
        return BeanUtil.beanToMap(sbp);
    }

    /**
     * 获取流程定义内容
     */
    @RequestMapping(value = "/queryFlowContent")
    @ResponseBody
    public Object queryFlowContent(HttpServletRequest requestServlet, Long id, Long processinstid, String actid,
            HttpServletResponse reponse) throws IOException, SQLException {
        // The content type is set on the response before the XML string is returned.
        reponse.setContentType("text/xml;charset=UTF-8");
        return this.stfBusinessProcessService.queryFlowContent(id, processinstid);
    }

    @ResponseBody
    @RequestMapping("/saveStfBusinessProcess")
    public Object saveStfBusinessProcess(StfBusinessProcess entity) {
        final JsonMsg msg = new JsonMsg();

        // Codes "4", "1" and "2" become flow, subflow and feiflow. Any other non-empty value is
        // stored unchanged, and a null or empty type is left alone.
        String type = entity.getType();
        if ((null != type) && !"".equals(type)) {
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

        // A null id means a new record. save must leave the generated id on the entity, because
        // the reload below uses entity.getId(). Example: type "1" saved with id 42 gets designName
        // "subflow.42" through the extra update.
        if (entity.getId() == null) {
            this.stfBusinessProcessService.save(entity);
            final StfBusinessProcess newentity = this.stfBusinessProcessService.find(entity.getId());
            // 保证designName有值
            newentity.setDesignName(newentity.getType() + "." + String.valueOf(newentity.getId()));
            this.stfBusinessProcessService.update(newentity);
            // designName is copied back so the response shows the value that was stored.
            entity.setDesignName(newentity.getDesignName());
        } else {
            this.stfBusinessProcessService.update(entity);
        }

        // The reply carries the posted entity, including the mapped type and, for a new record,
        // its designName.
        msg.setO(entity);
        return msg;
    }

    @ResponseBody
    @RequestMapping("/delStfBusinessProcess")
    public Object delStfBusinessProcess(Long id) {
        this.stfBusinessProcessService.delStfBusinessProcess(id);
        return new JsonMsg();

    }

    @ResponseBody
    @RequestMapping("/treeStfBusinessTypeWithRoot")
    public Object treeStfBusinessTypeWithRoot(
            @RequestParam(value = "pid", defaultValue = "0") Long pid) {

        // pid defaults to 0 when the parameter is missing.
        final List<ComBoxTreeNode> treelist = this.stfbusinesstypeService.treeStfBusinessTypeWithCode(pid);
        return MapBuilder.create(new HashMap<String, Object>()).put("data", treelist).put("status", HttpStatus.OK.value())
                .build();
    }

    /**
     * 综合查询 流程分页查询
     */
    @ResponseBody
    @RequestMapping(value = "/findAll", method = RequestMethod.POST)
    public Object pageStfBusinessProcess(
            @RequestParam(value = "businessTypeId", defaultValue = "") String businessTypeId,
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "type", defaultValue = "") String type,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {

        // Defaults: page 1, 50 rows per page, and empty strings for businessTypeId, search and
        // type.
        final PageObject pageObject = this.stfBusinessProcessService.PageAll(businessTypeId, search, type, page, rows);
        // The reply uses the keys data, count, code and msg. count is the total narrowed to int,
        // and code and msg are 200 and "OK".
        return MapBuilder.create(new HashMap<String, Object>()).put("data", pageObject.getRows())
                .put("count", (int) pageObject.getTotal()).put("code", HttpStatus.OK.value())
                .put("msg", HttpStatus.OK.getReasonPhrase()).build();
    }

    @RequestMapping("/getflowByFlowCatId")
    @ResponseBody
    public Object getflowByFlowCatId(Long flowCatId) {
        return this.stfBusinessProcessService.getflowByFlowCatId(flowCatId);
    }
}
