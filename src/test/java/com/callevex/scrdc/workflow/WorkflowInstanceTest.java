/*
 * Integration tests that run a process definition through the usiflow engine and read it back
 * through the view endpoints, and that exercise the organization, role, user, page-template and
 * bean pickers. Orgs and users are saved through the system DAOs with codes carrying a
 * per-instance unique prefix, so lookups by code find only this test's rows. Each test's
 * transaction is rolled back at its end, but the bean registered in the last test stays in the
 * context.
 */
package com.callevex.scrdc.workflow;

import static org.assertj.core.api.Assertions.assertThat;

import com.callevex.scrdc.frame.webframe.sys.dao.BaseOrgDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleDao;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseOrg;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;
import com.callevex.scrdc.workflow.controller.BaseOrgController;
import com.callevex.scrdc.workflow.controller.BaseRolesController;
import com.callevex.scrdc.workflow.controller.BaseUserController;
import com.callevex.scrdc.workflow.controller.ProcessDefineController;
import com.callevex.scrdc.workflow.controller.ViewFlowController;
import com.callevex.scrdc.workflow.controller.WorkFlowController;
import com.callevex.scrdc.workflow.entity.StfPageTemplate;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.mapper.StfPageTemplateMapper;
import com.callevex.scrdc.workflow.service.FlowUtilService;
import com.callevex.scrdc.workflow.service.bo.RoleBO;
import com.callevex.scrdc.workflow.service.bo.UserBO;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.service.spi.IParticipantService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Transactional
class WorkflowInstanceTest {
    @Autowired
    ProcessDefineController defines;
    @Autowired
    ViewFlowController views;
    @Autowired
    WorkFlowController wf;
    @Autowired
    BaseOrgController orgs;
    @Autowired
    BaseRolesController roles;
    @Autowired
    BaseUserController users;
    @Autowired
    FlowUtilService flowUtilService;
    @Autowired
    BaseOrgDao orgDao;
    @Autowired
    BaseUserDao userDao;
    @Autowired
    BaseRoleDao roleDao;
    @Autowired
    StfPageTemplateMapper templateMapper;
    @Autowired
    ConfigurableApplicationContext context;

    /**
     * A new instance per test method gives each test its own prefix, used in org codes, login
     * codes, role names and template actions.
     */
    final String code = "T" + System.nanoTime();

    /**
     * The org code is the prefix plus suffix; the picker tree and lists below use it as node id.
     */
    BaseOrg org(String suffix, Long pid) {
        BaseOrg o = new BaseOrg();
        o.setOrgCode(code + suffix);
        o.setOrgName("机构" + suffix);
        o.setOrgPid(pid);
        return orgDao.save(o);
    }

    BaseUser user(String name, Long orgId) {
        BaseUser u = new BaseUser();
        u.setUserName(name);
        u.setLoginCode(code + name);
        u.setOrgId(orgId);
        return userDao.save(u);
    }

    @Test
    void startedInstanceIsReadBackThroughTheViewEndpoints() throws Exception {
        Long orgId = org("", 0L).getOrgId();
        BaseUser starter = user("张三", orgId);
        // The two candidate user ids, joined by a comma, become the participants of the manual
        // step a1.
        String candidates = user("李四", orgId).getUserId() + "," + user("王五", orgId).getUserId();
        String xml = "<process><activity id=\"start\" name=\"开始\" type=\"start\"/><activity id=\"a1\" name=\"审批\" type=\"manual\""
                + " participants=\"" + candidates + "\"/><activity id=\"end\" name=\"结束\" type=\"finish\"/>"
                + "<transition from=\"start\" to=\"a1\"/><transition from=\"a1\" to=\"end\"/></process>";
        Long defId = (Long) defines.saveFlow(null, xml, "flow.1", "x", code, "", "", null);
        // The definition is published before an instance is created, and the id check below
        // expects the instance to run on it.
        defines.publishWorkFlow(null, "flow.1", defId.toString());

        ProcessInstance pi = (ProcessInstance) defines.createFlow(starter.getUserId().toString());
        assertThat(pi.getProcessDefId()).isEqualTo(defId);
        long id = pi.getProcessInstId();

        MockHttpServletRequest request = new MockHttpServletRequest();
        // Besides the page path, viewFlow leaves the definition id on the request as a string.
        assertThat(views.viewFlow(request, id)).isEqualTo("/workflow/jsflowview.html");
        assertThat(request.getAttribute("processDefId")).isEqualTo(defId.toString());
        // The stored XML is expected back unchanged.
        assertThat(views.queryFlowContent(request, null, id, new MockHttpServletResponse())).isEqualTo(xml);
        // The transition-control XML lists the start-to-a1 transition and a1 as unfinished;
        // spacing and newlines are part of the match.
        assertThat((String) views.queryTransctrls(request, id)).contains("<transctrl srcId=\"start\" destId=\"a1\" />")
                .contains("<noFinishActs>\n<activity id=\"a1\" status=\"10\" />\n</noFinishActs>");

        // Without paging arguments a plain list comes back: the start step with the starter, then
        // a1 with both candidates' names joined by a comma.
        List<Map<String, Object>> apps = (List<Map<String, Object>>) views.getAppList(id, null, null);
        assertThat(apps).extracting(m -> m.get("activitydefid"), m -> m.get("accountname")).containsExactly(
                org.assertj.core.groups.Tuple.tuple("start", "张三"), org.assertj.core.groups.Tuple.tuple("a1", "李四,王五"));
        // With page 1 and size 5 a PageObject is returned instead, holding one row.
        assertThat(((PageObject<?>) views.getAppList(id, 1, 5)).getRows()).hasSize(1);
        // The starter's start step counts as one finished work item.
        assertThat(flowUtilService.getWorkItemService().queryPersonFinishedWorkItems(starter.getUserId().toString())).hasSize(1);

        assertThat(views.selecFlow(request, id)).isEqualTo("workflow/jsflowselect.html");
    }

