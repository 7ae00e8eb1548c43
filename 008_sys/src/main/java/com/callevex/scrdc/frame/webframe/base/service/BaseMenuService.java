package com.callevex.scrdc.frame.webframe.base.service;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.webframe.base.dao.BaseMenuDao;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.core.entity.StateEnum;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 菜单服务
 */
@Service
public class BaseMenuService {

    @Autowired
    private BaseMenuDao baseMenuDao;

    /**
     * 未删除、启用的菜单，按排序号
     */
    public List<BaseMenu> allMenus() {
        return baseMenuDao.findByLogicDeleteAndMenuStateOrderByOrderNo(LogicDelete.N, StateEnum.Y);
    }

    public List<BaseMenu> findMenuIn(List<String> menuCodes) {
        return baseMenuDao.findByMenuCodeInAndLogicDeleteAndMenuState(menuCodes, LogicDelete.N, StateEnum.Y);
    }
}
