/*
 * Looks up a bean by name in the Spring context and calls one of its methods by reflection,
 * passing the stored parameter string only when it is not blank.
 */
package com.callevex.scrdc.frame.quartz.helper;

import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.util.SpringContextHolder;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.springframework.util.ReflectionUtils;

/**
 * 调用任务 bean 的方法：有参数时调用 method(String)，否则调用无参 method()
 */
public class QuartzRunnable implements Callable<Object> {

    private final String beanName;
    private final String methodName;
    private final String params;

    public QuartzRunnable(final String beanName, final String methodName, final String params) {
        this.beanName = beanName;
        this.methodName = methodName;
        this.params = params;
    }

    @Override
    public Object call() throws Exception {
        Object target = SpringContextHolder.getBean(beanName);
        boolean hasParams = StrUtil.isNotBlank(params);
        // A null or blank params value selects the no-argument method. findMethod returns null
        // when the chosen signature does not exist, and makeAccessible then throws a
        // NullPointerException.
        Method method = hasParams ? ReflectionUtils.findMethod(target.getClass(), methodName, String.class)
                : ReflectionUtils.findMethod(target.getClass(), methodName);
        ReflectionUtils.makeAccessible(method);
        // Exceptions thrown by the invoked method arrive wrapped in InvocationTargetException.
        return hasParams ? method.invoke(target, params) : method.invoke(target);
    }
}
