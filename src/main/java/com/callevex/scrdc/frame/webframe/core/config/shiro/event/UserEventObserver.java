/*
 * Process-wide singleton that keeps a list of consumers for each event kind and calls them in
 * registration order when that event fires.
 */
package com.callevex.scrdc.frame.webframe.core.config.shiro.event;

import com.callevex.scrdc.frame.webframe.core.model.LoginUser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * 用户事件观察者：登录、登出、会话超时时通知已注册的消费者
 */
public final class UserEventObserver {

    private static final UserEventObserver OBSERVER = new UserEventObserver();

    /**
     * A concurrent map with copy-on-write lists lets consumers register while events fire on other
     * threads; each firing loop sees the list as it was when the loop began.
     */
    private final Map<UserEvent, List<BiConsumer<UserEvent, LoginUser>>> consumers = new ConcurrentHashMap<>();

    private UserEventObserver() {
    }

    public static UserEventObserver observer() {
        return OBSERVER;
    }

    public void registerConsumer(UserEvent event, BiConsumer<UserEvent, LoginUser> consumer) {
        // Registering the same consumer twice adds it twice, so it then runs twice per event.
        consumers.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>()).add(consumer);
    }

    public void fire(UserEvent event, LoginUser loginUser) {
        // An event with no consumers does nothing; an exception thrown by one consumer stops the
        // remaining consumers for that event.
        consumers.getOrDefault(event, new CopyOnWriteArrayList<>()).forEach(c -> c.accept(event, loginUser));
    }
}
