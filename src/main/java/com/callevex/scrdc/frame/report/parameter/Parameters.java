/*
 * Wraps one shared TextParser in a lazily created singleton and turns each parse of report text
 * into a ParseResult instead of a thrown exception. Callers get the instance from getParser, then
 * call parse. For the length of one parse, parse places the caller's params in ParamData's session
 * data set. A finally block removes them, so they are cleared whether the parse succeeds or fails.
 */
package com.callevex.scrdc.frame.report.parameter;

import com.callevex.scrdc.frame.report.parameter.data.ParamData;
import com.callevex.scrdc.frame.report.parameter.expression.PreparseStrategy;
import com.callevex.scrdc.frame.report.parameter.expression.TextParser;
import com.callevex.scrdc.frame.report.parameter.expression.delimiter.Delimiter;
import com.callevex.scrdc.frame.report.parameter.expression.exception.VariableMissingException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Parameters {

    private static final Logger LOG = LoggerFactory.getLogger(Parameters.class);

    /**
     * volatile, so that a thread reading inst outside the lock in getParser sees a fully built
     * instance.
     */
    private static volatile Parameters inst;

    private TextParser parser;

    public static Parameters getParser() {
        if (null == inst) {
            synchronized (Parameters.class) {
                if (null == inst) {
                    // The instance is built in tmp and assigned to inst last, so no thread can see
                    // an instance whose parser is still null.
                    Parameters tmp = new Parameters();
                    tmp.parser = new TextParser();
                    inst = tmp;
                }
            }
        }
        return inst;
    }

    public ParseResult parse(String layoutCode, String reportCode, final String text, Map<String, Object> params, Delimiter... delimiters) {
        LOG.info(text);
        ParseResult parseResult = new ParseResult();

        ParamData.get().addSessionDataSet(params);
        try {
            // The preparse strategy is always CONTINUE_WHEN_FAIL, and the delimiters are forwarded
            // as given, possibly none.
            String result = this.parser.parseText(text, layoutCode, reportCode, PreparseStrategy.CONTINUE_WHEN_FAIL, delimiters);
            parseResult.setResult(result);
            parseResult.setStatus(ParseStatus.SUCCESS);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            // Missing variables give MISSING_PARAM with the exception's variable list as result;
            // any other exception gives OTHER_EXCEPTION with its message as result.
            if (e instanceof VariableMissingException) {
                VariableMissingException vme = (VariableMissingException) e;
                parseResult.setResult(vme.getVariables());
                parseResult.setStatus(ParseStatus.MISSING_PARAM);
                return parseResult;
            } else {
                parseResult.setStatus(ParseStatus.OTHER_EXCEPTION);
                parseResult.setResult(e.getMessage());
                return parseResult;
            }
        } finally {
            ParamData.get().removeSessionDataSet();
        }
        return parseResult;
    }
}
