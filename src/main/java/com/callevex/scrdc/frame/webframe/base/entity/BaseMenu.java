/*
 * JPA entity for one menu entry; entries form a tree through menuPid, and menuCode is the key
 * BaseMenuService matches module menus on.
 */
package com.callevex.scrdc.frame.webframe.base.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;
import com.callevex.scrdc.frame.webframe.core.entity.StateEnum;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * 菜单
 */
@Getter
@Setter
@Entity
public class BaseMenu extends BaseEntity {

    /**
     * The id is produced by the generator class named in the annotation, not by the database.
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long menuId;
    /**
     * 上级菜单编号，顶级为空
     */
    private Long menuPid;
    /**
     * 菜单编码（即权限码）
     */
    private String menuCode;
    private String menuName;
    private String menuUrl;
    private String menuIcon;
    /**
     * New menus start enabled; allMenus and findMenuIn return only menus in state Y.
     */
    private StateEnum menuState = StateEnum.Y;
    /**
     * Sort key for allMenus, which orders ascending by this value.
     */
    private Integer orderNo;
}
