/*
 * Mutable text/value pair for one dropdown option, built either empty or with both fields at once.
 */
package com.callevex.scrdc.frame.webframe.core.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 下拉框选项
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class UiComboNode {

    private String text;

    private String value;
}
