/*
 * Fixed list of current-user placeholders, each pairing a code with a display name, a ${user.*}
 * expression and a description; ParameterController lists them for the "user" type.
 */
package com.callevex.scrdc.frame.report.parameter.consts;

/**
 * 当前登录用户信息
 *
 */
public enum LoginUserParam {

    LOGINCODE("loginCode", "登录用户名", "${user.loginCode}", "当前登录系统的用户账号"),
    USERNAME("userName", "用户名称", "${user.userName}", "当前登录系统的用户显示名称"),
    USERID("userId", "用户ID", "${user.userId}", "当前登录系统的用户ID")
    ;


    private String code;
    private String name;
    private String value;
    private String desp;

    LoginUserParam(String code, String name, String value, String desp) {
        this.code = code;
        this.name = name;
        this.value = value;
        this.desp = desp;
    }

    /**
     * Returns the same field as getCode.
     */
    public String code() {
        return this.code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDesp() {
        return desp;
    }

    /**
     * Prints the constant name and all four fields, e.g. LoginUserParam.USERID(code=userId,
     * name=..., value=${user.userId}, desp=...).
     */
    @Override
    public String toString() {
        return "LoginUserParam." + name() + "(code=" + getCode() + ", name=" + getName() + ", value=" + getValue() + ", desp=" + getDesp() + ")";
    }
}
