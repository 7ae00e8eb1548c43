/*
 * Generic pair that is set only through its all-arguments constructor and has no setters.
 */
package com.callevex.scrdc.frame.webframe.msg;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 键值对：key 为显示名称，value 为值
 */
@Getter
@AllArgsConstructor
public class KVTuple<K, V> {

    private K key;

    private V value;
}
