/*
 * Exposes the logged-in user's login code, user name and user id under the LoginUserParam codes,
 * and the same three under "user" for ${user.loginCode} and the like.
 * dataKeys lists every LoginUserParam code without consulting the session, so these keys always
 * count as present.
 */
package com.callevex.scrdc.frame.report.parameter.data.provider;

import com.callevex.scrdc.frame.report.parameter.consts.LoginUserParam;
import com.callevex.scrdc.frame.report.parameter.data.DataProvider;
import com.callevex.scrdc.frame.webframe.core.config.shiro.ShiroKit;
import com.callevex.scrdc.frame.webframe.core.model.LoginUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登陆用户相关信息数据集提供者
 */
public class LoginUserParamDataProvider implements DataProvider {
    private static final Logger LOG = LoggerFactory.getLogger(LoginUserParamDataProvider.class);
    private static final String USER = "user";

    @Override
    public Map<String, Object> provide(String layout, String report) {
        // The user comes from ShiroKit on each call, so the values reflect the subject bound to
        // the current thread.
        LoginUser loginUser = ShiroKit.getUser();
        String loginCode = loginUser.getLoginCode();

        LOG.info("LoginUserDataProvider:{}",loginCode);

        Map<String, Object> map = new HashMap<>();
        map.put(LoginUserParam.LOGINCODE.code(), loginCode);
        map.put(LoginUserParam.USERNAME.code(), loginUser.getUserName());
        map.put(LoginUserParam.USERID.code(), loginUser.getUserId());
        // ${user.loginCode} 等：以 user 为数据集按属性取值
        map.put(USER, new HashMap<>(map));
        return map;

    }

    @Override
    public Set<String> dataKeys(String layout, String report) {
        // Any constant whose code provide does not fill resolves to null through get.
        return Stream.concat(Arrays.stream(LoginUserParam.values()).map(LoginUserParam::code), Stream.of(USER)).collect(Collectors.toSet());
    }

}
