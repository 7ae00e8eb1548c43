/*
 * Reads and writes roles, role-user links and permission codes for both roles and admin roles, and
 * builds the permission tree used when granting rights. userPermissionTree starts from a menu tree
 * and tags every node with a permission code and a node type. Then, depending on the
 * PERMISSION_LEVEL parameter, it hangs button nodes under leaf menus and appends a separate tree
 * of fine-grained permissions. ROLE_MANAGE_MODE decides whether a user who is not a super admin
 * sees all menus or only those granted to its admin role. A super admin is recognized either by
 * the LoginUser flag or by a SUPER_ADMIN role in the database.
 */
package com.callevex.scrdc.frame.webframe.sys.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.webframe.base.dao.BaseMenuBtnDao;
import com.callevex.scrdc.frame.webframe.base.dao.BasePermissionDao;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenuBtn;
import com.callevex.scrdc.frame.webframe.base.entity.BasePermission;
import com.callevex.scrdc.frame.webframe.base.service.BaseMenuService;
import com.callevex.scrdc.frame.webframe.core.entity.StateEnum;
import com.callevex.scrdc.frame.webframe.core.helper.TreeHelper;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.LoginUser;
import com.callevex.scrdc.frame.webframe.core.model.UiTreeNode;
import com.callevex.scrdc.frame.webframe.core.service.BaseService;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseAdminPermissionDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRolePermissionDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseAdminPermission;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRolePermission;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRoleUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 权限相关服务
 */
@Service
public class BasePermissionService extends BaseService {

    @Autowired
    private BaseRoleDao baseRoleDao;
    @Autowired
    private BaseRoleUserDao baseRoleUserDao;
    @Autowired
    private BaseRolePermissionDao baseRolePermissionDao;
    /**
     * Admin-role grants are kept apart from the plain role grants in baseRolePermissionDao;
     * deleteRole clears both.
     */
    @Autowired
    private BaseAdminPermissionDao baseAdminPermissonDao;
    @Autowired
    private BaseMenuService baseMenuService;
    @Autowired
    private BaseMenuBtnDao baseMenuBtnDao;
    @Autowired
    private BasePermissionDao permissionDao;

    /**
     * 查询机构下的角色
     *
     * @param orgId 机构ID
     * @return 角色列表
     */
    public List<Map> tree(Long orgId) {
        return baseRoleDao.tree(orgId);
    }

    /**
     * 查询机构下指定类型的角色
     *
     * @param orgId     机构ID
     * @param roletypes 角色类型（可多个）
     * @return 角色列表
     */
    public List<Map> treeByRoleType(Long orgId, List<Integer> roletypes) {
        return baseRoleDao.treeByRoleTypes(orgId, roletypes);
    }

