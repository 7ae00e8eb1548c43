/*
 * Hibernate identifier generator that returns snowflake-style long ids from a single
 * SnowFlakeWorker, built when Hibernate configures the generator.
 */
package com.callevex.scrdc.frame.webframe.core.config.id;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.Type;

/**
 * 流程相关表主键生成器
 */
public class SnowFlakeIdGenerator implements IdentifierGenerator, Configurable {

    private SnowFlakeWorker worker;

    @Override
    public void configure(final Type type, final Properties properties, final ServiceRegistry serviceRegistry)
            throws MappingException {
        // The mapping type and properties are ignored; every generator built here uses data-center
        // id 0.
        worker = new SnowFlakeWorker(0);
    }

    @Override
    public Serializable generate(final SharedSessionContractImplementor sharedSessionContractImplementor,
            final Object object) throws HibernateException {

        // configure must have run first, or worker is still null.
        return worker.nextId();

    }

}
