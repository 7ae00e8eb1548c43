/*
 * Acts as a switch built from a map. Create it with builder(), register branches and an optional
 * default, then call determine, which runs the matching Operation. Without a default, an unmatched
 * condition runs a no-op.
 */
package com.callevex.scrdc.frame.report.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 模拟switch
 */
public class SwitchConsumer<T> {

    private SwitchConsumer() {

    }

    /**
     * Matching uses equals and hashCode. Registering the same condition again replaces its earlier
     * operation.
     */
    private Map<T, Operation> map = new HashMap<>();
    private Operation defBranch = () -> {
    };

    public static <T> SwitchConsumer<T> builder() {
        return new SwitchConsumer<>();
    }

    /**
     * 判断条件
     *
     * @param condition 条件
     */
    public void determine(T condition) {
        // A null condition runs the default unless null was registered through the varargs branch.
        map.getOrDefault(condition, defBranch).operation();
    }

    /**
     * 设置默认的分支
     *
     * @param operation 默认操作
     * @return SwitchConsumer
     */
    public SwitchConsumer<T> defaultBranch(Operation operation) {
        this.defBranch = operation;
        return this;
    }

    /**
     * 分支
     *
     * @param condition 条件
     * @param operation 操作
     * @return SwitchConsumer
     */
    public SwitchConsumer<T> branch(T condition, Operation operation) {
        Objects.requireNonNull(condition);
        map.put(condition, operation);
        return this;
    }


    /**
     * 多条件共用分支
     *
     * @param conditions 条件
     * @return SwitchConsumer
     */
    public SwitchConsumer<T> branch(Operation operation, T... conditions) {
        // Only the array is null-checked, and null elements become null keys. For example,
        // branch(op, "a", "b") maps both "a" and "b" to op.
        Objects.requireNonNull(conditions);
        Arrays.stream(conditions).forEach(c -> {
            map.put(c, operation);
        });
        return this;
    }
}
