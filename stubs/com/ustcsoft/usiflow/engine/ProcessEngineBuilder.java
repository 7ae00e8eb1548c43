/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine;

import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** Builds an engine on the context's DataSource and IProcessInstanceRepository bean. */
public class ProcessEngineBuilder {
    private final ApplicationContext context;

    public ProcessEngineBuilder(ApplicationContext context) {
        this.context = context;
    }

    public ProcessEngine buildProcessEngine() {
        return new ProcessEngine(new JdbcTemplate(context.getBean(DataSource.class)),
                context.getBean(IProcessInstanceRepository.class));
    }
}
