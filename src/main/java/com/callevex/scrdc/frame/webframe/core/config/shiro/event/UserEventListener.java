/*
 * Bridges Shiro callbacks to UserEventObserver: a successful login, a logout or a session expiry
 * each fires the matching UserEvent with the LoginUser taken from the principals. Failed logins
 * fire nothing, and so does a callback that has no principals.
 */
package com.callevex.scrdc.frame.webframe.core.config.shiro.event;

import com.callevex.scrdc.frame.webframe.core.model.LoginUser;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationListener;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.SessionListenerAdapter;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.support.DefaultSubjectContext;

/**
 * 把 Shiro 的登录、登出、会话过期转为 UserEventObserver 的事件
 */
public class UserEventListener extends SessionListenerAdapter implements AuthenticationListener {

    @Override
    public void onSuccess(AuthenticationToken token, AuthenticationInfo info) {
        fire(UserEvent.LOG_IN, info.getPrincipals());
    }

    @Override
    public void onFailure(AuthenticationToken token, AuthenticationException ae) {
    }

    @Override
    public void onLogout(PrincipalCollection principals) {
        fire(UserEvent.LOG_OUT, principals);
    }

    @Override
    public void onExpiration(Session session) {
        // An expired session keeps its principals under Shiro's session key; a session that never
        // logged in has none, and fire skips it.
        fire(UserEvent.SESSION_TIMEOUT, (PrincipalCollection) session.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY));
    }

    private static void fire(UserEvent event, PrincipalCollection principals) {
        if (principals != null && !principals.isEmpty()) {
            // Assumes the primary principal is a LoginUser, as ShiroRealm supplies.
            UserEventObserver.observer().fire(event, (LoginUser) principals.getPrimaryPrincipal());
        }
    }
}
