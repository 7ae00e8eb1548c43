/*
 * Gives static code access to the Spring ApplicationContext. Spring calls setApplicationContext
 * when it creates this bean, and the static getters read the stored context. Until then, every
 * getter finds the context null, and the lookup methods throw NullPointerException.
 */
package com.callevex.scrdc.frame.report.util;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

@Service
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext appContext;

    public static <T> T getBean(String name) {
        // The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
        // uses the result.
        return (T) appContext.getBean(name);
    }

    @Override
    public synchronized void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {

        appContext = applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        return appContext.getBean(clazz);
    }

    public static <T> Map<String, T> getInterfaceImplements(Class<T> clazz) {
        // Maps bean names to beans. The map is empty when no bean of the type exists.
        return appContext.getBeansOfType(clazz);
    }

    public static ApplicationContext getApplicationContext() {
        return appContext;
    }

}
