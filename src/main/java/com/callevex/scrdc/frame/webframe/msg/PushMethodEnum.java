/*
 * Lists the delivery channels for messages with their numeric codes and labels. It offers code
 * validation with legalCode, lenient lookup with valueOf(int) and a label and code listing.
 */
package com.callevex.scrdc.frame.webframe.msg;

public enum PushMethodEnum {
    ON_SITE(1, "站内消息"),
    EMAIL(2, "邮件"),
    SMS(3, "短信")
    ;
    int code;

    String name;

    PushMethodEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static KVTuple[] toKVTuples() {
        PushMethodEnum[] arr = values();
        KVTuple[] tuples = new KVTuple[arr.length];
        for (int i = 0; i < tuples.length; i++) {
            tuples[i] = new KVTuple(arr[i].name, arr[i].code);
        }
        return tuples;
    }

    /**
     * Linear scan over all constants; true only for codes 1 to 3.
     */
    public static boolean legalCode(int code) {
        for (PushMethodEnum pm : values()) {
            if (pm.code == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown codes default to ON_SITE, so callers wanting to reject them should check legalCode
     * first.
     */
    public static PushMethodEnum valueOf(int code) {
        for (PushMethodEnum pm : values()) {
            if (pm.code == code) {
                return pm;
            }
        }
        return ON_SITE;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
