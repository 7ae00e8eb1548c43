package com.callevex.scrdc.frame.jpaext.repository;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 拓展JpaRepository
 */
@NoRepositoryBean
public interface BaseJpaRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {

    /**
     * 逻辑删除
     * 前提实体类有类型为 {@link com.callevex.scrdc.frame.jpaext.enums.LogicDelete} 的字段
     * 保存调用基类的save(T)方法 来覆盖实体值删除
     *
     * @param id
     */
    void logicDelete(ID id);

    /**
     * 逻辑删除
     * 前提实体类有类型为 {@link com.callevex.scrdc.frame.jpaext.enums.LogicDelete} 的字段
     * 保存调用基类的save(S)方法 来覆盖实体值删除
     *
     * @param entity 保存entity
     */
    void logicDelete(T entity);

    /**
     * 保存非null值的字段
     * 前提主键id有值
     * 可解决JpaRepository.save(T) 更新非null字段 会导致其它字段为null问题
     *
     * @param entity
     * @return T
     */
    T saveNotNull(T entity);


}
