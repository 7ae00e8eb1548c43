/*
 * Provider that answers nothing: provide and dataKeys both return null, which ParamDataSet treats
 * as a source with no keys.
 */
package com.callevex.scrdc.frame.report.parameter.data.provider;

import com.callevex.scrdc.frame.report.parameter.data.DataProvider;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSetDataProvider implements DataProvider {
    private static final Logger LOG = LoggerFactory.getLogger(DataSetDataProvider.class);
    @Override
    public Map<String, Object> provide(String layout, String report) {
        // Logs the layout as the message pattern, with report as its argument.
        LOG.info(layout,report);
        return null;
    }

    @Override
    public Set<String> dataKeys(String layout, String report) {
        return null;
    }
}
