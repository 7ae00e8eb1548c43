/*
 * Hibernate result transformer that turns each native-query row into a new HashMap, keyed by the
 * column alias after lower-casing and camel-casing. Each tuple value is stored under the alias at
 * the same index, and list transformation is left to the adapter.
 */
package org.springframework.data.jpa.repository.query;

import cn.hutool.core.util.StrUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.transform.BasicTransformerAdapter;

public class MapToJpaNameTransformer extends BasicTransformerAdapter {
    private final Class clazz;

    MapToJpaNameTransformer(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object transformTuple(Object[] tuple, String[] aliases) {
            Map<String, Object> rowmap = new HashMap<>();
            for (int i = 0; i < aliases.length; i++) {
                String column = aliases[i];
                // Lower-casing first means an upper-case alias such as USER_NAME becomes userName
                // rather than keeping its capitals.
                String newColumn = StrUtil.toCamelCase(column.toLowerCase());
                Object value = tuple[i];
                rowmap.put(newColumn, value);
            }
            return rowmap;
    }
    @Override
    public List transformList(List list) {

        return super.transformList(list);
    }
}
