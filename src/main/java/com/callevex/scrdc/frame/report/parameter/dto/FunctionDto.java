/*
 * Carries a function's name, formula and tip together with the simple, package and canonical names
 * of its implementing class, either set directly or read from a Function instance.
 */
package com.callevex.scrdc.frame.report.parameter.dto;

import com.callevex.scrdc.frame.report.parameter.expression.function.Function;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class FunctionDto {

    private String name;
    /**
     * 项目参数命名中的公式
     */
    private String formula;
    private String className;
    private String packageName;

    private String classFullName;
    /**
     * 说明的名称
     */
    private String tip;

    public FunctionDto(String name, String formula,String tip, String className, String packageName, String classFullName) {
        this.name = name;
        this.formula = formula;
        this.tip = tip;
        this.className = className;
        this.packageName = packageName;
        this.classFullName = classFullName;
    }

    /**
     * Class names come from the runtime class of f, so a subclass yields its own names; for an
     * anonymous implementation the canonical name is null and the simple name is empty.
     */
    public FunctionDto(Function f){
        this.name = f.name();
        this.formula = f.formula();
        this.tip = f.tip();
        this.className=f.getClass().getSimpleName();
        this.packageName=f.getClass().getPackage().getName();
        this.classFullName=f.getClass().getCanonicalName();
    }
}
