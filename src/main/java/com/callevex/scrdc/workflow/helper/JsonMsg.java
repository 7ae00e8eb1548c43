package com.callevex.scrdc.workflow.helper;

import lombok.Data;

/**
 * 操作结果 {success, msg, o}
 */
@Data
public class JsonMsg {
    private boolean success = true;
    private String msg;
    private Object o;
}
