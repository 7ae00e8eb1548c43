/*
 * Enumerates the kinds of message receivers, each with a numeric code and a display label. The
 * code is stored on templates and pending entries. valueOf(int) maps codes back to constants, and
 * toKVTuples exposes the label and code pairs in declaration order.
 */
package com.callevex.scrdc.frame.webframe.msg;

public enum MsgTargetType {
    ALL(0, "所有人"),
    ORG(1, "组织结构"),
    DEP(2, "部门"),
    USER(3, "用户"),
    ROLE(4, "角色")
    ;

    int code;

    String name;

    MsgTargetType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Unmapped codes fall back to ALL, so valueOf(7) returns ALL rather than failing.
     */
    public static MsgTargetType valueOf(int code) {
        switch (code) {
            case 1:
                return ORG;
            case 2:
                return DEP;
            case 3:
                return USER;
            case 4:
                return ROLE;
            case 0:
            default:
                return ALL;
        }
    }

    public static KVTuple[] toKVTuples() {
        MsgTargetType[] arr = MsgTargetType.values();
        KVTuple[] tuples = new KVTuple[arr.length];
        for (int i = 0; i < tuples.length; i++) {
            tuples[i] = new KVTuple(arr[i].name, arr[i].code);
        }
        return tuples;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
