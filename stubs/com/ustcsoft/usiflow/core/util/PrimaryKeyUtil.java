/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.core.util;

/**
 * New keys: milliseconds since 2020-01-01 shifted left by 10 bits, strictly increasing in this JVM
 * (about 15 digits, so browsers keep them exact). The key name is not used: one sequence serves all.
 */
public final class PrimaryKeyUtil {
    private static final long EPOCH = 1577836800000L;
    private static long last;

    private PrimaryKeyUtil() {
    }

    public static synchronized long getPrimaryKey(String name) {
        last = Math.max((System.currentTimeMillis() - EPOCH) << 10, last + 1);
        return last;
    }
}
