/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.engine.impl;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * Row mapping and the definition format. A definition is XML of this shape (the stand-in's own):
 * {@code <process><activity id="start" name="开始" type="start"/><activity id="a1" name="申请" type="manual"
 * participants="1,2"/><activity id="end" name="结束" type="finish"/><transition from="start" to="a1"/>...</process>}.
 */
final class Rows {
    private Rows() {
    }

    static <T> BeanPropertyRowMapper<T> of(Class<T> type) {
        BeanPropertyRowMapper<T> mapper = new BeanPropertyRowMapper<>(type);
        mapper.setPrimitivesDefaultedForNullValue(true);
        return mapper;
    }

    static List<Element> elements(String xml, String name) {
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = reader.read(new StringReader(xml));
            return doc.getRootElement().elements(name);
        } catch (DocumentException | org.xml.sax.SAXException e) {
            throw new IllegalArgumentException("流程定义不是有效的XML: " + e.getMessage(), e);
        }
    }
}
