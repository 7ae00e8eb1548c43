/*
 * Builds the UsiFlow process engine when Spring hands over the application context, registers a
 * logging filter and a transfer-control filter on it, and exposes the engine through getInstance.
 */
package com.callevex.scrdc.workflow.controller;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.ProcessEngineBuilder;
import com.ustcsoft.usiflow.service.filter.LoggerProcessFilter;
import com.ustcsoft.usiflow.service.filter.TransCtrlFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ProcessEnginerHolder implements ApplicationContextAware, DisposableBean {

    private static Logger logger = LoggerFactory.getLogger(ProcessEnginerHolder.class);
    private ProcessEngine processEngine;

    /**
     * Spring calls this during bean initialization, so getInstance returns null before then.
     */
    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {

        // 构建流程引擎实例
        this.processEngine = new ProcessEngineBuilder(applicationContext).buildProcessEngine();

        // 注册流程过滤器 a)日志 b)流转控制
        this.processEngine.addFilter(new LoggerProcessFilter());
        // Filters are added in this order, logging first and then transfer control.
        this.processEngine.addFilter(new TransCtrlFilter());
        logger.info("UsiFlow 流程引擎启动成功");
    }

    public ProcessEngine getInstance() {
        return this.processEngine;
    }

    @Override
    public void destroy() throws Exception {
    }
}
