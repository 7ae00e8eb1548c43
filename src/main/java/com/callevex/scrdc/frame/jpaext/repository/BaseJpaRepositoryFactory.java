/*
 * Extends Spring Data's JpaRepositoryFactory only to change how repository query methods are
 * resolved: every lookup-strategy request returns the one built by
 * SqlIdQueryLookupStrategy.create. The constructor captures the entity manager, the persistence
 * provider detected from it, and a default query-method factory built on that provider. These are
 * handed to the strategy together with the key, the evaluation context provider and the default
 * escape character.
 */
package com.callevex.scrdc.frame.jpaext.repository;

import com.callevex.scrdc.frame.jpaext.query.SqlIdQueryLookupStrategy;

import java.util.Optional;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.provider.PersistenceProvider;
import org.springframework.data.jpa.repository.query.DefaultJpaQueryMethodFactory;
import org.springframework.data.jpa.repository.query.EscapeCharacter;
import org.springframework.data.jpa.repository.query.JpaQueryMethodFactory;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.repository.query.QueryLookupStrategy;
import org.springframework.data.repository.query.QueryMethodEvaluationContextProvider;

public class BaseJpaRepositoryFactory extends JpaRepositoryFactory {

    private final EntityManager entityManager;
    private final PersistenceProvider extractor;
    private EscapeCharacter escapeCharacter = EscapeCharacter.DEFAULT;
    private JpaQueryMethodFactory queryMethodFactory;

    public BaseJpaRepositoryFactory(EntityManager entityManager) {
        super(entityManager);

        this.entityManager = entityManager;
        this.extractor = PersistenceProvider.fromEntityManager(entityManager);
        this.queryMethodFactory = new DefaultJpaQueryMethodFactory(extractor);
    }

    @Override
    protected Optional<QueryLookupStrategy> getQueryLookupStrategy(QueryLookupStrategy.Key key, QueryMethodEvaluationContextProvider evaluationContextProvider) {
        // Wrapped in Optional.of, so a strategy is always present.
        return Optional.of(SqlIdQueryLookupStrategy.create(entityManager, queryMethodFactory, key, extractor, evaluationContextProvider, escapeCharacter));
    }
}
