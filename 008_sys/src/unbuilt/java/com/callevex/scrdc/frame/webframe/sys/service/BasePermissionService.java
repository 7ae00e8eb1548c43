/*
 * Manages roles and permissions: role lookups and saves, adding users to roles and removing them,
 * storing the permission codes of roles and admins, and building the checkbox permission tree used
 * when editing a role. userPermissionTree takes the menu tree (all menus, or only the admin's
 * menus when ROLE_MANAGE_MODE is "2"), tags each node with a permission code, then adds button
 * nodes and a fine-grained permission subtree depending on PERMISSION_LEVEL. Menu codes, button
 * codes and fine-grained codes are plain strings in one namespace, so the codes written by
 * saveRolePermission are the same strings returned by userPermissions and superAdminPermissions.
 */
package com.callevex.scrdc.frame.webframe.sys.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.callevex.scrdc.frame.webframe.base.dao.BaseMenuBtnDao;
import com.callevex.scrdc.frame.webframe.base.dao.BasePermissionDao;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenuBtn;
import com.callevex.scrdc.frame.webframe.base.entity.BasePermission;
import com.callevex.scrdc.frame.webframe.base.entity.LogicDelete;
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BasePermissionService extends BaseService {

    @Autowired
    private BaseRoleDao baseRoleDao;
    @Autowired
    private BaseRoleUserDao baseRoleUserDao;
    /**
     * Role-to-permission-code rows, which control what members of a role may use.
     */
    @Autowired
    private BaseRolePermissionDao baseRolePermissionDao;
    /**
     * Admin-permission rows per role, which control which menus and buttons a role's users may
     * manage and grant to others.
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
     * Returns the DAO's role tree rows for the organisation as raw maps.
     */
    public List<Map> tree(Long orgId) {
        return baseRoleDao.tree(orgId);
    }

    /**
     * Same role tree, limited to roles whose type is in the given list.
     */
    public List<Map> treeByRoleType(Long orgId, List<Integer> roletypes) {
        return baseRoleDao.treeByRoleTypes(orgId, roletypes);
    }

    /**
     * Reads only the stored roles and ignores any flag on the login session; returns true at the
     * first SUPER_ADMIN role and false when no role has that type.
     */
    public boolean isSuperAdminInDb(Long userId) {
        List<BaseRole> roles = baseRoleDao.userRoles(userId);

        for (BaseRole role : roles) {
            if (role.getRoleType() == BaseRole.RoleType.SUPER_ADMIN) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ranks role types as SUPER_ADMIN over COMMON_ADMIN over COMMON_ROLE; for example, roles
     * [COMMON_ROLE, COMMON_ADMIN] give COMMON_ADMIN, and any SUPER_ADMIN role returns at once.
     */
    public BaseRole.RoleType userTopRoleType(LoginUser loginUser) {
        if (loginUser.isSuperAdmin()) {
            return BaseRole.RoleType.SUPER_ADMIN;
        }

        List<BaseRole> roles = baseRoleDao.userRoles(loginUser.getUserId());
        // Default result when the user holds no admin-type role, including when the user has no
        // roles at all.
        BaseRole.RoleType top = BaseRole.RoleType.COMMON_ROLE;

        for (BaseRole role : roles) {
            if (role.getRoleType() == BaseRole.RoleType.SUPER_ADMIN) {
                return role.getRoleType();
            } else if (role.getRoleType() == BaseRole.RoleType.COMMON_ADMIN) {
                top = role.getRoleType();
            }
        }

        return top;
    }

    public BaseRole findOne(Long id) {
        return baseRoleDao.selectById(id);
    }

    /**
     * A null roleId means a new row is inserted; otherwise the existing row is updated by id.
     */
    public BaseRole save(BaseRole entity) {
        if (entity.getRoleId() == null) {
            baseRoleDao.insert(entity);
        } else {
            baseRoleDao.updateById(entity);
        }
        return entity;
    }

    /**
     * One transaction covers the role row and both of its permission tables; rollbackFor Exception
     * also rolls back on checked exceptions.
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteRole(Long id) {
        baseRoleDao.deleteById(id);
        baseRolePermissionDao.deleteByRoleId(id);
        baseAdminPermissonDao.deleteByRoleId(id);
    }

    // 用户权限 菜单树
    public List<UiTreeNode> userPermissionTree(LoginUser user) {
        // Builds the editable permission tree; nodes are marked checked only in the fine-grained
        // part, using the user's own role codes.
        List<UiTreeNode> menutree = new ArrayList<>();
        // In mode "2" a non-super-admin sees only the menus granted through admin permissions, so
        // they can only hand out rights they manage; every other mode shows all menus.
        if (StrUtil.equals(frameService.getParamStr("ROLE_MANAGE_MODE"), "2")) {
            if (user.isSuperAdmin()) {
                menutree = TreeHelper.buildFullMenuTree(baseMenuService.allMenus());
            } else {
                menutree = this.adminMenuTree(user);
            }
        } else {
            menutree = TreeHelper.buildFullMenuTree(baseMenuService.allMenus());
        }
        // Must run before the button step, because each access node copies its menu's
        // permissionCode attribute set here.
        this.buildMenuPermissionCode(menutree);
        // 一级权限：菜单权限
        // 二级权限：菜单、按钮权限
        // 三级权限：菜单、按钮、细粒度权限
        int permLevel = Integer.parseInt(frameService.getParamStr("PERMISSION_LEVEL"));
        // Level 2 and level 3 both add buttons; level 3 also appends the fine-grained tree; level
        // 1 leaves menus only. Integer.parseInt throws NumberFormatException when the parameter is
        // not a number.
        if (permLevel >= 2) {
            List<BaseMenuBtn> btnlist;
            // Super admins get every button that is not logically deleted and is enabled; other
            // users get only the buttons granted through their admin permissions.
            if (user.isSuperAdmin()) {
                btnlist= baseMenuBtnDao.findByLogicDeleteAndBtnState(LogicDelete.N, StateEnum.Y);
            } else {
                btnlist = baseAdminPermissonDao.adminMenuBtns(user.getUserId());
            }
            this.buildMenuBtnsPermissionCode(menutree, btnlist); //访问权限
        }
        // Fine-grained permissions are listed in full, with checked state taken from the codes of
        // the user's own roles.
        if (permLevel == 3) {
            List<BasePermission> perms = permissionDao.selectList(null);
            List<BaseRole> roles = baseRoleDao.userRoles(user.getUserId());
            List<Long> roleIds = new ArrayList<>();
            if (CollectionUtil.isNotEmpty(roles)) {
                roles.forEach(r -> {
                    roleIds.add(r.getRoleId());
                });
            }
            // 查询角色所有代码权限
            List<BaseRolePermission> permissions = baseRolePermissionDao.findAllByRoleIdIn(roleIds);
            // 角色对应的权限
            Set<String> permCodes = new HashSet<>();
            // Codes go into a set, so a code granted by several roles counts once in the contains
            // check below.
            if (CollectionUtil.isNotEmpty(permissions)) {
                permissions.forEach(p -> {
                    permCodes.add(p.getPermissionCode());
                });
            }
            if (CollectionUtil.isNotEmpty(perms)) {
                // Nodes are keyed by their id string so that each node's parent can be found from
                // its pid; pid "0" marks a top-level permission.
                Map<String, UiTreeNode> nodes = new HashMap<>();
                for (BasePermission perm : perms) {
                    UiTreeNode node = new UiTreeNode();
                    node.setId(perm.getPermId().toString());
                    node.setText(perm.getPermName());
                    node.setPid(perm.getPermPid().toString());
                    node.setChecked(permCodes.contains(perm.getPermCode()));
                    node.addAttributes("permissionCode", perm.getPermCode());
                    node.addAttributes("nodeType", "perm");
                    nodes.put(node.getId(), node);
                }
                // Parents are linked only after every node exists, so the order of rows from the
                // database does not matter.
                nodes.forEach((k,v)->{
                    String pid = v.getPid();
                    if (!pid.equals("0")) {
                        nodes.get(pid).addChild(v);
                    }
                });
                // Only top-level nodes are kept as roots; the others are already reachable through
                // their parents.
                List<UiTreeNode> list = new ArrayList<>();
                for (UiTreeNode n : nodes.values()) {
                    if (n.getPid().equals("0")) {
                        list.add(n);
                    }
                }
                // A synthetic root with id "0" groups the fine-grained tree and is appended after
                // all menu nodes.
                UiTreeNode permNode = new UiTreeNode();
                permNode.setId("0");
                permNode.setText("细粒度权限");
                permNode.setChildren(list);
                // 细粒度权限树挂在最后
                menutree.add(permNode);
            }

        }
        return menutree;
    }

    /**
     * 构建权限码节点
     *
     * @param menutree 菜单树
     */
    private void buildMenuPermissionCode(List<UiTreeNode> menutree) {
        // Walks the tree recursively, copying each menu's menuCode into permissionCode and tagging
        // nodeType "menu", so later code reads one attribute for menus, buttons and fine-grained
        // permissions alike.
        if (CollUtil.isNotEmpty(menutree)) {
            for (UiTreeNode node : menutree) {
                node.addAttributes("permissionCode", node.getAttr("menuCode"));
                node.addAttributes("nodeType", "menu");
                buildMenuPermissionCode(node.getChildren());
            }
        }
    }

    /**
     * Buttons attach only to leaf menus; a menu with children is recursed into instead, so buttons
     * never hang on a branch node.
     */
    private void buildMenuBtnsPermissionCode(List<UiTreeNode> menutree, List<BaseMenuBtn> btnlist) {
        if (CollUtil.isNotEmpty(menutree)) {
            for (UiTreeNode node : menutree) {
                if (CollUtil.isEmpty(node.getChildren())) {
                    // utf8Str turns the menuCode attribute object into a string before it is
                    // compared with each button's menu code.
                    List<BaseMenuBtn> btns = CollUtil.filter(btnlist, baseMenuBtn -> StrUtil.equals(StrUtil.utf8Str(node.getAttr("menuCode")), baseMenuBtn.getMenuCode()));
                    // An access node is added only when the leaf has at least one button. It
                    // carries the menu's own code, so the right to open the page can be granted
                    // separately; its id is the menu id plus "_btn", for example "12_btn".
                    if (CollUtil.isNotEmpty(btns)) {
                        UiTreeNode accessnode = new UiTreeNode();
                        accessnode.setId(node.getId() + "_btn");
                        accessnode.setText("访问");
                        accessnode.addAttributes("permissionCode", StrUtil.utf8Str(node.getAttr("permissionCode")));
                        accessnode.addAttributes("nodeType", "btn");
                        node.addChild(accessnode);
                    }

                    // Each button becomes a child node whose permissionCode is the button code; an
                    // empty btns list adds nothing.
                    for (BaseMenuBtn btn : btns) {
                        UiTreeNode btnnode = new UiTreeNode();
                        btnnode.setId(btn.getMenuBtnId().toString());
                        btnnode.setText(btn.getBtnName());
                        btnnode.addAttributes("permissionCode", btn.getBtnCode());
                        btnnode.addAttributes("nodeType", "btn");
                        node.addChild(btnnode);
                    }
                } else {
                    this.buildMenuBtnsPermissionCode(node.getChildren(), btnlist);
                }
            }
        }
    }

    /**
     * Wraps the search text for a SQL LIKE, so "li" becomes "%li%"; null or empty text is passed
     * to the DAO unchanged.
     */
    public GridPage userInRoleAndOrg(IPage<?> pageable, Long orgId, Long roleId, String searchText) {
        if (StrUtil.isNotEmpty(searchText)) {
            searchText = "%" + searchText + "%";
        }
        IPage<Map> page = baseRoleUserDao.userInRoleAndOrg(pageable, roleId, orgId, searchText);
        return GridPage.of(page);
    }

    /**
     * Same search as userInRoleAndOrg, but over users not yet in the role; this is the candidate
     * list for checkin.
     */
    public GridPage userNotInRoleAndOrg(IPage<?> pageable, Long orgId, Long roleId, String searchText) {
        if (StrUtil.isNotEmpty(searchText)) {
            searchText = "%" + searchText + "%";
        }
        IPage<Map> page = baseRoleUserDao.userNotInRoleAndOrg(pageable, roleId, orgId, searchText);
        return GridPage.of(page);
    }

    /**
     * Inserts one role-user row per id, with no duplicate check and no transaction around the
     * loop.
     */
    public void checkin(Long roleId, Long[] userids) {
        for (Long userid : userids) {
            BaseRoleUser roleuser = new BaseRoleUser();
            roleuser.setRoleId(roleId);
            roleuser.setUserId(userid);
            baseRoleUserDao.insert(roleuser);
        }
    }

    /**
     * The DAO removes the role-user rows for the listed users inside one transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    public void checkout(Long roleId, List<Long> userids) {
        baseRoleUserDao.checkout(roleId, userids);
    }

    public List<String> rolePermission(Long roleId) {
        return baseRolePermissionDao.findPermissionCodesByRoleId(roleId);
    }

    public List<String> adminPermission(Long roleId) {
        return baseAdminPermissonDao.findPermissionCodesByRoleId(roleId);
    }

    /**
     * Replaces only the codes shown on the page: rows for this role whose code is in allCodes are
     * deleted, then each checked code is inserted. For example, allCodes [A,B,C] and checked
     * [A,""] delete A, B and C and reinsert A. Codes outside allCodes are kept; if allCodes is
     * empty, nothing is deleted.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveRolePermission(Long roleId, String[] allCodes, String[] checkedCodes) {
        if(ArrayUtil.isNotEmpty(allCodes)){
            baseRolePermissionDao.cleanPermissionByRoleAndCode(roleId,CollUtil.newArrayList(allCodes));
        }

        for (String permissonCode : checkedCodes) {
            // Empty strings in the checked array are skipped.
            if (!permissonCode.isEmpty()) {
                BaseRolePermission rolePermission = new BaseRolePermission();
                rolePermission.setRoleId(roleId);
                rolePermission.setPermissionCode(permissonCode);
                baseRolePermissionDao.insert(rolePermission);
            }
        }
    }

    /**
     * Same replace-then-insert steps as saveRolePermission, applied to the admin permission table.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveAdminPermission(Long roleId, String[] allCodes, String[] checkedCodes) {
        if(ArrayUtil.isNotEmpty(allCodes)){
            baseAdminPermissonDao.cleanPermissionByRoleAndCode(roleId,CollUtil.newArrayList(allCodes));
        }

        for (String permissonCode : checkedCodes) {
            if (!permissonCode.isEmpty()) {
                BaseAdminPermission adminPermission = new BaseAdminPermission();
                adminPermission.setRoleId(roleId);
                adminPermission.setPermissionCode(permissonCode);
                baseAdminPermissonDao.insert(adminPermission);
            }
        }


    }

    // 管理权限 菜单树
    public List<UiTreeNode> adminMenuTree(LoginUser loginUser) {
        // Builds a tree from all menus, keeping those that the user's admin permissions grant.
        return TreeHelper.buildUserMenuTree(baseMenuService.allMenus(), baseAdminPermissonDao.adminMenus(loginUser.getUserId()));
    }

    /**
     * Permission codes collected from the user's roles.
     */
    public List<String> userPermissions(Long userId) {
        return baseRolePermissionDao.userPermissions(userId);
    }

    /**
     * The super admin list holds every menu code, then for each button its menu code (the access
     * right) and its button code, then every fine-grained code. A menu code appears again once for
     * each of its buttons.
     */
    public List<String> superAdminPermissions() {
        // 超级管理员角色默认自带全部权限
        List<BaseMenu> menus = baseMenuService.allMenus();
        List<String> permissions = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(menus)) {
            for (BaseMenu menu : menus) {
                permissions.add(menu.getMenuCode());
            }
        }
        List<BaseMenuBtn> btns = baseMenuBtnDao.selectList(null);
        if (CollectionUtil.isNotEmpty(btns)) {
            for (BaseMenuBtn btn : btns) {
                // 访问权限
                permissions.add(btn.getMenuCode());
                permissions.add(btn.getBtnCode());
            }
        }
        List<BasePermission> perms = permissionDao.selectList(null);
        if (CollectionUtil.isNotEmpty(perms)) {
            for (BasePermission perm : perms) {
                permissions.add(perm.getPermCode());
            }
        }

        return permissions;
    }

    /**
     * Names of the roles the user belongs to.
     */
    public List<String> userRoles(Long userId) {
        return baseRoleUserDao.findRoleNameByUserId(userId);
    }

    /**
     * Turns permission codes into menu URLs by matching them against menu codes. An empty input
     * returns before any query, and a null result becomes an empty list.
     */
    public List<String> userAccessMenus(List<String> permissions) {
        if (CollectionUtil.isEmpty(permissions)) {
            return Collections.emptyList();
        }
        List<BaseMenu> menus = baseMenuService.findMenuIn(permissions);
        return Optional.ofNullable(menus).orElse(Collections.emptyList()).stream().map(BaseMenu::getMenuUrl).collect(Collectors.toList());
    }
}
