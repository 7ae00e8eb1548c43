/*
 * Numeric literal node keeping its integer and fraction parts beside the full text. getValue
 * parses the text as a Long when fractionPart is null and as a Double otherwise, so 12 gives 12L
 * and 1.5 gives 1.5.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class NumberNode extends Node {

    private String integerPart;

    private String fractionPart;

    public NumberNode() {
        this.type = NodeType.NUMBER;
    }

    @Override
    public Object getValue() {
        if (null == fractionPart) {
            return Long.parseLong(text);
        }
        return Double.parseDouble(text);
    }
}
