/*
 * Uniform JSON envelope with a success flag, a message and an optional payload; the static
 * factories cover the success and error combinations.
 */
package com.callevex.scrdc.frame.webframe.core.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * JSON 返回结果
 */
@Getter
@Setter
@NoArgsConstructor
public class JsonResult<T> {

    private boolean success;

    private String msg;

    private T data;

    public JsonResult(boolean success, String msg, T data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public static <T> JsonResult<T> success() {
        return new JsonResult<>(true, null, null);
    }

    public static <T> JsonResult<T> success(String msg) {
        return new JsonResult<>(true, msg, null);
    }

    /**
     * A String argument picks success(String msg) instead, so a String payload needs success(null,
     * data).
     */
    public static <T> JsonResult<T> success(T data) {
        return new JsonResult<>(true, null, data);
    }

    public static <T> JsonResult<T> success(String msg, T data) {
        return new JsonResult<>(true, msg, data);
    }

    public static <T> JsonResult<T> error(String msg) {
        return new JsonResult<>(false, msg, null);
    }

    public static <T> JsonResult<T> error(String msg, Exception e) {
        // Joins both parts, for example "Save failed" with an exception message "timeout" gives
        // "Save failed: timeout"; a null exception message shows as "null".
        return new JsonResult<>(false, msg + ": " + e.getMessage(), null);
    }

    public static <T> JsonResult<T> error(Throwable e) {
        // The message is the throwable's own message, which may be null.
        return new JsonResult<>(false, e.getMessage(), null);
    }
}
