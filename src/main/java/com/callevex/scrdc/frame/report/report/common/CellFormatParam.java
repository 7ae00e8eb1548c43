/*
 * Serializable description of one configurable cell format parameter, including any drop-down
 * options. CellFormatCache.fillPluginParams builds it from a field and its CellFormatParamAnno.
 */
package com.callevex.scrdc.frame.report.report.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CellFormatParam implements Serializable {

    private CellFormatParamType type;
    /**
     * Set from the Java field name; the annotation's text goes into text.
     */
    private String name;
    private String text;
    private String tips;
    private String defaultValue;
    /**
     * Copied from the annotation; CellFormatCache does not sort the list holding this parameter by
     * it.
     */
    private int order;

    private boolean editable;
    private boolean required;
    /**
     * Starts empty and grows through addData, with one option per dataList entry keyed by its
     * index.
     */
    private List<CellComboData> comboData = new ArrayList<>();

    /**
     * Appends to the current list and returns this so calls can be chained.
     */
    public CellFormatParam addData(CellComboData cellComboData) {
        comboData.add(cellComboData);
        return this;
    }


    public CellFormatParamType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getTips() {
        return tips;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getOrder() {
        return order;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isRequired() {
        return required;
    }

    public List<CellComboData> getComboData() {
        return comboData;
    }

    public void setType(final CellFormatParamType type) {
        this.type = type;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setTips(final String tips) {
        this.tips = tips;
    }

    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }

    /**
     * Replaces the list itself, so later addData calls append to the list passed in.
     */
    public void setComboData(final List<CellComboData> comboData) {
        this.comboData = comboData;
    }
}
