/*
 * One drop-down option of a cell format parameter: key is the option's index, text its label.
 */
package com.callevex.scrdc.frame.report.report.common;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CellComboData implements Serializable {

    private String key;

    private String text;
}
