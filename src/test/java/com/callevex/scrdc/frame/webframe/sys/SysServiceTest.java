/*
 * Integration tests that drive the system module's permission, role and menu services in a running
 * Spring context and read the results back through the same services or raw SQL. Each test makes
 * its own users and roles through the DAOs, scoped by a per-instance organization id, so queries
 * by organization see only that test's rows. The class-level transaction is rolled back after
 * every test. The BTL_TEMPLATE and BTL_TEMPLATE_GENERATE menus are not created here and must
 * already be in the menu source.
 */
package com.callevex.scrdc.frame.webframe.sys;

import static org.assertj.core.api.Assertions.assertThat;

import com.callevex.scrdc.frame.webframe.base.dao.BaseMenuBtnDao;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenuBtn;
import com.callevex.scrdc.frame.webframe.base.service.BaseMenuService;
import com.callevex.scrdc.frame.webframe.core.model.GridPage;
import com.callevex.scrdc.frame.webframe.core.model.LoginUser;
import com.callevex.scrdc.frame.webframe.core.model.UiTreeNode;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole.RoleType;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;
import com.callevex.scrdc.frame.webframe.sys.service.BasePermissionService;
import com.callevex.scrdc.frame.webframe.sys.service.BaseRoleService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * 菜单来自代码生成模块的 FrameExtConfig（BtlTemplateConfig）
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Transactional
class SysServiceTest {

    @Autowired
    BasePermissionService permissionService;
    @Autowired
    BaseRoleService roleService;
    @Autowired
    BaseMenuService menuService;
    @Autowired
    BaseUserDao userDao;
    @Autowired
    BaseRoleDao roleDao;
    @Autowired
    BaseMenuBtnDao btnDao;
    @Autowired
    JdbcTemplate jdbc;

    /**
     * JUnit Jupiter makes a new instance per test method by default, so each test gets a fresh
     * value; it serves as organization id and as login code suffix, which keeps login codes
     * distinct between tests.
     */
    final Long orgId = System.nanoTime();

    /**
     * Returns the saved entity, whose generated userId the other helpers and the services need.
     */
    BaseUser user(String name) {
        BaseUser u = new BaseUser();
        u.setLoginCode(name + orgId);
        u.setUserName(name);
        u.setOrgId(orgId);
        return userDao.save(u);
    }

    BaseRole role(String name, RoleType type) {
        BaseRole r = new BaseRole();
        r.setRoleName(name);
        r.setRoleType(type);
        r.setOrgId(orgId);
        return roleDao.save(r);
    }

    /**
     * Fills only the user id and the super-admin flag; the flag is read from role membership in
     * the database when this is called, so roles must be checked in first.
     */
    LoginUser login(BaseUser u) {
        LoginUser lu = new LoginUser();
        lu.setUserId(u.getUserId());
        lu.setSuperAdmin(permissionService.isSuperAdminInDb(u.getUserId()));
        return lu;
    }

    @Test
    void authorizationDataComesFromRows() {
        BaseUser clerk = user("clerk");
        BaseUser boss = user("boss");
        BaseRole common = role("clerks", RoleType.COMMON_ROLE);
        BaseRole admin = role("admins", RoleType.SUPER_ADMIN);
        // boss is in both roles, so the later top-role-type check shows SUPER_ADMIN winning over
        // COMMON_ROLE.
        permissionService.checkin(common.getRoleId(), new Long[]{clerk.getUserId(), boss.getUserId()});
        permissionService.checkin(admin.getRoleId(), new Long[]{boss.getUserId()});
        // The empty string among the added codes is expected to be dropped, since the clerk's
        // permissions come back as exactly P1 and P2.
        permissionService.saveRolePermission(common.getRoleId(), new String[0], new String[]{"P1", "P2", ""});
        // A button saved at run time under the generate menu, with a code unique to this test,
        // must show up in super-admin permissions and in the permission tree.
        BaseMenuBtn btn = new BaseMenuBtn();
        btn.setMenuCode("BTL_TEMPLATE_GENERATE");
        btn.setBtnCode("SYS_TEST_ADD" + orgId);
        btnDao.save(btn);

        assertThat(permissionService.userRoles(clerk.getUserId())).containsExactly("clerks");
        assertThat(permissionService.userPermissions(clerk.getUserId())).containsExactlyInAnyOrder("P1", "P2");
        assertThat(permissionService.isSuperAdminInDb(clerk.getUserId())).isFalse();
        assertThat(permissionService.isSuperAdminInDb(boss.getUserId())).isTrue();
        assertThat(roleService.userTopRoleType(login(clerk))).isEqualTo(RoleType.COMMON_ROLE);
        assertThat(permissionService.userTopRoleType(login(boss))).isEqualTo(RoleType.SUPER_ADMIN);
        assertThat(permissionService.superAdminPermissions()).contains("BTL_TEMPLATE", "BTL_TEMPLATE_GENERATE", btn.getBtnCode());

        // 权限树：菜单码为权限码，末级菜单下挂按钮（PERMISSION_LEVEL=2）
        UiTreeNode test = permissionService.userPermissionTree(login(boss)).stream()
                .filter(n -> "BTL_TEMPLATE".equals(n.getAttr("permissionCode"))).findFirst().get();
        // Under the BTL_TEMPLATE node, the first child's children are expected to be a node
        // carrying the leaf menu code and then the new button, in that order.
        List<Object> btnCodes = test.getChildren().get(0).getChildren().stream()
                .map(n -> n.getAttr("permissionCode")).collect(Collectors.toList());
        assertThat(btnCodes).containsExactly("BTL_TEMPLATE_GENERATE", btn.getBtnCode());
    }

