/*
 * Process-wide entry point for resolving a report parameter by name. A lazily built single
 * instance registers seven sources in a ParamDataSet, and the lowest priority number wins: session
 * 0, report 1, layout 2, global 3, url 4, user 5, external 6. Session values live in a ThreadLocal
 * owned here, and external values live in one shared provider fed by addDataSet.
 */
package com.callevex.scrdc.frame.report.parameter.data;

import com.callevex.scrdc.frame.report.parameter.data.provider.ExternalDataSetProvider;
import com.callevex.scrdc.frame.report.parameter.data.provider.GlobalParamDataProvider;
import com.callevex.scrdc.frame.report.parameter.data.provider.LayoutParamDataProvider;
import com.callevex.scrdc.frame.report.parameter.data.provider.LoginUserParamDataProvider;
import com.callevex.scrdc.frame.report.parameter.data.provider.ReportParamDataProvider;
import com.callevex.scrdc.frame.report.parameter.data.provider.SessionDataSetProvider;
import com.callevex.scrdc.frame.report.parameter.data.provider.UrlParamDataProvider;

import java.util.Map;
import java.util.Objects;

/**
 * 参数数据集合类
 */
public class ParamData {
    /**
     * Volatile, so a thread that skips the lock still sees a fully initialised instance.
     */
    private static volatile ParamData inst = null;
    private ParamDataSet dataSet;
    private ThreadLocal<Map<String, Object>> tl;

    public static ParamData get() {
        if (null == inst) {
            synchronized (ParamData.class) {
                if (null == inst) {
                    ParamData data = new ParamData();
                    // The ThreadLocal is created before init and before publication, and the
                    // session item reads it each time its provider is built.
                    data.tl = new ThreadLocal<Map<String, Object>>();
                    data.init();
                    // Published only after init, so other threads never obtain an instance without
                    // its data set.
                    inst = data;
                }
            }
        }
        return inst;
    }

    public boolean contains(String key, String layout, String report) {
        return dataSet.contains(key, layout, report);
    }

    /**
     * Public and re-runnable: calling it again replaces the data set, dropping the external
     * provider and everything added through addDataSet.
     */
    public void init() {
        dataSet = new ParamDataSet();
        dataSet.addDataItem(new ParamDataItem() {
            @Override
            public String itemName() {
                return "report";
            }

            @Override
            public DataProvider provider() {
                return new ReportParamDataProvider();
            }

            @Override
            public int priority() {
                return 1;
            }
        });
        dataSet.addDataItem(new ParamDataItem() {
            @Override
            public String itemName() {
                return "layout";
            }

            @Override
            public DataProvider provider() {
                return new LayoutParamDataProvider();
            }

            @Override
            public int priority() {
                return 2;
            }
        });
        dataSet.addDataItem(new ParamDataItem() {
            @Override
            public String itemName() {
                return "global";
            }

            @Override
            public DataProvider provider() {
                return new GlobalParamDataProvider();
            }

            @Override
            public int priority() {
                return 3;
            }
        });
        dataSet.addDataItem(new ParamDataItem() {
            @Override
            public String itemName() {
                return "url";
            }

            @Override
            public DataProvider provider() {
                return new UrlParamDataProvider();
            }

            @Override
            public int priority() {
                return 4;
            }
        });
        dataSet.addDataItem(new ParamDataItem() {
            @Override
            public String itemName() {
                return "user";
            }

            @Override
            public DataProvider provider() {
                return new LoginUserParamDataProvider();
            }

            @Override
            public int priority() {
                return 5;
            }
        });
        dataSet.addDataItem(new ParamDataItem() {
            // 外部数据集需保留已添加的数据,故共用同一个提供者
            private final DataProvider provider = new ExternalDataSetProvider();

            @Override
            public String itemName() {
                return "external";
            }

            @Override
            public DataProvider provider() {
                return provider;
            }

            @Override
            public int priority() {
                return 6;
            }
        });
        dataSet.addDataItem(new ParamDataItem() {
            @Override
            public String itemName() {
                return "session";
            }

            @Override
            public DataProvider provider() {
                // A new provider is built per call, but all of them share this ThreadLocal, so the
                // session map persists per thread.
                return new SessionDataSetProvider(tl);
            }

            // Priority 0 makes session values override every other source holding the same key.
            @Override
            public int priority() {
                return 0;
            }
        });
    }

    /**
     * Binds the map to the current thread only, and it stays bound until removeSessionDataSet,
     * including on a reused pool thread.
     */
    public void addSessionDataSet(Map<String, Object> map) {
        tl.set(map);
    }

    public void removeSessionDataSet() {
        tl.remove();
    }

    public void addDataSet(String layout, String report, Map<String, Object> map) {
        Objects.requireNonNull(map, "数据集不能为null");
        // Goes through the registered item rather than a new provider, so data lands in the one
        // retained external provider; a blank layout or report falls into its default buckets.
        ParamDataItem item = dataSet.getItems().get("external");
        item.provider().add(layout, report, map);
    }

    /**
     * getParamData takes report before layout, so the two are passed in that order. The result is
     * null when the chosen source's map lacks the key.
     */
    public Object get(String key, String layout, String report) {
        return dataSet.getParamData(key, report, layout);
    }

    /**
     * Private, so get() is the only way to obtain the instance.
     */
    private ParamData() {

    }
}
