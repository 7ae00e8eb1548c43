/*
 * Repository base implementation that adds soft deletion and partial updates on top of
 * SimpleJpaRepository. When built, it looks for the entity's first bean property whose type is
 * exactly LogicDelete and keeps that property's setter. Both logicDelete overloads then set that
 * property to Y and save the entity, or only log an error when no such property exists.
 * saveNotNull loads the stored row and copies onto it only the fields the caller filled in, so
 * unset fields keep their stored values.
 */
package com.callevex.scrdc.frame.jpaext.repository;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ReflectionUtils;
import org.springframework.util.StringUtils;

/**
 * 拓展SimpleJpaRepository
 */
public class BaseJpaRepositoryImpl<T, ID extends Serializable> extends SimpleJpaRepository<T, ID> implements BaseJpaRepository<T, ID>, Serializable {
    private static final Logger log = LoggerFactory.getLogger(BaseJpaRepositoryImpl.class);

    private final EntityManager em;
    private final JpaEntityInformation<T, ID> eif;
    /**
     * True only when a property of type LogicDelete was found; this is decided once per
     * repository.
     */
    private boolean supportLogicDelete;
    private Method logicDeleteWriteMethod;

    public BaseJpaRepositoryImpl(JpaEntityInformation<T, ID> eif, EntityManager em) {
        super(eif, em);
        this.em = em;
        this.eif = eif;

        PropertyDescriptor descriptor = findFieldPropertyDescriptor(eif.getJavaType(), LogicDelete.class);

        supportLogicDelete = descriptor != null;
        if (supportLogicDelete) {
            logicDeleteWriteMethod = descriptor.getWriteMethod();
        }
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public void logicDelete(ID id) {
        // getOne returns a reference rather than querying at once; the entity state is loaded when
        // it is first used.
        T target = getOne(id);
        logicDeleteEntity(target);
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public void logicDelete(T entity) {
        logicDeleteEntity(entity);
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public T saveNotNull(T entity) {
        // 获取实体对象的主键值
        ID entityId = eif.getId(entity);
        // 如果主键为null则为新增 直接保存
        if (entityId != null) {
            // An id that matches no stored row is treated like a new entity and saved as given.
            Optional<T> optionalT = findById(entityId);
            // 数据库中没有主键对应的值 直接保存
            if (!optionalT.isPresent()) {
                super.save(entity);
                return entity;
            }
            // 将空字段设置为null并返回空字段数组
            T target = optionalT.get();
            // This also rewrites empty-string fields of the caller's entity to null.
            String[] nullProperties = getNullProperties(entity);
            //复制非空值到target
            BeanUtils.copyProperties(entity, target, nullProperties);
            super.save(target);
            return target;
        }
        // entity的主键为null的操作
        super.save(entity);
        return entity;
    }

    /**
     * 获取空字段 并将空字段值设置null
     *
     * @param src Object
     * @return 字段名数组
     */
    private String[] getNullProperties(Object src) {
        BeanWrapper srcBean = new BeanWrapperImpl(src);
        PropertyDescriptor[] pds = srcBean.getPropertyDescriptors();
        Set<String> properties = new HashSet<>();
        for (PropertyDescriptor propertyDescriptor : pds) {
            String propertyName = propertyDescriptor.getName();
            Object propertyValue = srcBean.getPropertyValue(propertyName);
            // StringUtils.isEmpty is true for null and for an empty String, so blank text counts
            // as unset while 0 or false do not.
            if (StringUtils.isEmpty(propertyValue)) {
                srcBean.setPropertyValue(propertyName, null);
                properties.add(propertyName);
            }
        }
        return properties.toArray(new String[0]);
    }


    /**
     * 逻辑删除
     *
     * @param entity
     */
    private void logicDeleteEntity(T entity) {
        // A null entity is skipped with a debug log, and an entity without a LogicDelete property
        // only logs an error; neither case throws.
        if (entity != null) {
            if (supportLogicDelete) {
                ReflectionUtils.invokeMethod(logicDeleteWriteMethod, entity, LogicDelete.Y);
                save(entity);
            } else {
                log.error("Entity [{}] don't support LogicDelete,there is no property of type [{}]", eif.getJavaType(), LogicDelete.class);
            }
        } else {
            log.debug("entity is null");
        }
    }


    /**
     * 查找 指定Class中 字段类型为fieldClass的 PropertyDescriptor
     *
     * @param target     目标Class
     * @param fieldClass 字段类型
     * @return 找不到时为null
     */
    private PropertyDescriptor findFieldPropertyDescriptor(Class target, Class fieldClass) {
        PropertyDescriptor[] propertyDescriptors = BeanUtils.getPropertyDescriptors(target);
        for (PropertyDescriptor pd : propertyDescriptors) {
            // Exact type match; if there are several LogicDelete properties, only the first in
            // descriptor order is used.
            if (pd.getPropertyType() == fieldClass) {
                return pd;
            }
        }
        return null;
    }
}
