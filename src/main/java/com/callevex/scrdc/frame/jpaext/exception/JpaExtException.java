/*
 * Unchecked exception that genSqlScript throws when no template matches a sqlId.
 */
package com.callevex.scrdc.frame.jpaext.exception;

public class JpaExtException extends RuntimeException {

    public JpaExtException(String message) {
        super(message);
    }
}
