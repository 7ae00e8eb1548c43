/*
 * Serves the code-generation screens: it pages templates and their column settings through two
 * DAOs, saves a template only when its code is not used by another active template, replaces a
 * template's whole column list from a JSON array, reads a table's columns through TemplateDbUtil,
 * and passes a template with its columns to TemplateHelper to write the code. Templates and
 * columns are linked only by templateCode. So generateCode finds work only after save has stored
 * an active template and saveColumn has stored at least one active column under the same code.
 */
package com.callevex.scrdc.frame.btl.template.service;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.callevex.scrdc.frame.btl.template.common.DataSourceInfo;
import com.callevex.scrdc.frame.btl.template.dao.TemplateColumnDao;
import com.callevex.scrdc.frame.btl.template.dao.TemplateDao;
import com.callevex.scrdc.frame.btl.template.entity.TemplateColumnEntity;
import com.callevex.scrdc.frame.btl.template.entity.TemplateEntity;
import com.callevex.scrdc.frame.btl.template.helper.TemplateHelper;
import com.callevex.scrdc.frame.btl.template.util.TemplateDbUtil;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.webframe.core.model.JsonResult;
import com.callevex.scrdc.frame.webframe.core.service.BaseService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 功能描述：代码生成主要功能处理
 */
@Service
public class TemplateService extends BaseService {

	private static final Logger log = LoggerFactory.getLogger(TemplateService.class);
	
    @Autowired
    private TemplateDao templateDao;
    
    @Autowired
    private TemplateColumnDao templateColumnDao;


    /**
     * 检索模板信息
     *
     * @param pageable
     * @return
     */
    public Page<TemplateEntity> searchTemplate(String searchText, Pageable pageable) {
        return templateDao.searchTemplate(searchText, pageable);
    }

    /**
     * 检索模板字段信息
     *
     * @param pageable
     * @return
     */
    public Page<TemplateColumnEntity> searchTemplateColumn(String templateCode, Pageable pageable) {
        return templateColumnDao.searchTemplateColumn(templateCode, pageable);
    }

    /**
     * 根据id查询TemplateEntity
     *
     * @param id
     * @return
     */
    public TemplateEntity findById(Long id) {
        // Spring Data's getOne returns a lazy reference, so an unknown id is not reported here but
        // when a property is first read.
        return templateDao.getOne(id);
    }

    /**
     * 根据id集合删除TemplateEntity
     *
     * @param ids
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public JsonResult logicDelete(List<Long> ids) {
        templateDao.logicDelete(ids);
        return JsonResult.success();
    }

     /**
     * 保存
     *
     * @param templateEntity
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public JsonResult save(TemplateEntity templateEntity) {
        String templateCode = templateEntity.getTemplateCode();
        TemplateEntity te = templateDao.findByTemplateCodeAndLogicDelete(templateCode, LogicDelete.N);
        // A match blocks the save unless it is the same record; e.g. a new entity (id null) with
        // code "A" while active id 5 holds "A" is rejected, but editing id 5 with code "A" passes.
        if (te != null && (templateEntity.getId() == null || !templateEntity.getId().equals(te.getId()))) {
            return JsonResult.error("编码已存在，请重新输入!");
        }
        // Runs after the duplicate check, so an empty code is looked up first and then replaced by
        // Hutool's 32-character dash-free UUID.
        if (StringUtils.isEmpty(templateEntity.getTemplateCode())) {
            templateEntity.setTemplateCode(IdUtil.simpleUUID());
        }
        templateDao.save(templateEntity);
        return JsonResult.success();
    }

    /**
     * 保存多条字段信息
     * 
     * @param jsonData
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public JsonResult saveColumn(String templateCode, String jsonData) {
    	
    	List<TemplateColumnEntity> list = JSON.parseArray(jsonData, TemplateColumnEntity.class);
    	
    	// Old rows are removed before the new ones are inserted; being in one transaction, a
    	// failure while saving the new list also rolls this delete back.
    	templateColumnDao.deleteByTemplateCode(templateCode);
    	
    	for (TemplateColumnEntity entity : list) {
			entity.setTemplateCode(templateCode);
			// Each save gives every column a fresh columnCode, so any code sent in the JSON is
			// discarded.
			entity.setColumnCode(IdUtil.simpleUUID());
		}
    	
    	templateColumnDao.saveAll(list);
        return JsonResult.success();
    }

    /**
     * 获取列名
     *
     * @param dataSourceInfo
     * @param tableName
     * @return 列信息，获取失败时为 null
     */
    public List queryColumns(DataSourceInfo dataSourceInfo, String tableName) {
        // Any exception, including an invalid table name, is logged and turned into null, so
        // callers test for null instead of catching.
        try {
            return TemplateDbUtil.queryColumns(dataSourceInfo, tableName);
        } catch (Exception e) {
            log.error("获取列名失败", e);
        }
        return null;
    }

    /**
     * 生成代码
     * 
     */
	public JsonResult generateCode(String templateCode) {
    	String msg = "代码生成成功！";
		TemplateEntity template = templateDao.findByTemplateCodeAndLogicDelete(templateCode,LogicDelete.N);
		List<TemplateColumnEntity> columns = templateColumnDao.findByTemplateCodeAndLogicDelete(templateCode,LogicDelete.N);
    	
    	// A missing active template and an empty column list both lead to the same "no column
    	// configuration" error.
    	if(template != null && columns != null && columns.size()>0) {
    		TemplateHelper templateHelper = new TemplateHelper(template, columns);
			try {
				templateHelper.generateAllCode();
			} catch (Exception e) {
				msg = "写入模板发生错误！";
				log.error(msg, e);
				return JsonResult.error(msg);
			}
    	}else {
    		msg = "未找到字段配置信息！";
    		return JsonResult.error(msg);
    	} 
		return JsonResult.success(msg);
	}
}
