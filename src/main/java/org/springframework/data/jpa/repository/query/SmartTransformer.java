/*
 * Hibernate result transformer for single-column rows: the first column is converted to the target
 * class (a number, primitive, String or Date), e.g. a BigInteger id becomes a Long.
 */
package org.springframework.data.jpa.repository.query;

import org.hibernate.transform.BasicTransformerAdapter;
import org.springframework.core.convert.support.DefaultConversionService;

public class SmartTransformer extends BasicTransformerAdapter {
    private final Class clazz;

    SmartTransformer(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object transformTuple(Object[] tuple, String[] aliases) {
        Object value = tuple[0];
        if (value == null || clazz == void.class) {
            return value;
        }
        return DefaultConversionService.getSharedInstance().convert(value, clazz);
    }
}
