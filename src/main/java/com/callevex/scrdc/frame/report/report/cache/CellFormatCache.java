/*
 * Builds a registry of cell format plugins at class load by scanning the report package for
 * ICellFormat implementations. Each class carrying CellFormatAnno becomes a CellFormatInfo, and
 * its parameter list is read from the annotated fields of the annotation's parameter class. The
 * results are stored in CFIMAP under the implementation's class name. The three static helpers can
 * also be called directly to describe a single class or field.
 */
package com.callevex.scrdc.frame.report.report.cache;

import cn.hutool.core.util.ClassUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.callevex.scrdc.frame.report.report.ICellFormat;
import com.callevex.scrdc.frame.report.report.common.CellComboData;
import com.callevex.scrdc.frame.report.report.common.CellFormatAnno;
import com.callevex.scrdc.frame.report.report.common.CellFormatInfo;
import com.callevex.scrdc.frame.report.report.common.CellFormatParam;
import com.callevex.scrdc.frame.report.report.common.CellFormatParamAnno;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;

public class CellFormatCache {

    protected final static Log LOGGER = LogFactory.get();

    public static final String BASE_PACKAGE = "com.callevex.scrdc.frame.report.report";

    public static final int CELL_TYPE_STRING = 0;
    public static final int CELL_TYPE_INT = 1;
    public static final int CELL_TYPE_DOUBLE = 2;
    public static final int CELL_TYPE_DATE = 3;
    public static final int CELL_TYPE_COMBOX = 4;

    //单元格格式CACHE
    public static Map<String, CellFormatInfo> CFIMAP = new HashMap<>();

    static {
        // Any exception during the scan is logged and swallowed, so CFIMAP keeps whatever entries
        // were added before it and the class still loads.
        try {
            for (Class cl : ClassUtil.scanPackageBySuper(BASE_PACKAGE, ICellFormat.class)) {
                // Interfaces extending ICellFormat are skipped. Abstract classes go through, but
                // only annotated classes produce an entry.
                if (!cl.isInterface()) {
                    CellFormatInfo cellFormatInfo = getPluginInfo(cl);
                    //未标注CellFormatAnno的实现类跳过
                    if (cellFormatInfo != null) {
                        // Keyed by the fully qualified class name, so each implementation appears
                        // once.
                        CFIMAP.put(cellFormatInfo.getPluginClassName(), cellFormatInfo);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error(e, "根据接口类获取实现类失败！");
        }
    }

    /**
     * Returns null when the class lacks CellFormatAnno. pluginClass is set to the annotation's
     * paramsVo class, not to clazz itself.
     */
    public static CellFormatInfo getPluginInfo(Class<?> clazz) {
        CellFormatAnno anno = clazz.getAnnotation(CellFormatAnno.class);
        if (anno != null) {
            CellFormatInfo cellFormatInfo = new CellFormatInfo();
            cellFormatInfo.setPluginIdentifier(anno.id());
            cellFormatInfo.setPluginName(anno.name());
            cellFormatInfo.setPluginClassName(clazz.getName());
            cellFormatInfo.setOrder(anno.order());

            Class<?> paramsclass = anno.paramsVo();
            //获取插件参数信息
            if (paramsclass != null) {
                cellFormatInfo.setPluginClass(anno.paramsVo());
                List<CellFormatParam> paramsList = getPluginParams(paramsclass);
                cellFormatInfo.setParamsList(paramsList);
            }
            return cellFormatInfo;
        }
        return null;
    }

    /**
     * Collects every field of paramsVo, including inherited ones via FieldUtils.getAllFields, and
     * keeps only those carrying CellFormatParamAnno; a null class yields an empty list. The order
     * attribute is copied but not used for sorting.
     */
    public static List<CellFormatParam> getPluginParams(Class<?> paramsVo) {

        List<CellFormatParam> paramList = new ArrayList<>();
        if (paramsVo != null) {
            Field[] fields = FieldUtils.getAllFields(paramsVo);
            for (Field field : fields) {
                CellFormatParam param = fillPluginParams(field);
                if (param != null) {
                    paramList.add(param);
                }
            }
        }

        return paramList;
    }

    /**
     * Returns null for a field without CellFormatParamAnno. Otherwise it copies every annotation
     * attribute and uses the field name as the parameter name.
     */
    public static CellFormatParam fillPluginParams(Field field) {
        if (field.isAnnotationPresent(CellFormatParamAnno.class)) {
            CellFormatParamAnno anno = field.getAnnotation(CellFormatParamAnno.class);
            CellFormatParam param = new CellFormatParam();
            param.setName(field.getName());
            param.setType(anno.paramType());
            param.setText(anno.text());
            param.setTips(anno.tips());
            param.setDefaultValue(anno.defaultValue());
            param.setEditable(anno.editable());
            param.setRequired(anno.required());
            param.setOrder(anno.order());
            String[] values = anno.dataList();
            if (values.length > 0) {
                // Each dataList entry becomes a combo option keyed by its index, so
                // {"Left","Right"} gives ("0","Left") and ("1","Right").
                for (int i = 0; i < values.length; i++) {
                    //下拉项以下标为key
                    CellComboData cellComboData = new CellComboData(String.valueOf(i), values[i]);
                    param.addData(cellComboData);
                }
            }
            return param;
        }
        return null;
    }

}
