/*
 * Looks up system parameters by key in the Spring Environment.
 */
package com.callevex.scrdc.frame.webframe.core.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * 系统参数：读取配置 frame.params.&lt;key&gt;
 */
@Service
public class FrameService {

    @Autowired
    private Environment environment;

    /**
     * Environment.getProperty returns null when the property is absent, so callers get null for
     * unknown keys; for example, key PERMISSION_LEVEL reads frame.params.PERMISSION_LEVEL.
     */
    public String getParamStr(String key) {
        return environment.getProperty("frame.params." + key);
    }
}