    @Test
    void pickersListSysOrgsRolesAndUsers() {
        BaseOrg parent = org("", 0L);
        BaseOrg child = org("-1", parent.getOrgId());
        user("赵一", child.getOrgId());
        user("钱二", child.getOrgId());
        user("孙三", parent.getOrgId());
        BaseRole role = new BaseRole();
        role.setRoleName("审批" + code);
        role.setOrgId(child.getOrgId());
        role.setRoleType(BaseRole.RoleType.COMMON_ROLE);
        roleDao.save(role);

        // Org tree node ids are org codes, so the parent is found by the prefix and its only child
        // by prefix plus -1.
        ComBoxTreeNode node = orgs.getOrgTree().stream().filter(n -> n.getId().equals(code)).findFirst().get();
        assertThat(node.getChildren()).extracting(ComBoxTreeNode::getId).containsExactly(code + "-1");
        assertThat((List<Map<String, Object>>) orgs.getAllOrg().getRows()).filteredOn(m -> m.get("id").equals(code + "-1"))
                .extracting(m -> m.get("_parentId")).containsExactly(code);

        // Page size 1 returns one row while the total counts both users of the child org; the user
        // in the parent org is not counted.
        PageObject<UserBO> page = users.pageByOrgCode(code + "-1", null, 1, 1);
        assertThat(page.getTotal()).isEqualTo(2);
        assertThat(page.getRows()).hasSize(1);
        assertThat((List<UserBO>) users.pageByOrgCode(code + "-1", "钱", 1, 10).getRows()).extracting(UserBO::getUserName).containsExactly("钱二");
        assertThat(users.pageByOrgCode("none" + code, null, 1, 10).getTotal()).isZero();

        // With type 2 and the prefix as name filter, the role saved in the child org is found when
        // filtering by that org or by none.
        assertThat((List<RoleBO>) roles.page(2, code, 1, 10, code + "-1").getRows()).extracting(RoleBO::getRoleName).containsExactly("审批" + code);
        assertThat((List<RoleBO>) roles.page(2, code, 1, 10, null).getRows()).hasSize(1);
        // Type 1 does not match this COMMON_ROLE role, and filtering by the parent org does not
        // reach roles of its child org.
        assertThat(roles.page(1, code, 1, 10, null).getTotal()).isZero();
        assertThat(roles.page(2, code, 1, 10, code).getTotal()).isZero();
    }

    @Test
    void pageTemplatesAndEngineBeansArePicked() throws Exception {
        StfPageTemplate t = new StfPageTemplate();
        t.setBusinessTypeId(77L);
        t.setAction("leave/form" + code);
        t.setName("请假单");
        // The template is tied to business type 77, and its action carries the prefix so only this
        // row can match.
        templateMapper.insert(t);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("busiId", "77");
        assertThat((String) wf.queryPageTemplates4Flex(request)).contains("<node id=\"leave/form" + code + "\" name=\"请假单\" />");
        request.setParameter("busiId", "78");
        assertThat((String) wf.queryPageTemplates4Flex(request)).doesNotContain(code);

        // Bean registration is not undone by the rollback; the prefixed name keeps it from
        // clashing with beans added by other tests in a cached context.
        context.getBeanFactory().registerSingleton("participants" + code, new IParticipantService() { });
        request.setParameter("type", "IParticipantService");
        // The type parameter names the interface; the newly registered bean is expected among the
        // returned nodes.
        assertThat((String) wf.querySpringBean(request)).contains("<node value=\"participants" + code + "\"");
    }
}
