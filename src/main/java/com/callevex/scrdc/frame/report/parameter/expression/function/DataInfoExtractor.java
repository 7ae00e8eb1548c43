/*
 * Turns an arbitrary value into a DataInfo by checking its runtime type. Null yields the default
 * value everywhere, and a single String or number yields a one-element summary. String arrays are
 * parsed leniently, falling back to defVal, and other arrays and Iterables are delegated to
 * ArrayDataInfo. The enable methods set flags that only array inputs consult, deciding whether sum
 * and extremes are computed or only the count.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基本信息提取
 *
 */
public class DataInfoExtractor {
    private static final Logger LOG = LoggerFactory.getLogger(DataInfoExtractor.class);

    private Object val;

    private double defVal;

    /**
     * Any flag set to true triggers the full calculation for arrays; the flags are never consulted
     * for null, scalar or Iterable values.
     */
    private boolean sum, avg, max, min;

    public DataInfo getDataInfo() {
        if (null == val) {
            return def();
        } else if (val instanceof String) {
            // An unparsable string does not fail; it becomes defVal, so "abc" with defVal 0 yields
            // sum, average, maximum and minimum of 0 and a count of 1.
            return single(evalString((String) val, defVal));
        } else if (val instanceof Integer) {
            return single(new Double((int) val));
        } else if (val instanceof Long) {
            return single(new Double((long) val));
        } else if (val instanceof Float) {
            return single(new Double((float) val));
        } else if (val instanceof Double) {
            return single((double) val);
        }

        // Scalar wrappers other than Integer, Long, Float and Double, such as Short or Byte, are
        // neither arrays nor Iterable, so they reach the final exception.
        Class<?> clazz = val.getClass();
        if (clazz.isArray()) {
            // String arrays are checked before the general Object array path so their elements get
            // the defVal fallback instead of a parse exception.
            if (val instanceof String[]) {
                return evalStrArr((String[]) val, defVal);
            }

            boolean needCalc = sum || avg || max || min;

            Class<?> componentType = clazz.getComponentType();
            if (componentType.isPrimitive()) {
                if (componentType == byte.class) {
                    return ArrayDataInfo.dataInfo((byte[]) val, needCalc);
                } else if (componentType == short.class) {
                    return ArrayDataInfo.dataInfo((short[]) val, needCalc);
                } else if (componentType == int.class) {
                    return ArrayDataInfo.dataInfo((int[]) val, needCalc);
                } else if (componentType == long.class) {
                    return ArrayDataInfo.dataInfo((long[]) val, needCalc);
                } else if (componentType == float.class) {
                    return ArrayDataInfo.dataInfo((float[]) val, needCalc);
                } else if (componentType == double.class) {
                    return ArrayDataInfo.dataInfo((double[]) val, needCalc);
                } else if (componentType == boolean.class) {
                    return ArrayDataInfo.dataInfo((boolean[]) val, needCalc);
                } else if (componentType == char.class) {
                    return ArrayDataInfo.dataInfo((char[]) val, needCalc);
                }
            }

            // Any non-primitive array, such as Integer[] or BigDecimal[], is handled element by
            // element through its string form.
            return ArrayDataInfo.dataInfo((Object[]) val, needCalc);
        } else if (val instanceof Iterable) {
            return ArrayDataInfo.dataInfo((Iterable<?>) val);
        }

        throw new RuntimeException("数据类型无法识别");
    }

    private DataInfo evalStrArr(String[] arr, double defVal) {
        DataInfo info = new DataInfo();

        if (this.sum || this.avg || this.max || this.min) {
            double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (String val : arr) {
                double d = evalString(val, defVal);
                sum += d;
                max = d > max ? d : max;
                min = d < min ? d : min;
            }

            info.sumInfo(sum);
            // Unlike the ArrayDataInfo overloads, an empty String array gets defVal as its average
            // instead of NaN.
            info.avgInfo(arr.length == 0 ? defVal : sum / arr.length);
            info.maxInfo(max);
            info.minInfo(min);
        }

        info.countInfo(arr.length);
        return info;
    }

    /**
     * Any parse failure, including a null element, which makes Double.valueOf throw, is logged and
     * replaced by defVal.
     */
    private double evalString(String val, double defVal) {
        try {
            return Double.valueOf(val);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            return defVal;
        }
    }

    public DataInfoExtractor(Object val, double defVal) {
        this.val = val;
        this.defVal = defVal;
    }

    /**
     * A null value reports a count of 0 but still places defVal in sum, average, maximum and
     * minimum.
     */
    private DataInfo def() {
        return new DataInfo()
                .sumInfo(defVal)
                .countInfo(0L)
                .avgInfo(defVal)
                .maxInfo(defVal)
                .minInfo(defVal);
    }

    private DataInfo single(double d) {
        return new DataInfo()
                .sumInfo(d)
                .countInfo(1L)
                .avgInfo(d)
                .maxInfo(d)
                .minInfo(d);
    }

    public DataInfoExtractor enableSum() {
        this.sum = true;
        return this;
    }

    public DataInfoExtractor enableAvg() {
        this.avg = true;
        return this;
    }

    public DataInfoExtractor enableMax() {
        this.max = true;
        return this;
    }

    public DataInfoExtractor enableMin() {
        this.min = true;
        return this;
    }
}
