/*
 * Holds what Parameters.parse produced: a status, plus a result that is the parsed text, the
 * missing variables or an error message.
 */
package com.callevex.scrdc.frame.report.parameter;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ParseResult {
    @Getter
    private ParseStatus status;
    @Getter
    private Object result;

    public void setStatus(final ParseStatus status) {
        this.status = status;
    }

    public void setResult(final Object result) {
        this.result = result;
    }
}
