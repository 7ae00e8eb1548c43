/*
 * Resolves Spring Data JPA repository query methods along two paths. Methods carrying the SqlId
 * annotation get a SqlIdJpaQuery, built from the method's query metadata, the entity manager, a
 * shared SpEL parser and the method itself. Every other method is resolved by the standard JPA
 * lookup strategy, created for the same lookup key and held as a fallback. Instances come only
 * from the static factory, because the constructor is private.
 */
package com.callevex.scrdc.frame.jpaext.query;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;

import java.lang.reflect.Method;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.provider.PersistenceProvider;
import org.springframework.data.jpa.repository.query.EscapeCharacter;
import org.springframework.data.jpa.repository.query.JpaQueryLookupStrategy;
import org.springframework.data.jpa.repository.query.JpaQueryMethodFactory;
import org.springframework.data.jpa.repository.query.SqlIdJpaQuery;
import org.springframework.data.projection.ProjectionFactory;
import org.springframework.data.repository.core.NamedQueries;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.query.QueryLookupStrategy;
import org.springframework.data.repository.query.QueryMethodEvaluationContextProvider;
import org.springframework.data.repository.query.RepositoryQuery;
import org.springframework.expression.spel.standard.SpelExpressionParser;

/**
 * 带 {@link SqlId} 的方法由 SqlIdJpaQuery 执行, 其余方法交给 Spring Data JPA 自身的查询策略
 */
public class SqlIdQueryLookupStrategy implements QueryLookupStrategy {
    /**
     * One SpEL parser is shared by every SqlIdJpaQuery that this strategy creates.
     */
    private static final SpelExpressionParser PARSER = new SpelExpressionParser();

    private final EntityManager em;
    private final JpaQueryMethodFactory queryMethodFactory;
    private final QueryLookupStrategy jpaLookupStrategy;

    private SqlIdQueryLookupStrategy(EntityManager em, JpaQueryMethodFactory queryMethodFactory,
                                     QueryLookupStrategy jpaLookupStrategy) {
        this.em = em;
        this.queryMethodFactory = queryMethodFactory;
        this.jpaLookupStrategy = jpaLookupStrategy;
    }

    /**
     * The standard strategy is built from the entity manager, the method factory, the lookup key,
     * the evaluation context provider and the escape character, and is kept for all methods
     * without SqlId.
     */
    public static QueryLookupStrategy create(EntityManager em, JpaQueryMethodFactory queryMethodFactory,
                                             Key key, PersistenceProvider extractor,
                                             QueryMethodEvaluationContextProvider evaluationContextProvider,
                                             EscapeCharacter escape) {
        return new SqlIdQueryLookupStrategy(em, queryMethodFactory,
                JpaQueryLookupStrategy.create(em, queryMethodFactory, key, evaluationContextProvider, escape));
    }

    @Override
    public RepositoryQuery resolveQuery(Method method, RepositoryMetadata metadata, ProjectionFactory factory,
                                        NamedQueries namedQueries) {
        // A method with SqlId skips named-query lookup and query derivation entirely, so its query
        // comes only from SqlIdJpaQuery.
        if (method.getAnnotation(SqlId.class) != null) {
            return new SqlIdJpaQuery(queryMethodFactory.build(method, metadata, factory), em, PARSER, method);
        }
        // namedQueries is passed on only on this path, and the SqlId path never consults it.
        return jpaLookupStrategy.resolveQuery(method, metadata, factory, namedQueries);
    }
}
