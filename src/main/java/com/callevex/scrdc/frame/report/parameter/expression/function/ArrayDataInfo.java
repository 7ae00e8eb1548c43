/*
 * Computes summary statistics (sum, average, maximum, minimum and element count) for every
 * primitive array type, for Object arrays and for any Iterable, and returns them in a DataInfo.
 * Each array overload widens its elements to double and tracks the running sum, maximum and
 * minimum in one pass. When needCalc is false, only the count is filled in. The Iterable overload
 * ignores that flag, always computes everything, and rejects an empty input instead of dividing by
 * zero.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 基本类型数据信息
 *
 */
public class ArrayDataInfo {
    /**
     * Each element is widened to double and folded into the sum, maximum and minimum in a single
     * loop; for example, [3, -1, 4] gives sum 6, average 2.0, maximum 4 and minimum -1.
     */
    public static DataInfo dataInfo(byte[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            // Maximum starts at the most negative finite double and minimum at the largest one, so
            // the first element replaces both. For an empty array they stay at these starting
            // values.
            double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (byte b : arr) {
                double d = b;
                sum += d;
                max = d > max ? d : max;
                min = d < min ? d : min;
            }

            info.sumInfo(sum);
            // An empty array makes this 0.0 / 0 in double arithmetic, so the average becomes NaN
            // rather than throwing.
            info.avgInfo(sum / arr.length);
            info.maxInfo(max);
            info.minInfo(min);
        }

        // The count is set whether or not needCalc is true, so callers that only need the length
        // skip the loop entirely.
        info.countInfo(arr.length);
        return info;
    }

    public static DataInfo dataInfo(short[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (short b : arr) {
                double d = b;
                sum += d;
                max = d > max ? d : max;
                min = d < min ? d : min;
            }

            info.sumInfo(sum);
            info.avgInfo(sum / arr.length);
            info.maxInfo(max);
            info.minInfo(min);
        }

        info.countInfo(arr.length);
        return info;
    }

    public static DataInfo dataInfo(int[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            // The lambda can only capture effectively final locals, so the running minimum and
            // maximum live in AtomicReference holders that the mapping step updates while the
            // stream sums the values sequentially.
            AtomicReference<Double> min = new AtomicReference<>(Double.MAX_VALUE);
            AtomicReference<Double> max = new AtomicReference<>(-Double.MAX_VALUE);
            double sum = Arrays.stream(arr).mapToDouble(i -> {
                Double d = new Double(i);
                max.set(d > max.get() ? d : max.get());
                min.set(d < min.get() ? d : min.get());
                return d;
            }).sum();
            info.sumInfo(sum);
            info.avgInfo(sum / arr.length);
            info.maxInfo(max.get());
            info.minInfo(min.get());
        }

        info.countInfo(arr.length);
        return info;
    }

    public static DataInfo dataInfo(long[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            AtomicReference<Double> min = new AtomicReference<>(Double.MAX_VALUE);
            AtomicReference<Double> max = new AtomicReference<>(-Double.MAX_VALUE);
            // Longs with a magnitude beyond 2^53 are rounded when they become double, so the sum,
            // maximum and minimum can differ slightly from the exact long values.
            double sum = Arrays.stream(arr).mapToDouble(i -> {
                Double d = new Double(i);
                max.set(d > max.get() ? d : max.get());
                min.set(d < min.get() ? d : min.get());
                return d;
            }).sum();
            info.sumInfo(sum);
            info.avgInfo(sum / arr.length);
            info.maxInfo(max.get());
            info.minInfo(min.get());
        }

        info.countInfo(arr.length);
        return info;
    }

    public static DataInfo dataInfo(float[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (float b : arr) {
                double d = b;
                sum += d;
                max = d > max ? d : max;
                min = d < min ? d : min;
            }

            info.sumInfo(sum);
            info.avgInfo(sum / arr.length);
            info.maxInfo(max);
            info.minInfo(min);
        }

        info.countInfo(arr.length);
        return info;
    }

    public static DataInfo dataInfo(double[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            AtomicReference<Double> min = new AtomicReference<>(Double.MAX_VALUE);
            AtomicReference<Double> max = new AtomicReference<>(-Double.MAX_VALUE);
            // A NaN element makes both comparisons false, so it leaves the maximum and minimum
            // unchanged while the sum becomes NaN.
            double sum = Arrays.stream(arr).map(d -> {
                max.set(d > max.get() ? d : max.get());
                min.set(d < min.get() ? d : min.get());
                return d;
            }).sum();
            info.sumInfo(sum);
            info.avgInfo(sum / arr.length);
            info.maxInfo(max.get());
            info.minInfo(min.get());
        }

        info.countInfo(arr.length);
        return info;
    }

    public static DataInfo dataInfo(boolean[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (boolean b : arr) {
                // true counts as 1 and false as 0; for example, [true, false, true] gives sum 2,
                // average about 0.667, maximum 1 and minimum 0.
                double d = b ? 1 : 0;
                sum += d;
                max = d > max ? d : max;
                min = d < min ? d : min;
            }

            info.sumInfo(sum);
            info.avgInfo(sum / arr.length);
            info.maxInfo(max);
            info.minInfo(min);
        }

        info.countInfo(arr.length);
        return info;
    }

    public static DataInfo dataInfo(char[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (char b : arr) {
                // Each char contributes its UTF-16 code unit value, so 'A' adds 65.
                double d = b;
                sum += d;
                max = d > max ? d : max;
                min = d < min ? d : min;
            }

            info.sumInfo(sum);
            info.avgInfo(sum / arr.length);
            info.maxInfo(max);
            info.minInfo(min);
        }

        info.countInfo(arr.length);
        return info;
    }

    public static DataInfo dataInfo(Object[] arr, boolean needCalc) {
        DataInfo info = new DataInfo();

        if (needCalc) {
            double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (Object b : arr) {
                // Each element is turned into text and parsed, so an Integer 5 or the String "2.5"
                // both work, while a null element becomes "null" and makes Double.valueOf throw
                // NumberFormatException.
                double d = Double.valueOf(String.valueOf(b));
                sum += d;
                max = d > max ? d : max;
                min = d < min ? d : min;
            }

            info.sumInfo(sum);
            info.avgInfo(sum / arr.length);
            info.maxInfo(max);
            info.minInfo(min);
        }

        info.countInfo(arr.length);
        return info;
    }

    /**
     * The element count is not known in advance, so it is tallied during iteration alongside the
     * sum and the extremes. Every element goes through the same text parse as the Object array
     * overload.
     */
    public static DataInfo dataInfo(Iterable<?> val) {
        Iterator<?> it = val.iterator();
        long count = 0;
        double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        while (it.hasNext()) {
            Object result = it.next();
            double d = Double.valueOf(String.valueOf(result));
            sum += d;
            max = d > max ? d : max;
            min = d < min ? d : min;
            count++;
        }

        DataInfo info = new DataInfo();
        info.sumInfo(sum);
        // The check comes after the loop, so an empty Iterable still walks its iterator once and
        // then throws ArithmeticException before the average is set.
        if (count == 0)
            throw new ArithmeticException("除数不能为0!");
        info.avgInfo(sum / count);
        info.setCount(count);
        info.maxInfo(max);
        info.minInfo(min);
        return info;
    }
}
