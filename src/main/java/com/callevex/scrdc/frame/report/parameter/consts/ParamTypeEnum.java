/*
 * Four parameter types, each with a lowercase code; toString prints, e.g.,
 * ParamTypeEnum.GLOBAL(code=global).
 */
package com.callevex.scrdc.frame.report.parameter.consts;

/**
 * 参数类型
 *
 */
public enum ParamTypeEnum {
    GLOBAL("global"),
    LAYOUT("layout"),
    REPORT("report"),
    LINKAGE("linkage")
    ;

    private String code;

    ParamTypeEnum (String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ParamTypeEnum." + name() + "(code=" + getCode() + ")";
    }
}
