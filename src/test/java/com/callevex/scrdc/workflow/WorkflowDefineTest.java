/*
 * Integration tests that call the workflow controllers directly as beans, covering business
 * categories, the processes filed under them and versioned process definitions. The helpers save
 * through the controllers and unwrap the saved entity from the JsonMsg result so its generated id
 * feeds the next call. Tests chain categories into a tree, attach processes and read back maps,
 * pages and tree nodes; each test's transaction is rolled back at its end.
 */
package com.callevex.scrdc.workflow;

import static org.assertj.core.api.Assertions.assertThat;

import com.callevex.scrdc.workflow.controller.ProcessDefineController;
import com.callevex.scrdc.workflow.controller.StfBusinessProcessController;
import com.callevex.scrdc.workflow.controller.StfBusinessTypeController;
import com.callevex.scrdc.workflow.controller.WorkFlowController;
import com.callevex.scrdc.workflow.entity.StfBusinessProcess;
import com.callevex.scrdc.workflow.entity.StfBusinessType;
import com.callevex.scrdc.workflow.entity.WfProcessDefine;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.JsonMsg;
import com.callevex.scrdc.workflow.helper.PageObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Transactional
class WorkflowDefineTest {
    /**
     * Minimal definition content with one start activity; tests append XML comments to it to tell
     * saved contents apart.
     */
    static final String XML = "<process><activity id=\"start\" name=\"开始\" type=\"start\"/></process>";

    @Autowired
    StfBusinessTypeController types;
    @Autowired
    StfBusinessProcessController processes;
    @Autowired
    ProcessDefineController defines;
    @Autowired
    WorkFlowController wf;

    StfBusinessType type(String name, Long parentId) {
        StfBusinessType t = new StfBusinessType();
        t.setName(name);
        t.setParentId(parentId);
        // The JsonMsg payload is the saved category, carrying the generated resId.
        return (StfBusinessType) ((JsonMsg) types.saveStfBusinessType(t)).getO();
    }

    StfBusinessProcess process(Long typeId, String name, String type) {
        StfBusinessProcess p = new StfBusinessProcess();
        p.setBusinessTypeId(typeId);
        p.setFlowName(name);
        p.setMemo(name + "说明");
        p.setType(type);
        // The category id goes both on the entity and as a separate argument.
        return (StfBusinessProcess) ((JsonMsg) processes.saveStfBusinessProcess(p, typeId, null)).getO();
    }

    @Test
    void categoriesAreSavedEditedDeletedAndShownAsTree() {
        // Parent 0 marks a top-level category; a null parent is tried below and is expected to
        // land under the root too.
        StfBusinessType parent = type("人事", 0L);
        StfBusinessType child = type("请假", parent.getResId());
        StfBusinessType grandChild = type("病假", child.getResId());
        type("无上级", null);
        child.setName("休假");
        // Saving an entity that already has a resId updates that row rather than adding one.
        types.saveStfBusinessType(child);
        assertThat(types.findStfBusinessType(child.getResId())).containsEntry("name", "休假");

        // The first element is the root node; categories with parent 0 or none are its children,
        // and deeper levels nest by resId.
        List<ComBoxTreeNode> root = (List<ComBoxTreeNode>) types.treeStfBusinessTypeWithRoot(0L);
        ComBoxTreeNode p = root.get(0).getChildren().stream().filter(n -> n.getId().equals(parent.getResId().toString())).findFirst().get();
        assertThat(p.getChildren()).extracting(ComBoxTreeNode::getText).containsExactly("休假");
        assertThat(p.getChildren().get(0).getChildren()).extracting(ComBoxTreeNode::getText).containsExactly("病假");
        assertThat(root.get(0).getChildren()).extracting(ComBoxTreeNode::getText).contains("无上级");

        // Plain delete removes only the given category; the subtree delete below also removes the
        // parent's child.
        types.delStfBusinessType(grandChild.getResId());
        assertThat(types.findStfBusinessType(grandChild.getResId())).isNull();
        types.delStfBusinessTypeAndChild(parent.getResId());
        assertThat(types.findStfBusinessType(child.getResId())).isNull();
    }

