/*
 * Checks sign-in over real HTTP through the Shiro filters, together with the user events it fires.
 * A correct password redirects home and yields a session cookie, and logging out brings back the
 * login form. A wrong password re-renders the form with an error, and an expired session is
 * reported when sessions are validated. Consumers registered on UserEventObserver record each
 * event into a list that the assertions read.
 */
package com.callevex.scrdc.frame.webframe.core.config.shiro;

import static org.assertj.core.api.Assertions.assertThat;

import com.callevex.scrdc.frame.webframe.core.config.shiro.event.UserEvent;
import com.callevex.scrdc.frame.webframe.core.config.shiro.event.UserEventObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 经真实的 Shiro 过滤器登录种子用户 admin/admin123
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SignInTest {

    @Autowired
    TestRestTemplate rest;
    @Autowired
    DefaultWebSecurityManager securityManager;

    /**
     * Posts the login form for admin with the given password. The JDK factory does not follow
     * redirects on POST, so the 302 status and its Location can be checked.
     */
    ResponseEntity<String> signIn(String password) {
        // JDK 客户端：GET 跟随重定向，原样发送手工设置的 Cookie
        rest.getRestTemplate().setRequestFactory(new SimpleClientHttpRequestFactory());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", "admin");
        form.add("password", password);
        return rest.postForEntity("/login", new HttpEntity<>(form, headers), String.class);
    }

    String get(String url, HttpHeaders headers) {
        // Sends a GET with the given headers, usually the session cookie, and returns only the
        // body.
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
    }

    @Test
    void seedUserSignsInAndOutFiringUserEvents() {
        List<String> events = new CopyOnWriteArrayList<>();
        // Each consumer appends the event name and login code; the log-in consumer also appends
        // the super-admin flag.
        UserEventObserver.observer().registerConsumer(UserEvent.LOG_IN, (e, u) -> events.add(e + ":" + u.getLoginCode() + ":" + u.isSuperAdmin()));
        UserEventObserver.observer().registerConsumer(UserEvent.LOG_OUT, (e, u) -> events.add(e + ":" + u.getLoginCode()));

        ResponseEntity<String> res = signIn("admin123");
        // A successful sign-in answers with a 302 redirect to the root path.
        assertThat(res.getStatusCode()).isEqualTo(HttpStatus.FOUND);
        assertThat(res.getHeaders().getLocation().getPath()).isEqualTo("/");
        assertThat(events).containsExactly("LOG_IN:admin:true");

        HttpHeaders session = new HttpHeaders();
        // Only the JSESSIONID cookie is carried over, cut at the first semicolon to drop its
        // attributes, so it acts as the browser session.
        res.getHeaders().get(HttpHeaders.SET_COOKIE).stream().filter(c -> c.startsWith("JSESSIONID="))
                .forEach(c -> session.add(HttpHeaders.COOKIE, c.split(";")[0]));
        // For the signed-in session, the home page shows the welcome text and a logout link.
        assertThat(get("/", session)).contains("欢迎，管理员", "/logout");

        get("/logout", session);
        assertThat(events).containsExactly("LOG_IN:admin:true", "LOG_OUT:admin");
        // After logout the same cookie no longer authenticates, so the home page shows the login
        // form's password field.
        assertThat(get("/", session)).contains("name=\"password\"");
    }

    @Test
    void expiredSessionFiresSessionTimeout() throws InterruptedException {
        List<String> events = new CopyOnWriteArrayList<>();
        UserEventObserver.observer().registerConsumer(UserEvent.SESSION_TIMEOUT, (e, u) -> events.add(u.getLoginCode()));
        // A subject is built directly on the security manager and logged in without any HTTP
        // request.
        Subject subject = new Subject.Builder(securityManager).buildSubject();
        subject.login(new UsernamePasswordToken("admin", "admin123"));
        // A 1 ms timeout followed by a 10 ms sleep makes the session expire before
        // validateSessions sweeps it and fires SESSION_TIMEOUT for admin.
        subject.getSession().setTimeout(1);
        Thread.sleep(10);
        ((DefaultWebSessionManager) securityManager.getSessionManager()).validateSessions();
        assertThat(events).containsExactly("admin");
    }

    @Test
    void wrongPasswordIsRefused() {
        ResponseEntity<String> res = signIn("wrong");
        // A failed login is not redirected: it answers 200 with the login page, which holds the
        // error text and the password field.
        assertThat(res.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(res.getBody()).contains("用户名或密码错误", "name=\"password\"");
    }
}
