/*
 * Base for page controllers, with helpers to build template views and to send a byte array as a
 * file download.
 */
package com.callevex.scrdc.frame.webframe.core.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;

import java.util.Map;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.servlet.ModelAndView;

/**
 * 控制器基类：页面视图与文件下载
 */
public abstract class BaseController {

    /**
     * 页面视图，视图名为 templates 下的路径，可带或不带前导 "/"
     */
    protected ModelAndView renderView(String view) {
        // removePrefix strips one leading slash, so "/index.html" and "index.html" give the same
        // view name.
        return new ModelAndView(StrUtil.removePrefix(view, "/"));
    }

    protected ModelAndView renderView(String view, Map<String, Object> model) {
        return new ModelAndView(StrUtil.removePrefix(view, "/"), model);
    }

    /**
     * 文件下载
     */
    protected ResponseEntity<ByteArrayResource> renderFile(byte[] data, String fileName) {
        // data must not be null, since its length sets Content-Length; the filename is sent only
        // in the UTF-8 filename* form, so non-ASCII names keep their characters.
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION,
                        "attachment; filename*=UTF-8''" + URLUtil.encode(fileName))
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .contentLength(data.length)
                .body(new ByteArrayResource(data));
    }
}
