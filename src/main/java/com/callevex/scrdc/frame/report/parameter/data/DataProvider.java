/*
 * Contract for one source of named parameter values per layout and report. dataKeys says which
 * names a source can answer, and provide returns the name-to-value map.
 */
package com.callevex.scrdc.frame.report.parameter.data;

import java.util.Map;
import java.util.Set;

/**
 * 数据
 */
public interface DataProvider {

    /**
     * 提供数据集
     * @param layout 布局代码
     * @param report 报表代码
     * @return
     */
    Map<String,Object> provide(String layout,String report);

    /**
     * 数据集键集合(便于数据归类)
     * @param layout
     * @param report
     * @return
     */
    Set<String> dataKeys(String layout,String report);

    /**
     * Ignores the data by default; among the providers here, only ExternalDataSetProvider keeps
     * what is added.
     */
    default void add(String layout,String report,Map<String,Object> data){
        //do nothing
    }
}
