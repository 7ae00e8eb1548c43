/*
 * Fixed list of URL placeholders, each carrying a code, a display name, a ${url.*} expression and
 * a description. ParameterController returns these entries when the picker asks for the "url"
 * type. The enum only holds the strings and offers no lookup by code.
 */
package com.callevex.scrdc.frame.report.parameter.consts;

public enum UrlParam {

    /**
     * The value is the expression placed into report text, built from the code behind a url.
     * prefix, e.g. code port gives ${url.port}.
     */
    PROTOCOL(
            "protocol",
            "协议",
            "${url.protocol}",
            "指定使用的传输协议，eg. https://www.baidu.com的协议是HTTP/1.1"
    ),
    SCHEME("scheme", "模式", "${url.scheme}", "指定浏览器将要打开的文件类型，eg. https://www.baidu.com的模式是https"),
    HOSTNAME("hostname", "主机名", "${url.hostname}", "主机名，eg.https://www.baidu.com的主机名是www.baidu.com"),
    PORT("port", "端口", "${url.port}", "eg.https://www.baidu.com的端口号是80"),
    PATH("path", "路径", "${url.path}", "eg.https://www.baidu.com/p/s?q=123的路径是/p/s"),
    QUERY("query", "查询字符串", "${url.query}", "eg.https://www.baidu.com/p/s?q=123的查询字符串是q=123"),
    URL("url", "地址", "${url.url}", "完整的url地址"),
    ;


    private String code;
    private String name;
    private String value;
    private String desp;

    UrlParam(String code, String name, String value, String desp) {
        this.code = code;
        this.name = name;
        this.value = value;
        this.desp = desp;
    }

    /**
     * 编码
     *
     * @return 编码
     */
    public String code() {
        // Same field as getCode.
        return this.code;
    }

    /**
     * 编码
     *
     * @return 编码
     */
    public String getCode() {
        return code;
    }

    /**
     * 名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 值
     *
     * @return 值
     */
    public String getValue() {
        return value;
    }

    /**
     * 描述
     *
     * @return 描述
     */
    public String getDesp() {
        return desp;
    }

    @Override
    public String toString() {
        // Prints the constant name and all four fields, e.g. UrlParam.PORT(code=port, name=...,
        // value=${url.port}, desp=...).
        return "UrlParam." + name() + "(code=" + this.getCode() + ", name=" + this.getName() + ", value=" + this.getValue() + ", desp=" + this.getDesp() + ")";
    }
}
