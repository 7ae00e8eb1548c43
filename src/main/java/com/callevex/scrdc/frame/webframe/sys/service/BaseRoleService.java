/*
 * Manages roles on top of five injected repositories: it reads role trees and lists, ranks a
 * user's roles, pages users in or out of a role and organisation, and adds or removes role
 * members. Menu rights live in two parallel link tables, ordinary and administrator. Each table is
 * replaced by a delete followed by inserts inside one transaction. A user's menu rows come back as
 * maps and go to FrameHelper.buildTreeNode, which forms UI tree nodes. The service keeps no state
 * beyond the injected repositories.
 */
package com.callevex.scrdc.frame.webframe.sys.service;

import cn.hutool.core.collection.CollUtil;

import com.callevex.scrdc.frame.webframe.base.dao.BaseMenuDao;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.core.FrameHelper;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.LoginUser;
import com.callevex.scrdc.frame.webframe.core.model.UiTreeNode;
import com.callevex.scrdc.frame.webframe.core.service.BaseService;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseAdminRoleMenuDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleMenuDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseAdminRoleMenu;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole.RoleType;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRoleMenu;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRoleUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BaseRoleService extends BaseService {

    @Autowired
    private BaseRoleDao baseRoleDao;
    @Autowired
    private BaseRoleUserDao baseRoleUserDao;
    @Autowired
    private BaseRoleMenuDao baseRoleMenuDao;
    @Autowired
    private BaseAdminRoleMenuDao baseAdminRoleMenuDao;
    @Autowired
    private BaseMenuDao baseMenuDao;

    public List<Map> tree(Long orgId) {
        return baseRoleDao.tree(orgId);
    }

    public List<Map> allRoleList() {
        return baseRoleDao.allRoleList();
    }

    /**
     * 用户是否是超级管理员
     */
    public boolean isSuperAdmin(Long userId) {
        // Stops at the first SUPER_ADMIN role it finds. A user with no roles gets false.
        List<BaseRole> roles = baseRoleDao.userRoles(userId);
        for (BaseRole role : roles) {
            if (role.getRoleType() == RoleType.SUPER_ADMIN)
                return true;
        }
        return false;
    }

    /**
     * 返回角色类型，超级管理员，常规管理员，普通角色
     */
    public RoleType userTopRoleType(LoginUser loginUser) {
        // 超类管理特殊处理
        if (loginUser.isSuperAdmin()) return RoleType.SUPER_ADMIN;

        // The ranking is SUPER_ADMIN over COMMON_ADMIN over COMMON_ROLE. For example, roles
        // [COMMON_ROLE, COMMON_ADMIN] yield COMMON_ADMIN, and no roles yield COMMON_ROLE.
        List<BaseRole> roles = baseRoleDao.userRoles(loginUser.getUserId());
        RoleType top = RoleType.COMMON_ROLE;
        for (BaseRole role : roles) {
            if (role.getRoleType() == RoleType.SUPER_ADMIN)
                return role.getRoleType();

            // Finding COMMON_ADMIN does not end the loop, because a later role may still be
            // SUPER_ADMIN.
            if (role.getRoleType() == RoleType.COMMON_ADMIN)
                top = role.getRoleType();
        }

        return top;
    }

    public BaseRole findOne(Long id) {
        return baseRoleDao.getOne(id);
    }

    public BaseRole save(BaseRole entity) {
        baseRoleDao.save(entity);
        return entity;
    }

    public void delete(Long id) {
        baseRoleDao.deleteById(id);
    }

    public GridPage userInRoleAndOrg(Pageable pageable, Long orgId, Long roleId, String searchText) {
        Page<Map> page = baseRoleUserDao.userInRoleAndOrg(roleId, orgId, pageable, searchText);
        return GridPage.of(page);
    }

    public GridPage userNotInRoleAndOrg(Pageable pageable, Long orgId, Long roleId, String searchText) {
        Page<Map> page = baseRoleUserDao.userNotInRoleAndOrg(roleId, orgId, pageable, searchText);
        return GridPage.of(page);
    }

    public void checkin(Long roleId, Long[] userids) {
        // Builds one BaseRoleUser row per id and writes them all in a single saveAll. Nothing here
        // checks for users already in the role, and an empty array saves nothing.
        List<BaseRoleUser> list = new ArrayList<>();
        for (Long userid : userids) {
            BaseRoleUser roleuser = new BaseRoleUser();
            roleuser.setRoleId(roleId);
            roleuser.setUserId(userid);
            list.add(roleuser);
        }
        baseRoleUserDao.saveAll(list);
    }

    /**
     * Runs the DAO's removal inside a transaction that rolls back on any exception, checked ones
     * included.
     */
    @Transactional(rollbackFor = Exception.class)
    public void checkout(Long roleId, List<Long> userids) {
        baseRoleUserDao.checkout(roleId, userids);
    }

    public List<Map> roleMenuTree() {
        return baseMenuDao.roleMenuTree();
    }

    /**
     * 获取用户功能权限（普通角色）
     */
    public List<BaseRoleMenu> roleMenuList(Long roleId) {
        return baseRoleMenuDao.findByRoleId(roleId);
    }

    /**
     * 获取用户功能权限(常规管理员)
     */
    public List<BaseAdminRoleMenu> adminRoleMenuList(Long roleId) {
        return baseAdminRoleMenuDao.findByRoleId(roleId);
    }

    @Transactional(rollbackFor = Exception.class)
    public void saveRoleMenu(Long roleId, Long[] allmenuids, Long[] menuids) {
        // The delete runs before the inserts so it cannot remove the rows just built. Both steps
        // share one transaction, so a failed insert also undoes the delete. Example: roleId 7,
        // allmenuids [1,2,3] and menuids [2,3] give a delete call for role 7 with [1,2,3], then
        // two new rows (7,2) and (7,3).
        baseRoleMenuDao.deleteByRoleId(roleId, CollUtil.newArrayList(allmenuids));
        List<BaseRoleMenu> list = new ArrayList<>();
        for (Long menuId : menuids) {
            BaseRoleMenu rolemenu = new BaseRoleMenu();
            rolemenu.setRoleId(roleId);
            rolemenu.setMenuId(menuId);
            list.add(rolemenu);
        }
        baseRoleMenuDao.saveAll(list);
    }

    @Transactional(rollbackFor = Exception.class)
    public void saveAdminRoleMenu(Long roleId, Long[] allmenuids, Long[] menuids) {
        // Same delete-then-insert pattern as saveRoleMenu, applied to the administrator link table
        // through BaseAdminRoleMenuDao.
        baseAdminRoleMenuDao.deleteByRoleId(roleId, CollUtil.newArrayList(allmenuids));
        List<BaseAdminRoleMenu> list = new ArrayList<>();
        for (Long menuId : menuids) {
            BaseAdminRoleMenu rolemenu = new BaseAdminRoleMenu();
            rolemenu.setRoleId(roleId);
            rolemenu.setMenuId(menuId);
            list.add(rolemenu);
        }
        baseAdminRoleMenuDao.saveAll(list);
    }


    public List<UiTreeNode> userMenuTree(LoginUser loginUser) {
        // The query returns flat map rows for the user's menus, and buildTreeNode nests them into
        // UiTreeNode objects.
        List<Map> menulist = baseRoleMenuDao.findMenuTreeByUserId(loginUser.getUserId());
        return FrameHelper.buildTreeNode(menulist);
    }

    public List<UiTreeNode> commonAdminMenuIds(LoginUser loginUser) {
        // Same row-to-tree conversion as userMenuTree, but over the administrator link table. The
        // result is a list of tree nodes, not bare ids.
        List<Map> menulist = baseAdminRoleMenuDao.commonAdminMenuIds(loginUser.getUserId());
        return FrameHelper.buildTreeNode(menulist);
    }

    /**
     * 获取用户所有菜单
     */
    public List<BaseMenu> userMenus(Long userId) {
        // Returns typed BaseMenu entities instead of map rows and builds no tree.
        return baseRoleMenuDao.userMenus(userId);
    }
}
