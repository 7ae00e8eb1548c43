/*
 * Unwraps proxies recursively to reach the objects behind them. It handles Spring AOP proxies, and
 * JDK dynamic proxies whose handler holds a field named target.
 */
package com.callevex.scrdc.frame.jpaext.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.springframework.aop.framework.Advised;
import org.springframework.util.ReflectionUtils;

/**
 * 获取代理对象背后的目标对象
 */
public class AopTargetUtils {

    /**
     * Spring AOP 代理取其 TargetSource 的目标;
     * JDK 代理(如共享 EntityManager 返回的 Query)取其 InvocationHandler 的 target 字段;
     * 逐层解开, 非代理原样返回
     *
     * @param proxy 代理对象
     * @return 目标对象
     */
    public static Object getTarget(Object proxy) {
        try {
            if (proxy instanceof Advised) {
                Object target = ((Advised) proxy).getTargetSource().getTarget();
                // When the target source yields null, the proxy itself is returned. Otherwise
                // unwrapping continues, so nested proxies are peeled one layer at a time.
                return target == null ? proxy : getTarget(target);
            }
            if (proxy != null && Proxy.isProxyClass(proxy.getClass())) {
                InvocationHandler handler = Proxy.getInvocationHandler(proxy);
                // findField also searches the handler's superclasses. A handler without such a
                // field leaves the proxy returned unchanged.
                Field field = ReflectionUtils.findField(handler.getClass(), "target");
                if (field != null) {
                    ReflectionUtils.makeAccessible(field);
                    return getTarget(field.get(handler));
                }
            }
            return proxy;
        } catch (Exception e) {
            // Checked reflection and target-source failures are rethrown as unchecked exceptions.
            throw new IllegalStateException("获取代理目标对象失败", e);
        }
    }
}
