/*
 * Serves the per-thread map that ParamData binds through addSessionDataSet, sharing ParamData's
 * ThreadLocal.
 */
package com.callevex.scrdc.frame.report.parameter.data.provider;

import com.callevex.scrdc.frame.report.parameter.data.DataProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionDataSetProvider implements DataProvider {
    private ThreadLocal<Map<String,Object>> tl;

    public SessionDataSetProvider(ThreadLocal<Map<String,Object>> tl){
        this.tl = tl;
    }
    @Override
    public Map<String, Object> provide(String layout, String report) {
        Map<String,Object> map = tl.get();
        // With nothing bound, an empty map is created and bound, so later writes to the returned
        // map persist for the thread.
        if(null == map){
            map = new HashMap<>();
            tl.set(map);
        }
        return map;
    }

    @Override
    public Set<String> dataKeys(String layout, String report) {
        Map<String,Object> map = tl.get();
        if(null == map){
            // Returns an empty set, not null, so the source is recorded under no key.
            return Collections.emptySet();
        }
        return map.keySet();
    }
}