    @Test
    void roleAdministrationChangesRows() {
        BaseUser ann = user("ann");
        BaseUser bob = user("bob");
        BaseRole role = role("editors", RoleType.COMMON_ADMIN);
        role("viewers", RoleType.COMMON_ROLE);
        assertThat(permissionService.tree(orgId)).extracting(m -> m.get("text")).containsExactly("editors", "viewers");
        // The type filter value 2 keeps viewers, a COMMON_ROLE, and drops editors, a COMMON_ADMIN.
        assertThat(permissionService.treeByRoleType(orgId, Arrays.asList(2))).extracting(m -> m.get("text")).containsExactly("viewers");

        roleService.checkin(role.getRoleId(), new Long[]{ann.getUserId(), bob.getUserId()});
        // The name filter nn matches ann but not bob, so the total is 1 although both are in the
        // role.
        GridPage in = roleService.userInRoleAndOrg(PageRequest.of(0, 10), orgId, role.getRoleId(), "nn");
        assertThat(in.getTotal()).isEqualTo(1);
        assertThat(((Map) in.getRows().get(0)).get("userName")).isEqualTo("ann");
        // After ann is checked out only bob's row remains, and ann becomes the only organization
        // user outside the role.
        permissionService.checkout(role.getRoleId(), Arrays.asList(ann.getUserId()));
        assertThat(permissionService.userNotInRoleAndOrg(PageRequest.of(0, 10), orgId, role.getRoleId(), null).getRows())
                .extracting(m -> ((Map) m).get("userName")).containsExactly("ann");
        assertThat(jdbc.queryForObject("select count(*) from base_role_user where role_id = ?", Integer.class, role.getRoleId())).isEqualTo(1);

        permissionService.saveRolePermission(role.getRoleId(), new String[0], new String[]{"A", "B"});
        // The expected result shows removals run before additions: after the first call the role
        // holds A and B; this call removes A and C, then adds C, leaving B and C.
        permissionService.saveRolePermission(role.getRoleId(), new String[]{"A", "C"}, new String[]{"C"});
        assertThat(permissionService.rolePermission(role.getRoleId())).containsExactlyInAnyOrder("B", "C");
        permissionService.saveAdminPermission(role.getRoleId(), new String[0], new String[]{"BTL_TEMPLATE"});
        assertThat(permissionService.adminPermission(role.getRoleId())).containsExactly("BTL_TEMPLATE");
        // bob is still in the role, so the admin grant of BTL_TEMPLATE gives him the single top
        // menu.
        assertThat(permissionService.adminMenuTree(login(bob))).extracting(UiTreeNode::getText).containsExactly("代码工具");

        permissionService.deleteRole(role.getRoleId());
        // Deleting the role is expected to clear its permission rows as well.
        assertThat(jdbc.queryForObject("select count(*) from base_role_permission where role_id = ?", Integer.class, role.getRoleId())).isZero();
    }

    @Test
    void roleMenusGrantUserMenus() {
        BaseUser ann = user("ann");
        BaseRole role = role("menus", RoleType.COMMON_ROLE);
        roleService.checkin(role.getRoleId(), new Long[]{ann.getUserId()});
        Long[] ids = menuService.allMenus().stream().filter(m -> m.getMenuCode().startsWith("BTL_TEMPLATE"))
                .map(BaseMenu::getMenuId).toArray(Long[]::new);
        roleService.saveRoleMenu(role.getRoleId(), new Long[0], ids);
        // Saving the same additions twice is expected to store duplicates: two menus saved twice
        // give 4 entries.
        roleService.saveRoleMenu(role.getRoleId(), new Long[0], ids);
        assertThat(roleService.roleMenuList(role.getRoleId())).hasSize(4);
        // Passing the same ids as removed and added is expected to drop every row for them, then
        // add one per id, giving 2.
        roleService.saveRoleMenu(role.getRoleId(), ids, ids);
        assertThat(roleService.roleMenuList(role.getRoleId())).hasSize(2);
        assertThat(roleService.userMenus(ann.getUserId())).extracting(BaseMenu::getMenuCode).containsExactlyInAnyOrder("BTL_TEMPLATE", "BTL_TEMPLATE_GENERATE");
        List<UiTreeNode> tree = roleService.userMenuTree(login(ann));
        assertThat(tree).extracting(UiTreeNode::getText).containsExactly("代码工具");
        assertThat(tree.get(0).getChildren()).extracting(UiTreeNode::getText).containsExactly("代码生成");
    }

    @Test
    void frameExtConfigMenusAreInAllMenus() {
        List<BaseMenu> menus = menuService.allMenus();
        BaseMenu parent = menus.stream().filter(m -> m.getMenuCode().equals("BTL_TEMPLATE")).findFirst().get();
        BaseMenu child = menus.stream().filter(m -> m.getMenuCode().equals("BTL_TEMPLATE_GENERATE")).findFirst().get();
        // The child's parent id must point at the parent row for the menu trees to nest the
        // generate menu under the tool menu.
        assertThat(child.getMenuPid()).isEqualTo(parent.getMenuId());
        assertThat(child.getMenuUrl()).isEqualTo("template/index");
        assertThat(roleService.roleMenuTree()).extracting(m -> m.get("menuCode")).contains("BTL_TEMPLATE", "BTL_TEMPLATE_GENERATE");
    }
}
