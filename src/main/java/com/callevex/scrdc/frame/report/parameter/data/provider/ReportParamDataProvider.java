/*
 * Resolves the parameters attached to one report, reading names and values from ParamsDao on every
 * call; layout is ignored. It follows the layout provider rule for rule.
 */
package com.callevex.scrdc.frame.report.parameter.data.provider;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.parameter.dao.ParamsDao;
import com.callevex.scrdc.frame.report.parameter.data.DataProvider;
import com.callevex.scrdc.frame.report.parameter.entity.ParamEntity;
import com.callevex.scrdc.frame.report.util.SpringContextHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报表参数数据集提供者
 */
public class ReportParamDataProvider implements DataProvider {
    private static final Logger LOG = LoggerFactory.getLogger(ReportParamDataProvider.class);
    /**
     * @return 指定报表代码生成数据集
     */
    @Override
    public Map<String, Object> provide(String layout,String report) {
        LOG.info(report);
        // An empty report throws here, while dataKeys returns null for it. contains therefore
        // never records this source for an empty report, and lookups through ParamDataSet do not
        // reach this check.
        if (StrUtil.isEmpty(report)) {
            throw new IllegalArgumentException("报表参数不能为空");
        }
        //获取报表参数
        List<ParamEntity> reportParams = paramsDao.queryReportParams(report);
        if(CollectionUtil.isNotEmpty(reportParams)) {
            Map<String, Object> map = new HashMap<>();
            reportParams.forEach(params -> map.put(params.getParam(), params.getParamVal()));
            return map;
        }
        // Returns null rather than an empty map when the report has no parameters.
        return null;
    }
    /**
     * Fetched per instance, and ParamData builds a new instance on each lookup.
     */
    private ParamsDao paramsDao = SpringContextHolder.getBean(ParamsDao.class);
    @Override
    public Set<String> dataKeys(String layout, String report) {
        if (StrUtil.isEmpty(report)) {
            return null;
        }
        List<String> list = paramsDao.queryReportParamNames(report);
        if(CollectionUtil.isEmpty(list)){
            return null;
        }
        return new HashSet<>(list);
    }
}
