package com.callevex.scrdc.frame.report.parameter.data;

/**
 * 数据项
 *  按不同来源将数据分成若干个项
 */
public interface ParamDataItem {
    /**
     * 项名称
     * @return
     */
    String itemName();

    /**
     * 项数据集提供者
     * @return
     */
    DataProvider provider();

    /**
     * 项数据优先级:1最高,2次之,以此类推.数值越小，优先级越高
     * @return
     */
    int priority();
}
