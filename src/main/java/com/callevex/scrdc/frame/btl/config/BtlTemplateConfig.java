/*
 * Registers a Spring component that gives the frame's extension mechanism a module code and a
 * one-level menu tree: a parent entry with a single child that points at template/index.
 */
package com.callevex.scrdc.frame.btl.config;

import cn.hutool.core.collection.CollUtil;

import com.callevex.scrdc.frame.webframe.core.extend.EmbedMenu;
import com.callevex.scrdc.frame.webframe.core.extend.interfaces.FrameExtConfig;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BtlTemplateConfig implements FrameExtConfig {

    @Override
    public String modelCode() {
        return "btl-template";
    }

    @Override
    public List<EmbedMenu> embedMenu() {
        EmbedMenu templateMenu = new EmbedMenu("BTL_TEMPLATE", "代码工具", "#", "icon-cubes", Integer.MAX_VALUE - 3);
        EmbedMenu templateGenerate = new EmbedMenu("BTL_TEMPLATE_GENERATE", "代码生成", "template/index", "icon-file-o", 1);
        templateMenu.addChild(templateGenerate);
        // Only the parent goes into the returned list; the child reaches callers through addChild.
        return CollUtil.newArrayList(templateMenu);
    }

}
