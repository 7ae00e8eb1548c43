/*
 * Spring component that manages business process records and flow definitions by delegating to
 * several MyBatis-Plus mappers. Reads can combine tables: a record is decorated with its business
 * type name, and type filters are widened with every descendant type from StfBusinessTypeHelper
 * before the list query runs. Flow content comes from the instance table or the definition table,
 * depending on whether an instance id is given. Publish and cancel each write a fixed state code
 * in one update.
 */
package com.callevex.scrdc.workflow.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.callevex.scrdc.workflow.common.utils.ComboxUtils;
import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.entity.WfProcessDefine;
import com.callevex.scrdc.workflow.entity.WfProcessdefineProcessinst;
import com.callevex.scrdc.workflow.entity.WfProcessinst;
import com.callevex.scrdc.workflow.helper.ComboxNode;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.helper.StfBusinessTypeHelper;
import com.callevex.scrdc.workflow.mapper.StfBusinessProcessMapper;
import com.callevex.scrdc.workflow.mapper.StfBusinessTypeMapper;
import com.callevex.scrdc.workflow.mapper.WfProcessDefineMapper;
import com.callevex.scrdc.workflow.mapper.WfProcessDefineProcessinstMapper;
import com.callevex.scrdc.workflow.mapper.WfProcessinstMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class StfBusinessProcessService {
    private static final Logger logger = LoggerFactory.getLogger(StfBusinessProcessService.class);

    /**
     * State codes written to the definition's state column by pubProcessDefine and
     * cancelProcessDefine.
     */
    public static final int PUB_STATE = 3;
    public static final int CANCEL_STATE = 4;
    
    @Autowired
    private StfBusinessProcessMapper stfBusinessProcessDao;
    @Autowired
    private WfProcessDefineMapper wfProcessDefineDao;
    @Autowired
    private StfBusinessTypeHelper stfBusinessTypeHelper;
    @Autowired
    private StfBusinessTypeMapper stfBusinessTypeDao;
    @Autowired
    private WfProcessDefineProcessinstMapper wfProcessDefineInstDao;
    @Autowired
    private WfProcessinstMapper wfProcessInstDao;

    /**
     * rollbackFor = Exception.class makes checked exceptions roll back too, not only runtime ones.
     */
    @Transactional(rollbackFor = Exception.class)
    public StfBusinessProcess save(StfBusinessProcess stf) {
        stfBusinessProcessDao.insert(stf);
        return stf;
    }

    @Transactional(rollbackFor = Exception.class)
    public StfBusinessProcess update(StfBusinessProcess stf) {
        stfBusinessProcessDao.updateById(stf);
        return stf;
    }

    @Transactional(rollbackFor = Exception.class)
    public void delete(StfBusinessProcess stf) {
        stfBusinessProcessDao.deleteById(stf.getId());
    }

    public StfBusinessProcess find(Long id) {
        return stfBusinessProcessDao.selectById(id);
    }

    public StfBusinessProcess findWithType(Long id) {

        StfBusinessProcess sbp = stfBusinessProcessDao.selectById(id);
        // Returns null when no record has this id, and the type name is null when the type row is
        // missing.
        if (sbp == null) {
            return null;
        }
        Long businessTypeId = sbp.getBusinessTypeId();
        StfBusinessType bt = stfBusinessTypeDao.selectById(businessTypeId);
        String name = bt == null ? null : bt.getName();
        String type = sbp.getType();
        sbp.setBusinessTypeName(name);
        // Codes are rewritten only on the returned object, never saved: "flow" becomes "4",
        // "subflow" "1", "feiflow" "2", and any other value is kept as is.
        if (type != null && !"".equals(type)) {
            switch (type) {
                case "flow":
                    type = "4";
                    break;
                case "subflow":
                    type = "1";
                    break;
                case "feiflow":
                    type = "2";
                    break;
            }
            sbp.setType(type);
        }
        return sbp;
    }

    public List<StfBusinessProcess> findByText(String text) {
        return stfBusinessProcessDao.selectList(new QueryWrapper<StfBusinessProcess>().eq("FLOW_NAME", text));
    }

    public List<StfBusinessProcess> findByDesignName(String designName) {
        return stfBusinessProcessDao.selectList(new QueryWrapper<StfBusinessProcess>().eq("DESIGN_NAME", designName));
    }

    /**
     * A Long argument from inside this package resolves to the package-private overload below,
     * which runs the same query.
     */
    public List<StfBusinessProcess> findByBusinessTypeId(Object businessTypeId) {
        return stfBusinessProcessDao.selectList(new QueryWrapper<StfBusinessProcess>().eq("BUSINESS_TYPE_ID", businessTypeId));
    }

    /**
     * Non-empty names are wrapped in % signs, so "pay" becomes "%pay%"; null or empty names, type
     * and levels pass through unchanged.
     */
    public List<StfBusinessProcess> findAll(String flowName, String designName, String type, String levels){
        if (flowName != null && !"".equals(flowName)) {
            flowName = "%" + flowName + "%";
        }
        if (designName != null && !"".equals(designName)) {
            designName = "%" + designName + "%";
        }
        return stfBusinessProcessDao.findAll(flowName, designName, type, levels);
    }

    /**
     * Returns null when getMaxId returns null, and any exception is logged and then rethrown
     * unchanged.
     */
    public StfBusinessProcess getCurrentInfo() {
        StfBusinessProcess businessProcess = null;
        try{
            Long maxid = stfBusinessProcessDao.getMaxId();
            if(maxid!=null){
                businessProcess = stfBusinessProcessDao.selectById(maxid);
            }
        }catch (Exception re) {
            logger.error("获取当前信息错误!", re);
            throw re;
        }
        return businessProcess;
    }
    /**
     * 按照工作ID和实例ID查询流程图信息
     * 
     */
    public String queryFlowContent(Long id, Long processinstid){

        // With an instance id, content comes from the WfProcessdefineProcessinst row stored under
        // that id and id is ignored.
        if (processinstid != null) {
            WfProcessdefineProcessinst wf = wfProcessDefineInstDao.selectById(processinstid);
            return wf.getProcessdefcontent();
        } else {
            WfProcessDefine wf = wfProcessDefineDao.selectById(id);
            return wf.getProcessDefContent();
        }
    }

    /**
     * 基础查询流程图定义信息
     * @param id
     * @param processinstid
     * @return
     */
    public String queryBaseFlowContent(Long id, Long processinstid) {
        // Unlike queryFlowContent, the instance is used only to find its definition id, so the
        // content always comes from WfProcessDefine.
        if (processinstid != null) {
            // 通过实例id，查询定义id，然后查询流程定义表
            WfProcessinst inst = wfProcessInstDao.selectById(processinstid);
            WfProcessDefine wf = wfProcessDefineDao.selectById(inst.getProcessdefid());
            return wf.getProcessDefContent();
        } else {
            WfProcessDefine wf = wfProcessDefineDao.selectById(id);
            return wf.getProcessDefContent();
        }
    }

    /**
     * 查询不同版本
     * 
     */
    public List<WfProcessDefine> queryWorkFlowVersion(String processDefName){
        return wfProcessDefineDao.findByProcessDefName(processDefName);
    }

    /**
     * 查询流程图版本
     * 
     */
    public List<WfProcessDefine> queryWorkFlowVersion(String nodeType, Long typeId){
        // The name is nodeType, a dot and typeId, so "flow" and 12 give "flow.12", and a null
        // typeId adds the text "null".
        return wfProcessDefineDao.findByProcessDefName(nodeType + "." + typeId);
    }

    List<StfBusinessProcess> findByBusinessTypeId(Long businessTypeId){
        return stfBusinessProcessDao.selectList(new QueryWrapper<StfBusinessProcess>().eq("BUSINESS_TYPE_ID", businessTypeId));
    }

    public String getFlowNameByProcessInstId(Long processInstId) {
        return stfBusinessProcessDao.getFlowNameByProcessInstId(processInstId);
    }

    public PageObject PageAll(String businessTypeId, String search, String type, int page, int rows) {

        List<Long> businessTypeIds = null;
        // An empty businessTypeId leaves the id list null and passes it to pageAll as is, while a
        // non-numeric value throws NumberFormatException.
        if (StringUtils.isNotEmpty(businessTypeId)) {
            businessTypeIds = new ArrayList<>();
            long typeId = Long.parseLong(businessTypeId);
            businessTypeIds.add(typeId);
            // 查询子节点
            List<StfBusinessType> sons = stfBusinessTypeHelper.getAllSons(typeId);
            for (StfBusinessType s : sons) {
                businessTypeIds.add(s.getResId());
            }
        }
        if (StringUtils.isNotEmpty(search)) {
            search = search.toUpperCase();
        }
        List<Map<String, Object>> list = stfBusinessProcessDao.pageAll(businessTypeIds, search, type);
        PageObject<Map<String, Object>> pageObject = new PageObject<>();
        // Paging runs in memory on a 1-based page: with 15 rows and rows=10, page 2 gives
        // subList(10, 15) and page 3 an empty list. Page 0 makes fromIndex negative and subList
        // throws, and total is always the full match count.
        pageObject.setRows(list.subList(Math.min((page - 1) * rows, list.size()), Math.min(page * rows, list.size())));
        pageObject.setTotal(list.size());
        return pageObject;
    }

    public void saveStfBusinessProcess(StfBusinessProcess entity){
        stfBusinessProcessDao.insert(entity);
    }

    /**
     * 删除业务流程数据
     * @param id
     */
    public void delStfBusinessProcess(Long id) {
        stfBusinessProcessDao.deleteById(id);
    }

    @Transactional(rollbackFor = Exception.class)
    public void delProcessDefine(Long id) {
        wfProcessDefineDao.deleteById(id);
    }

    /**
     * The state column is set to PUB_STATE (3) for this definition id.
     */
    @Transactional(rollbackFor = Exception.class)
    public void pubProcessDefine(Long id) {
        // 更新state字段
        wfProcessDefineDao.updateState(PUB_STATE, id);
    }

    /**
     * 取消流程定义
     */
    @Transactional(rollbackFor = Exception.class)
    public void cancelProcessDefine(Long id){
        // 更新state字段
        wfProcessDefineDao.updateState(CANCEL_STATE, id);
    }

    /**
     * 构造流程分类树
     */
    public List<ComboxNode> getflowByFlowCatId(Long flowCatId){
        // The category comes first, followed by all descendant resIds in level order, so processes
        // in every subcategory are matched.
        List<Long> flowCatIds = new ArrayList<>();
        flowCatIds.add(flowCatId);
        // 查询子节点
        List<StfBusinessType> sons = stfBusinessTypeHelper.getAllSons(flowCatId);
        for (StfBusinessType s : sons) {
            flowCatIds.add(s.getResId());
        }
        List<Map<String, Object>> list = stfBusinessProcessDao.getflowByFlowCatId(flowCatIds);
        return ComboxUtils.buildComboxNodes(list);
    }

    /**
     * The primitive long means a null type id cannot reach this query.
     */
    public List<StfBusinessProcess> findFlowByType(long businessTypeId, String type) {
        return stfBusinessProcessDao.selectList(new QueryWrapper<StfBusinessProcess>().eq("BUSINESS_TYPE_ID", businessTypeId).eq("type", type));
    }
    
}
