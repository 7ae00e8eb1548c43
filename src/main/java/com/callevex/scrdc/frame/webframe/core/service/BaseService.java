/*
 * Abstract base that gives each service subclass an injected FrameService for reading
 * configuration parameters.
 */
package com.callevex.scrdc.frame.webframe.core.service;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 服务基类
 */
public abstract class BaseService {

    @Autowired
    protected FrameService frameService;
}
