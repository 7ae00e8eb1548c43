/*
 * Resolves the parameters attached to one layout, reading both names and values from ParamsDao on
 * every call; report is ignored.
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
 * 布局参数数据提供者:仅使用当前布局关联的参数
 */
public class LayoutParamDataProvider implements DataProvider {
    private static final Logger LOG = LoggerFactory.getLogger(LayoutParamDataProvider.class);

    /**
     * @param layout 指定布局代码生成数据集
     * @param report 报表代码
     * @return
     */
    @Override
    public Map<String, Object> provide(String layout, String report) {
        LOG.info(layout);
        // An empty layout is an error here, while dataKeys returns null for it. contains therefore
        // never records this source for an empty layout.
        if (StrUtil.isEmpty(layout)) {
            throw new IllegalArgumentException("布局参数不能为空!");
        }
        //获取布局参数
        List<ParamEntity> layoutParams = paramsDao.queryLayoutParams(layout);
        if (CollectionUtil.isNotEmpty(layoutParams)) {
            Map<String, Object> map = new HashMap<>();
            layoutParams.forEach(params -> map.put(params.getParam(), params.getParamVal()));
            return map;
        }
        // Returns null, not an empty map, when the layout has no parameters.
        return null;
    }

    /**
     * Initialised per instance; ParamData builds a new provider on each lookup, so the bean is
     * fetched each time.
     */
    private ParamsDao paramsDao = SpringContextHolder.getBean(ParamsDao.class);

    @Override
    public Set<String> dataKeys(String layout, String report) {
        if (StrUtil.isEmpty(layout)) {
            return null;
        }
        List<String> list = paramsDao.queryLayoutParamNames(layout);
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        return new HashSet<>(list);
    }
}
