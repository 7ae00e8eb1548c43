/*
 * Serves global parameters as one name-to-value map for every layout and report. The map is read
 * from the database once, when the class is first initialised. The Spring context must therefore
 * be available by then, and later database changes are not seen.
 */
package com.callevex.scrdc.frame.report.parameter.data.provider;

import cn.hutool.core.collection.CollectionUtil;

import com.callevex.scrdc.frame.report.parameter.dao.ParamsDao;
import com.callevex.scrdc.frame.report.parameter.data.DataProvider;
import com.callevex.scrdc.frame.report.parameter.entity.ParamEntity;
import com.callevex.scrdc.frame.report.util.SpringContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 全局数据提供者
 */
public class GlobalParamDataProvider implements DataProvider {
    private static ParamsDao paramsDao = SpringContextHolder.getBean(ParamsDao.class);
    private static Map<String,Object> paramMap;

    static {
        paramMap = loadGlobalParams();
    }

    @Override
    public Map<String, Object> provide(String layout, String report) {
        return paramMap;
    }

    @Override
    public Set<String> dataKeys(String layout, String report) {
        return paramMap.keySet();
    }

    private static Map<String,Object> loadGlobalParams(){
        List<ParamEntity> globalParams = paramsDao.queryGlobalParams();
        Map<String, Object> map = new HashMap<>();
        if(CollectionUtil.isNotEmpty(globalParams)) {
            // Rows sharing a name collapse to one entry, and the last one iterated wins.
            globalParams.forEach(param -> map.put(param.getParam(), param.getParamVal()));
        }
        return map;
    }
}
