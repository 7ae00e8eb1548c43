/*
 * Factory bean that makes Spring Data JPA build repositories through BaseJpaRepositoryFactory,
 * with BaseJpaRepositoryImpl as the base implementation class.
 */
package com.callevex.scrdc.frame.jpaext.repository;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.repository.Repository;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

/**
 * 创建 BaseJpaRepositoryFactory, 仓库基类为 BaseJpaRepositoryImpl
 */
public class BaseJpaRepositoryFactoryBean<T extends Repository<S, ID>, S, ID> extends JpaRepositoryFactoryBean<T, S, ID> {

    public BaseJpaRepositoryFactoryBean(Class<? extends T> repositoryInterface) {
        super(repositoryInterface);
        // This is set in the constructor so that the base class is already in place when the
        // repository factory is later created.
        setRepositoryBaseClass(BaseJpaRepositoryImpl.class);
    }

    @Override
    protected RepositoryFactorySupport createRepositoryFactory(EntityManager entityManager) {
        return new BaseJpaRepositoryFactory(entityManager);
    }
}
