/*
 * Serializable description of one registered cell format, filled by CellFormatCache.getPluginInfo
 * from a class's CellFormatAnno.
 */
package com.callevex.scrdc.frame.report.report.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CellFormatInfo implements Serializable {

    private String pluginIdentifier;
    private String pluginName;
    /**
     * Name of the annotated implementation class; CellFormatCache uses it as the CFIMAP key.
     */
    private String pluginClassName;
    /**
     * Holds the annotation's paramsVo class, not the implementation class; CellFormatList
     * deserializes stored JSON into this type.
     */
    private Class pluginClass;
    /**
     * Starts as an empty list; setParamsList replaces the list instead of copying into it.
     */
    private List<CellFormatParam> paramsList = new ArrayList<>();
    /**
     * Copied from the annotation; nothing here sorts by it.
     */
    private int order;

    public String getPluginIdentifier() {
        return pluginIdentifier;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginClassName() {
        return pluginClassName;
    }

    public Class getPluginClass() {
        return pluginClass;
    }

    public List<CellFormatParam> getParamsList() {
        return paramsList;
    }

    public int getOrder() {
        return order;
    }

    public void setPluginIdentifier(final String pluginIdentifier) {
        this.pluginIdentifier = pluginIdentifier;
    }

    public void setPluginName(final String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPluginClassName(final String pluginClassName) {
        this.pluginClassName = pluginClassName;
    }

    public void setPluginClass(final Class pluginClass) {
        this.pluginClass = pluginClass;
    }

    public void setParamsList(final List<CellFormatParam> paramsList) {
        this.paramsList = paramsList;
    }

    public void setOrder(final int order) {
        this.order = order;
    }
}
