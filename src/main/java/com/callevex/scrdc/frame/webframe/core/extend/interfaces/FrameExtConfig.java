/*
 * Contract each module implements to report its code and, optionally, the menus it embeds; by
 * default it embeds none.
 */
package com.callevex.scrdc.frame.webframe.core.extend.interfaces;

import com.callevex.scrdc.frame.webframe.core.extend.EmbedMenu;

import java.util.Collections;
import java.util.List;

/**
 * 模块扩展配置：模块编码及其嵌入的菜单
 */
public interface FrameExtConfig {

    String modelCode();

    default List<EmbedMenu> embedMenu() {
        return Collections.emptyList();
    }
}
