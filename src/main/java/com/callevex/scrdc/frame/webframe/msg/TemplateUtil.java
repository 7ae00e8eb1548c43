/*
 * Renders a template's text by substituting the values from a parameter record's JSON object into
 * its placeholders. When no parameter record is given, the raw text is returned.
 */
package com.callevex.scrdc.frame.webframe.msg;

import com.alibaba.fastjson.JSONObject;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplate;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;

import java.util.regex.Matcher;

public final class TemplateUtil {

    public static String format(BaseMsgTemplate template, BaseMsgTemplateParam param) {
        String tmpl = template.getTmpl();

        if (null == param) {
            return tmpl;
        }
        JSONObject jsonObj = JSONObject.parseObject(param.getParams());

        // parameter keys have the form ${name}; each placeholder is replaced by its value
        for (String key : jsonObj.keySet()) {
            // Matcher.quoteReplacement keeps $ and \ in a value literal instead of treating them
            // as group references.
            tmpl = tmpl.replaceAll("\\$\\{" + key.substring(2, key.length() - 1) + "}", Matcher.quoteReplacement(jsonObj.getString(key)));
        }
        return tmpl;
    }
}
