/*
 * Hibernate result transformer that maps each native-query row onto a new bean: each column alias is
 * lower-cased and camel-cased (USER_NAME and user_name both become userName), and the value is set on
 * the writable property of that name, converted to its type. Columns without a property are skipped.
 */
package org.springframework.data.jpa.repository.query;

import cn.hutool.core.util.StrUtil;

import org.hibernate.transform.BasicTransformerAdapter;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.core.convert.support.DefaultConversionService;

public class BeanTransformerAdapter extends BasicTransformerAdapter {
    private final Class clazz;

    BeanTransformerAdapter(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object transformTuple(Object[] tuple, String[] aliases) {
        BeanWrapper bean = new BeanWrapperImpl(clazz);
        bean.setConversionService(DefaultConversionService.getSharedInstance());
        for (int i = 0; i < aliases.length; i++) {
            String property = StrUtil.toCamelCase(aliases[i].toLowerCase());
            if (bean.isWritableProperty(property)) {
                bean.setPropertyValue(property, tuple[i]);
            }
        }
        return bean.getWrappedInstance();
    }
}
