/*
 * Runs at application start-up, inside one transaction, and seeds a super-admin role, a user with
 * login code admin and the role-user row that links them, but only when no user with that login
 * code exists yet. The role and the user are saved before the link so that their generated ids can
 * be copied into it. Any exception rolls back all three inserts, so a partly seeded state is not
 * left behind.
 */
package com.callevex.scrdc.frame.webframe.sys.config;

import cn.hutool.core.util.IdUtil;

import com.callevex.scrdc.frame.webframe.core.config.shiro.ShiroRealm;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleUserDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRoleUser;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 初始数据：库中没有登录名 admin 时，建超级管理员角色和用户 admin（密码 admin123）
 */
@Component
public class SeedUserRunner implements ApplicationRunner {

    @Autowired
    private BaseUserDao baseUserDao;
    @Autowired
    private BaseRoleDao baseRoleDao;
    @Autowired
    private BaseRoleUserDao baseRoleUserDao;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void run(ApplicationArguments args) {
        // This check makes the runner idempotent: once a user with this login code exists, later
        // start-ups add nothing.
        if (baseUserDao.existsByLoginCode("admin")) {
            return;
        }
        BaseRole role = new BaseRole();
        role.setRoleName("超级管理员");
        role.setRoleType(BaseRole.RoleType.SUPER_ADMIN);
        // Saving before the link row is built is what gives role its generated id.
        baseRoleDao.save(role);
        BaseUser user = new BaseUser();
        user.setLoginCode("admin");
        user.setUserName("管理员");
        // Each user gets a fresh random salt, and ShiroRealm.hash receives the plain default
        // password together with this salt. The salt and the stored hash must therefore stay
        // together, since neither is useful without the other.
        user.setSalt(IdUtil.simpleUUID());
        user.setPassword(ShiroRealm.hash("admin123", user.getSalt()));
        baseUserDao.save(user);
        BaseRoleUser roleUser = new BaseRoleUser();
        // Copies the ids assigned when the role and the user were saved above; without those saves
        // both ids would be null here.
        roleUser.setRoleId(role.getRoleId());
        roleUser.setUserId(user.getUserId());
        baseRoleUserDao.save(roleUser);
    }
}
