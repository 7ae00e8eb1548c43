/*
 * JPA entity on table `jpaext_item` used by the jpaext repository cases.
 */
package com.callevex.scrdc.frame.jpaext;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 测试实体, sql 在 sql/common/JpaExtItem.md 与 sql/mysql/JpaExtItem.md
 */
@Entity
@Table(name = "jpaext_item")
@Getter
@Setter
public class JpaExtItem {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String itemName;
    private Integer qty;
    /**
     * New rows start as `N`; `logicDelete` flips this to `Y` instead of removing the row.
     */
    private LogicDelete logicDelete = LogicDelete.N;
}
