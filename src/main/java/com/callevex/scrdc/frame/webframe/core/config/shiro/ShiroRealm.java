/*
 * Authenticates users against base_user by login code and a salted, iterated SHA-256 hash, and
 * supplies their roles and permission codes for authorization. Login builds a LoginUser principal
 * that carries a super-admin flag, and authorization reads that principal, giving super admins the
 * full permission set. hash must use the same algorithm, salt and iteration count as the matcher
 * set in the constructor, or stored passwords stop matching.
 */
package com.callevex.scrdc.frame.webframe.core.config.shiro;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.webframe.core.model.LoginUser;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;
import com.callevex.scrdc.frame.webframe.sys.service.BasePermissionService;

import java.util.HashSet;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.crypto.hash.Sha256Hash;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.util.ByteSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * 登录认证（base_user 的登录名与加盐 SHA-256 密码）与授权（角色名、权限码）
 */
public class ShiroRealm extends AuthorizingRealm {

    /**
     * Shared by the matcher and hash; changing it makes every stored password fail to match.
     */
    private static final int HASH_ITERATIONS = 1024;

    /**
     * Lazy injection supplies a proxy, so creating the realm does not require the DAO and service
     * to be built first.
     */
    @Lazy
    @Autowired
    private BaseUserDao baseUserDao;
    @Lazy
    @Autowired
    private BasePermissionService basePermissionService;

    public ShiroRealm() {
        // The matcher hashes the submitted password with the salt from SimpleAuthenticationInfo
        // and compares the result with the stored hex string.
        HashedCredentialsMatcher matcher = new HashedCredentialsMatcher(Sha256Hash.ALGORITHM_NAME);
        matcher.setHashIterations(HASH_ITERATIONS);
        setCredentialsMatcher(matcher);
    }

    /**
     * 密码散列，存于 base_user.password
     */
    public static String hash(String password, String salt) {
        return new Sha256Hash(password, salt, HASH_ITERATIONS).toHex();
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        // Only undeleted users can log in; the cast expects the form filter to supply a
        // UsernamePasswordToken.
        BaseUser user = baseUserDao.findFirstByLoginCodeAndLogicDelete(((UsernamePasswordToken) token).getUsername(), LogicDelete.N);
        if (user == null) {
            // Returning null makes Shiro raise an UnknownAccountException.
            return null;
        }
        LoginUser loginUser = new LoginUser();
        loginUser.setUserId(user.getUserId());
        loginUser.setLoginCode(user.getLoginCode());
        loginUser.setUserName(user.getUserName());
        // Super-admin status is read once at login and kept in the principal, so a database change
        // takes effect at the next login.
        loginUser.setSuperAdmin(basePermissionService.isSuperAdminInDb(user.getUserId()));
        // The principal is the LoginUser rather than the login name, which is what lets ShiroKit
        // and the event listener cast to it.
        return new SimpleAuthenticationInfo(loginUser, user.getPassword(), ByteSource.Util.bytes(user.getSalt()), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        LoginUser user = (LoginUser) principals.getPrimaryPrincipal();
        // Role names go into a set, so duplicates from the service collapse.
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo(new HashSet<>(basePermissionService.userRoles(user.getUserId())));
        // Super admins get superAdminPermissions; every other user gets their own permission list.
        info.setStringPermissions(new HashSet<>(user.isSuperAdmin()
                ? basePermissionService.superAdminPermissions() : basePermissionService.userPermissions(user.getUserId())));
        return info;
    }
}
