/*
 * Exposes the current HTTP request as parameters. There are fixed entries for protocol, scheme,
 * host, port, servlet path, query string and full URL, plus every request parameter by its own
 * name. dataKeys lists the UrlParam codes together with the request's parameter names.
 */
package com.callevex.scrdc.frame.report.parameter.data.provider;

import com.callevex.scrdc.frame.report.parameter.consts.UrlParam;
import com.callevex.scrdc.frame.report.parameter.data.DataProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Url参数数据提供者
 */
public class UrlParamDataProvider implements DataProvider {
    @Override
    public Map<String, Object> provide(String layout, String report) {
        // Spring's currentRequestAttributes throws when no request is bound to the thread, so this
        // provider only works on request threads.
        RequestAttributes ra = RequestContextHolder.currentRequestAttributes();
        if (null != ra) {
            ServletRequestAttributes sra = (ServletRequestAttributes) ra;
            HttpServletRequest req = sra.getRequest();
            //处理基本数据
            Map<String, Object> map = new HashMap<>();
            map.put(UrlParam.PROTOCOL.code(), req.getProtocol());
            map.put(UrlParam.SCHEME.code(), req.getScheme());
            map.put(UrlParam.HOSTNAME.code(), req.getServerName());
            // The port is stored as an Integer, not a string.
            map.put(UrlParam.PORT.code(), req.getServerPort());
            map.put(UrlParam.PATH.code(), req.getServletPath());
            // The query string is null when the URL has none.
            map.put(UrlParam.QUERY.code(), req.getQueryString());
            map.put(UrlParam.URL.code(), req.getRequestURL().toString());
            // ${url.path} 等：以 url 为数据集按属性取值，${url.url} 为完整地址
            map.put(UrlParam.URL.code(), new HashMap<>(map));
            Map<String, String[]> paramMap = req.getParameterMap();
            if (null != paramMap) {
                paramMap.forEach((key, value) -> {
                    // Single values are unwrapped: ?a=1&b=2&b=3 gives a="1" and b as the array [2,
                    // 3]. These entries are added after the fixed ones, so a request parameter
                    // named like a fixed code replaces it.
                    map.put(key, value.length == 1 ? value[0] : value);
                });
            }
            return map;
        }
        return null;
    }

    @Override
    public Set<String> dataKeys(String layout, String report) {
        //处理基本参数
        Set<String> set = Arrays.stream(UrlParam.values()).map(UrlParam::getCode).collect(Collectors.toSet());
        //处理请求参数
        RequestAttributes ra = RequestContextHolder.currentRequestAttributes();
        if (null != ra) {
            ServletRequestAttributes sra = (ServletRequestAttributes) ra;
            HttpServletRequest req = sra.getRequest();
            Map<String, String[]> paramMap = req.getParameterMap();
            if (null != paramMap) {
                paramMap.forEach((key, value) -> set.add(key));
            }
        }
        return set;
    }
}