    @Test
    void processesGetDesignNameAndAreListedByCategorySubtree() throws Exception {
        StfBusinessType parent = type("财务", 0L);
        StfBusinessType child = type("报销", parent.getResId());
        StfBusinessProcess p = process(child.getResId(), "报销流程", "4");
        StfBusinessProcess fei = process(parent.getResId(), "其它流程", "2");
        // Saving sets a designName of flow. plus the new process id and joins in the category
        // name.
        assertThat(processes.findStfBusinessProcess(p.getId())).containsEntry("designName", "flow." + p.getId())
                .containsEntry("type", "4").containsEntry("businessTypeName", "报销");
        assertThat(processes.findStfBusinessProcess(fei.getId())).containsEntry("type", "2");

        // Paging by the parent category also returns the process filed under its subcategory.
        PageObject<Map<String, Object>> all = (PageObject<Map<String, Object>>) processes.pageStfBusinessProcess(
                parent.getResId().toString(), "", "", 1, 50);
        assertThat(all.getRows()).extracting(m -> m.get("flowName")).containsExactlyInAnyOrder("报销流程", "其它流程");
        // With both search strings set to flow, only the type 4 process is expected back, with a
        // total of 1.
        PageObject<Map<String, Object>> found = (PageObject<Map<String, Object>>) processes.pageStfBusinessProcess(
                parent.getResId().toString(), "flow", "flow", 1, 50);
        assertThat(found.getRows()).extracting(m -> m.get("flowName")).containsExactly("报销流程");
        assertThat(found.getTotal()).isEqualTo(1);
        // Page 2 with size 1 returns the second row while the total still counts both.
        PageObject<Map<String, Object>> second = (PageObject<Map<String, Object>>) processes.pageStfBusinessProcess(
                parent.getResId().toString(), "", "", 2, 1);
        assertThat(second.getRows()).extracting(m -> m.get("flowName")).containsExactly("其它流程");
        assertThat(second.getTotal()).isEqualTo(2);

        assertThat(((PageObject<?>) wf.findAll(null, null, null, "报销流程", null, null, null)).getRows()).hasSize(1);
        // Page 5 of size 10 lies past the single match, so no rows come back but the total stays
        // 1.
        PageObject<?> beyond = (PageObject<?>) wf.findAll(null, 5, 10, "报销流程", null, null, null);
        assertThat(beyond.getRows()).isEmpty();
        assertThat(beyond.getTotal()).isEqualTo(1);
    }

    @Test
    void definitionVersionsAreSavedPublishedCancelledAndDeleted() throws Exception {
        StfBusinessProcess p = process(type("行政", 0L).getResId(), "用章", "4");
        String name = "flow." + p.getId();
        // A null id creates version 1 and returns its new id.
        Long v1 = (Long) defines.saveFlow(null, XML, name, "x", "1", "", "5", null);
        // The same id with the same version sign 1 updates v1 in place, replacing content and
        // description.
        assertThat(defines.saveFlow(v1.toString(), XML + "<!--2-->", name, "x", "1", "改", "", null)).isEqualTo(v1);
        // The same id with version sign 2 inserts a new row instead.
        Long v2 = (Long) defines.saveFlow(v1.toString(), XML, name, "x", "2", "", "", null);
        assertThat(v2).isNotEqualTo(v1);
        // v2's designer saved under the existing version 1 updates v2's own row, whose version stays
        defines.saveFlow(v2.toString(), XML + "<!--3-->", name, "x", "1", "", "", null);

        // The assertions below expect published to read as state 3 and cancelled as state 4.
        defines.pubProcessDefine(v1);
        defines.cancelProcessDefine(v2);
        // Versions come back v1 then v2, each taking the process memo as its Chinese name.
        List<WfProcessDefine> versions = (List<WfProcessDefine>) defines.ztreeNodes("flow", p.getId());
        assertThat(versions).extracting(WfProcessDefine::getProcessDefId, WfProcessDefine::getVersionSign, WfProcessDefine::getCurrentState,
                WfProcessDefine::getProcessCHName).containsExactly(
                        org.assertj.core.groups.Tuple.tuple(v1, "1", 3, "用章说明"), org.assertj.core.groups.Tuple.tuple(v2, "2", 4, "用章说明"));
        assertThat(versions.get(0).getProcessDefContent()).endsWith("<!--2-->");
        assertThat(versions.get(0).getDescription()).isEqualTo("改");
        assertThat(versions.get(1).getProcessDefContent()).endsWith("<!--3-->");

        // A null id is expected to give a failed JsonMsg rather than an exception.
        assertThat(((JsonMsg) defines.delProcessDefine(null)).isSuccess()).isFalse();
        defines.delProcessDefine(v2);
        assertThat((List<?>) defines.ztreeNodes("flow", p.getId())).hasSize(1);
    }
}
