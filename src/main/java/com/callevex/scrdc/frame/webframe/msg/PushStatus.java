/*
 * Lifecycle states of a push instance, with numeric codes and labels. valueOf(int) scans the
 * constants and returns NEW for any code not matched, such as 5.
 */
package com.callevex.scrdc.frame.webframe.msg;

public enum PushStatus {
    NEW(0, "未开始"),
    PUSHINNG(1, "正在推送"),
    COMPLETED(2, "推送完成")
    ;

    int code;
    String name;

    PushStatus(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static PushStatus valueOf(int code) {
        for (PushStatus ps : values()) {
            if (ps.code == code) {
                return ps;
            }
        }
        return NEW;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
