/*
 * Reads enabled, undeleted menus for the UI and, once the application has started, registers each
 * module's embedded menus in the menu table. run walks each FrameExtConfig's menu list, and
 * saveEmbedMenu upserts each menu by its code, then recurses into its children with the saved id
 * as their parent. Because the lookup is by code, a later start updates the existing row rather
 * than adding a second one.
 */
package com.callevex.scrdc.frame.webframe.base.service;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.webframe.base.dao.BaseMenuDao;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.core.entity.StateEnum;
import com.callevex.scrdc.frame.webframe.core.extend.EmbedMenu;
import com.callevex.scrdc.frame.webframe.core.extend.interfaces.FrameExtConfig;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Service;

/**
 * 菜单服务；启动时把各模块 FrameExtConfig 的嵌入菜单登记到 base_menu
 */
@Service
public class BaseMenuService implements ApplicationRunner {

    @Autowired
    private BaseMenuDao baseMenuDao;
    @Autowired
    private List<FrameExtConfig> frameExtConfigs;

    /**
     * 未删除、启用的菜单，按排序号
     */
    public List<BaseMenu> allMenus() {
        return baseMenuDao.findByLogicDeleteAndMenuStateOrderByOrderNo(LogicDelete.N, StateEnum.Y);
    }

    public List<BaseMenu> findMenuIn(List<String> menuCodes) {
        return baseMenuDao.findByMenuCodeInAndLogicDeleteAndMenuState(menuCodes, LogicDelete.N, StateEnum.Y);
    }

    @Override
    public void run(ApplicationArguments args) {
        // ApplicationRunner.run is called once after the context has started, so the DAO is ready
        // here.
        for (FrameExtConfig config : frameExtConfigs) {
            // Top-level embedded menus get a null parent.
            config.embedMenu().forEach(menu -> saveEmbedMenu(menu, null));
        }
    }

    private void saveEmbedMenu(EmbedMenu embedMenu, Long menuPid) {
        // The lookup ignores the delete and state flags, so a deleted or disabled menu with the
        // same code is reused and its flags are left as they are.
        BaseMenu menu = baseMenuDao.findFirstByMenuCode(embedMenu.getCode());
        if (menu == null) {
            menu = new BaseMenu();
            menu.setMenuCode(embedMenu.getCode());
        }
        // The parent is overwritten on each start, so moving a menu in a module's config moves it
        // here too.
        menu.setMenuPid(menuPid);
        menu.setMenuName(embedMenu.getName());
        menu.setMenuUrl(embedMenu.getUrl());
        menu.setMenuIcon(embedMenu.getIcon());
        menu.setOrderNo(embedMenu.getOrder());
        // The parent must be saved first because its generated id becomes the children's menuPid.
        Long menuId = baseMenuDao.save(menu).getMenuId();
        embedMenu.getChildren().forEach(child -> saveEmbedMenu(child, menuId));
    }
}
