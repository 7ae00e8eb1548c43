/*
 * Registers a Spring bean whose creation calls Functions.init with the configured custom function
 * path, or "class/" when the property is unset; the returned int carries no meaning.
 */
package com.callevex.scrdc.frame.report.config;

import com.callevex.scrdc.frame.report.parameter.expression.function.Functions;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ParameterConfig {

    @Value("${expression.function.custom.path:#{'class/'}}")
    private String functionPath;

    @Bean
    public int initFunctions() {
        Functions.init(functionPath);
        return 0;
    }
}
