/*
 * JPA entity for a button under a menu, linked to its menu by the menu's code text rather than by
 * id.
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
 * 菜单按钮
 */
@Getter
@Setter
@Entity
public class BaseMenuBtn extends BaseEntity {

    /**
     * The id is produced by the generator class named in the annotation, not by the database.
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long menuBtnId;
    private String menuCode;
    /**
     * 按钮编码（即权限码）
     */
    private String btnCode;
    private String btnName;
    /**
     * New buttons start enabled; BaseMenuBtnDao filters on this state together with the delete
     * flag.
     */
    private StateEnum btnState = StateEnum.Y;
}
