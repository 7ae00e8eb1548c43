/*
 * Holds one public string constant that other code can reference as the generator name.
 */
package com.callevex.scrdc.workflow.config.id;

/**
 * id generator
 *
 */
public class IDGenerator {

    public static final String ID_GENERATOR = "snowflake16";

}