    /**
     * 判断用户是否是超管（查库）
     *
     * @param userId 用户id
     * @return 是否是超管
     */
    public boolean isSuperAdminInDb(Long userId) {
        // Unlike LoginUser.isSuperAdmin, this queries the user's roles on every call and returns
        // true at the first SUPER_ADMIN role; a user with no roles gets false.
        List<BaseRole> roles = baseRoleDao.userRoles(userId);
        for (BaseRole role : roles) {
            if (role.getRoleType() == BaseRole.RoleType.SUPER_ADMIN) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用户最高角色类型
     *
     * @param loginUser 登录用户
     * @return 角色类型：超管、管理员或普通角色
     */
    public BaseRole.RoleType userTopRoleType(LoginUser loginUser) {
        // The flag on the login user short-circuits the database lookup.
        if (loginUser.isSuperAdmin()) {
            return BaseRole.RoleType.SUPER_ADMIN;
        }
        List<BaseRole> roles = baseRoleDao.userRoles(loginUser.getUserId());
        // Starts at COMMON_ROLE, is raised to COMMON_ADMIN when such a role is seen, and returns
        // at once on SUPER_ADMIN, so the order of the roles does not change the answer. Examples:
        // roles [COMMON_ROLE, COMMON_ADMIN] give COMMON_ADMIN, and no roles give COMMON_ROLE.
        BaseRole.RoleType top = BaseRole.RoleType.COMMON_ROLE;
        for (BaseRole role : roles) {
            if (role.getRoleType() == BaseRole.RoleType.SUPER_ADMIN) {
                return role.getRoleType();
            }
            if (role.getRoleType() == BaseRole.RoleType.COMMON_ADMIN) {
                top = role.getRoleType();
            }
        }
        return top;
    }


    /**
     * 查询指定角色的信息
     *
     * @param id 角色ID
     * @return 角色信息
     */
    public BaseRole findOne(Long id) {
        return baseRoleDao.getOne(id);
    }

    /**
     * 保存角色信息
     *
     * @param entity 角色实体
     * @return 保存后的角色信息
     */
    public BaseRole save(BaseRole entity) {
        baseRoleDao.save(entity);
        return entity;
    }

    /**
     * 删除
     *
     * @param id 角色ID
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteRole(Long id) {
        // The three deletes run in one transaction: first the role, then its role grants, then its
        // admin grants. Each one is flushed to the database before the next statement, and a
        // failure in any step rolls back all of them.
        baseRoleDao.deleteById(id);
        baseRoleDao.flush();
        baseRolePermissionDao.deleteByRoleId(id);
        baseRolePermissionDao.flush();
        baseAdminPermissonDao.deleteByRoleId(id);
        baseAdminPermissonDao.flush();
    }

    /**
     * 根据配置生成用户的权限树
     *
     * @param user 用户
     * @return 权限树
     */
    public List<UiTreeNode> userPermissionTree(LoginUser user) {
        // The list may be replaced by the tree builders below, and the fine-grained root is added
        // to whichever list they return.
        List<UiTreeNode> menutree = new ArrayList<>();
        // Only the exact value "2" selects two-level mode. Any other value, including an unset
        // parameter that reads as null, falls through to the full menu tree for everyone.
        if (StrUtil.equals(frameService.getParamStr("ROLE_MANAGE_MODE"), "2")) {
            // 二级授权模式，如果是超管则查询出所有菜单，否则查询出分配的菜单
            if (user.isSuperAdmin()) {
                menutree = TreeHelper.buildFullMenuTree(baseMenuService.allMenus());
            } else {
                menutree = adminMenuTree(user);
            }
        } else {
            menutree = TreeHelper.buildFullMenuTree(baseMenuService.allMenus());
        }
        // 菜单的权限码
        buildMenuPermissionCode(menutree);
        // 一级权限：菜单权限
        // 二级权限：菜单、按钮权限
        // 三级权限：菜单、按钮、细粒度权限
        // 二级权限开启
        int permLevel = Integer.parseInt(frameService.getParamStr("PERMISSION_LEVEL"));
        // Buttons are added at level 2 and also at level 3. Integer.parseInt above throws
        // NumberFormatException when PERMISSION_LEVEL is unset or not a number, so this parameter
        // must be configured.
        if (permLevel >= 2) {
            List<BaseMenuBtn> btnlist;
            // Super admins get every button that is not logically deleted and is in state Y; other
            // users get only the buttons their admin grants list.
            if (user.isSuperAdmin()) {
                btnlist = baseMenuBtnDao.findByLogicDeleteAndBtnState(LogicDelete.N,StateEnum.Y);
            } else {
                btnlist = baseAdminPermissonDao.adminMenuBtns(user.getUserId());
            }
            // 菜单按钮的权限码
            buildMenuBtnsPermissionCode(menutree, btnlist);
        }

        // 三级权限启用
        if (permLevel == 3) {
            // Checked state for fine-grained permissions comes from the user's own roles. Role ids
            // are collected, their granted codes are gathered into a set, and each permission node
            // is checked when its code is in that set.
            List<BasePermission> perms = permissionDao.findAll();
            List<BaseRole> roles = baseRoleDao.userRoles(user.getUserId());
            List<Long> roleIds = new ArrayList<>();
            if (CollectionUtil.isNotEmpty(roles)) {
                roles.forEach(r -> roleIds.add(r.getRoleId()));
            }
            // When the user has no roles this passes an empty id list.
            List<BaseRolePermission> permissions = baseRolePermissionDao.findAllByRoleIdIn(roleIds);
            Set<String> permCodes = new HashSet<>();
            if (CollectionUtil.isNotEmpty(permissions)) {
                permissions.forEach(p -> permCodes.add(p.getPermissionCode()));
            }
            if (CollectionUtil.isNotEmpty(perms)) {
                // Nodes are indexed by id string so that parents can be looked up. All nodes are
                // created before any are linked, so the order returned by findAll does not matter.
                Map<String, UiTreeNode> nodes = new HashMap<>();
                for (BasePermission perm : perms) {
                    UiTreeNode node = new UiTreeNode();
                    node.setId(perm.getPermId().toString());
                    node.setText(perm.getPermName());
                    // A parent id of "0" marks a top-level permission; getPermPid and getPermId
                    // must be non-null because toString is called on them.
                    node.setPid(perm.getPermPid().toString());
                    node.setChecked(permCodes.contains(perm.getPermCode()));
                    node.addAttributes("permissionCode", perm.getPermCode());
                    node.addAttributes("nodeType", "perm");
                    nodes.put(node.getId(), node);
                }

                nodes.forEach((k, v) -> {
                    String pid = v.getPid();
                    if (!pid.equals("0")) {
                        // Every parent id other than "0" must be the id of a permission in the
                        // list, otherwise nodes.get returns null and this call throws.
                        nodes.get(pid).addChild(v);
                    }
                });
                // Roots are the nodes whose parent is "0". Because they are taken from a HashMap,
                // their order does not follow findAll.
                List<UiTreeNode> list = new ArrayList<>();
                for (UiTreeNode n : nodes.values()) {
                    if (n.getPid().equals("0")) {
                        list.add(n);
                    }
                }
                // A synthetic root with id "0" groups the fine-grained permissions and goes after
                // the menu roots. It has no permissionCode or nodeType attribute, and it is added
                // only when at least one permission exists.
                UiTreeNode permNode = new UiTreeNode();
                permNode.setId("0");
                permNode.setText("细粒度权限");
                permNode.setChildren(list);
                menutree.add(permNode);
            }
        }
        return menutree;
    }


    /**
     * 根据菜单获取权限码（和菜单编码相同）
     *
     * @param menutree 权限树
     */
    private void buildMenuPermissionCode(List<UiTreeNode> menutree) {
        // Walks the tree depth first, copies the menuCode attribute set by the tree builder into
        // permissionCode and marks each node as a menu; a null or empty child list ends the
        // recursion.
        if (CollUtil.isNotEmpty(menutree)) {
            for (UiTreeNode node : menutree) {
                node.addAttributes("permissionCode", node.getAttr("menuCode"));
                node.addAttributes("nodeType", "menu");
                buildMenuPermissionCode(node.getChildren());
            }
        }
    }

    /**
     * 根据按钮配置，扩展权限树最末节点的权限码（子节点为菜单按钮）
     *
     * @param menutree 权限树
     * @param btnlist  按钮列表
     */
    private void buildMenuBtnsPermissionCode(List<UiTreeNode> menutree, List<BaseMenuBtn> btnlist) {
        // Only leaf menus receive buttons; inner nodes just recurse. A leaf with matching buttons
        // first gets an access node that carries the menu's own permission code, then one node per
        // button. Example: a leaf with id 10 and menuCode M1 with two buttons gets children 10_btn
        // (code M1) and one node per button, each keyed by its button id and coded with its button
        // code. A leaf with no matching buttons stays unchanged.
        if (CollUtil.isNotEmpty(menutree)) {
            for (UiTreeNode node : menutree) {
                if (CollUtil.isEmpty(node.getChildren())) {
                    // Filters a fresh copy of btnlist by equal menu code, comparing the
                    // attribute's string form, so btnlist stays intact for the other leaves.
                    List<BaseMenuBtn> menuBtns = CollUtil.filter(CollUtil.newArrayList(btnlist), (BaseMenuBtn menuBtn) -> {
                        if (StrUtil.equals(StrUtil.utf8Str(node.getAttr("menuCode")), menuBtn.getMenuCode())) {
                            return true;
                        } else {
                            return false;
                        }
                    });
                    if (CollUtil.isNotEmpty(menuBtns)) {
                        UiTreeNode accessnode = new UiTreeNode();
                        accessnode.setId(node.getId() + "_btn");
                        accessnode.setText("访问");
                        // Reads the permissionCode that buildMenuPermissionCode set on the leaf,
                        // so that method must run first.
                        accessnode.addAttributes("permissionCode", StrUtil.utf8Str(node.getAttr("permissionCode")));
                        accessnode.addAttributes("nodeType", "btn");
                        node.addChild(accessnode);
                    }
                    for (BaseMenuBtn btn : menuBtns) {
                        UiTreeNode btnnode = new UiTreeNode();
                        btnnode.setId(btn.getMenuBtnId().toString());
                        btnnode.setText(btn.getBtnName());
                        btnnode.addAttributes("permissionCode", btn.getBtnCode());
                        btnnode.addAttributes("nodeType", "btn");
                        node.addChild(btnnode);
                    }
                } else {
                    buildMenuBtnsPermissionCode(node.getChildren(), btnlist);
                }
            }
        }
    }

    /**
     * 角色管理员下已分配用户列表
     *
     * @param pageable 分页信息
     * @param orgId    机构ID
     * @param roleId   角色ID
     * @return 用户列表
     */
    public GridPage userInRoleAndOrg(Pageable pageable, Long orgId, Long roleId, String searchText) {
        // The repository applies paging and the search text; the resulting page is only wrapped as
        // a GridPage.
        Page<Map> page = baseRoleUserDao.userInRoleAndOrg(roleId, orgId, pageable, searchText);
        return GridPage.of(page);
    }

    /**
     * 角色管理员下未分配用户列表
     *
     * @param pageable 分页信息
     * @param orgId    机构ID
     * @param roleId   角色ID
     * @return 用户列表
     */
    public GridPage userNotInRoleAndOrg(Pageable pageable, Long orgId, Long roleId, String searchText) {
        Page<Map> page = baseRoleUserDao.userNotInRoleAndOrg(roleId, orgId, pageable, searchText);

        return GridPage.of(page);
    }

    /**
     * 将用户分配到角色
     *
     * @param roleId  角色ID
     * @param userids 用户ID
     */
    public void checkin(Long roleId, Long[] userids) {
        // Builds one link row for each given user id and saves them all with a single saveAll; an
        // empty array saves nothing, and a null array throws.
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
     * 移出角色用户
     *
     * @param roleId  角色ID
     * @param userids 用户ID
     */
    @Transactional(rollbackFor = Exception.class)
    public void checkout(Long roleId, List<Long> userids) {
        // The repository removes the listed users from the role inside this transaction.
        baseRoleUserDao.checkout(roleId, userids);
    }

    /**
     * 查询角色已分配权限
     *
     * @param roleId 角色ID
     * @return 角色权限码编码集合
     */
    public List<String> rolePermission(Long roleId) {
        return baseRolePermissionDao.findPermissionCodesByRoleId(roleId);
    }

    /**
     * 查询角色对应的管理员已分配权限
     *
     * @param roleId 角色ID
     * @return 管理员权限码编码集合
     */
    public List<String> adminPermission(Long roleId) {
        return baseAdminPermissonDao.findPermissionCodesByRoleId(roleId);
    }

    /**
     * 保存角色的权限分配
     *
     * @param roleId          角色ID
     * @param allCodes        所有权限码数组
     * @param checkedCodes    选中权限码数组
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveRolePermission(Long roleId, String[] allCodes, String[] checkedCodes) {

        // Only the role's rows whose codes appear in allCodes are cleared before the checked codes
        // are inserted, so codes the page did not list keep their rows. Example: allCodes [a, b,
        // c], checked [a], existing rows [b, x] leave rows [x, a]. An empty allCodes skips the
        // clear, and the checked codes are inserted on top of the existing rows.
        if (ArrayUtil.isNotEmpty(allCodes)) {
            baseRolePermissionDao.cleanPermissionByRoleAndCode(roleId, CollUtil.newArrayList(allCodes));
        }
        List<BaseRolePermission> list = new ArrayList<>();
        for (String permissonCode : checkedCodes) {
            // Empty strings are skipped so that no row gets an empty code; checkedCodes itself
            // must not be null.
            if (!permissonCode.isEmpty()) {
                BaseRolePermission rolePermission = new BaseRolePermission();
                rolePermission.setRoleId(roleId);
                rolePermission.setPermissionCode(permissonCode);
                list.add(rolePermission);
            }
        }
        baseRolePermissionDao.saveAll(list);
    }

    @Transactional(rollbackFor = Exception.class)
    public void saveAdminPermission(Long roleId,  String[] allCodes,  String[] checkedCodes) {
        // Same clear-then-insert scheme as saveRolePermission, applied to the admin grant table.
        if (ArrayUtil.isNotEmpty(allCodes)) {
            baseAdminPermissonDao.cleanPermissionByRoleAndCode(roleId, CollUtil.newArrayList(allCodes));
        }
        List<BaseAdminPermission> list = new ArrayList<>();
        for (String permissonCode : checkedCodes) {
            if (!permissonCode.isEmpty()) {
                BaseAdminPermission adminPermission = new BaseAdminPermission();
                adminPermission.setRoleId(roleId);
                adminPermission.setPermissionCode(permissonCode);
                list.add(adminPermission);
            }
        }
        baseAdminPermissonDao.saveAll(list);
    }


    /**
     * 二级管理员页面菜单树
     *
     * @param loginUser 查询管理员菜单
     * @return 菜单树
     */
    public List<UiTreeNode> adminMenuTree(LoginUser loginUser) {
        // Passes all menus and the menus granted to this user's admin roles to
        // TreeHelper.buildUserMenuTree; userPermissionTree uses this path for users who are not
        // super admins in two-level mode.
        return TreeHelper.buildUserMenuTree(baseMenuService.allMenus(), baseAdminPermissonDao.adminMenus(loginUser.getUserId()));
    }

    /**
     * 用户已分配权限
     *
     * @param userId 用户id
     * @return 权限列表
     */
    public List<String> userPermissions(Long userId) {
        return baseRolePermissionDao.userPermissions(userId);
    }


    /**
     * 查询所有菜单及按钮权限，用于超管角色
     *
     * @return 权限列表
     */
    public List<String> superAdminPermissions() {
        // 超级管理员角色默认自带全部权限
        List<BaseMenu> menus = baseMenuService.allMenus();
        // Collects every menu code, the menu code and button code of each button, and every
        // fine-grained code into one list. Duplicates are kept: a menu with two buttons
        // contributes its code three times. Buttons come from findAll, without the logical-delete
        // and state filter used in userPermissionTree.
        List<String> permissions = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(menus)) {
            for (BaseMenu menu : menus) {
                permissions.add(menu.getMenuCode());
            }
        }
        List<BaseMenuBtn> btns = baseMenuBtnDao.findAll();
        if (CollectionUtil.isNotEmpty(btns)) {
            for (BaseMenuBtn btn : btns) {
                permissions.add(btn.getMenuCode());
                permissions.add(btn.getBtnCode());
            }
        }
        List<BasePermission> perms = permissionDao.findAll();
        if (CollectionUtil.isNotEmpty(perms)) {
            for (BasePermission perm : perms) {
                permissions.add(perm.getPermCode());
            }
        }
        return permissions;
    }

    /**
     * 用户已分配角色
     *
     * @param userId 用户id
     * @return 角色名称
     */
    public List<String> userRoles(Long userId) {
        // Returns role names only, not role entities.
        return baseRoleUserDao.findRoleNameByUserId(userId);

    }

    /**
     * 权限可访问地址列表
     *
     * @param permissions 权限
     * @return 菜单地址列表
     */
    public List<String> userAccessMenus(List<String> permissions) {
        // Null or empty input returns an immutable empty list without querying.
        if (CollectionUtil.isEmpty(permissions)) {
            return Collections.emptyList();
        }
        List<BaseMenu> menus = baseMenuService.findMenuIn(permissions);
        // A null result from findMenuIn is treated as empty; otherwise each returned menu is
        // mapped to its URL.
        return Optional.ofNullable(menus).orElse(Collections.emptyList()).stream().map(BaseMenu::getMenuUrl).collect(Collectors.toList());
    }
}
