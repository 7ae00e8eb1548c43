/*
 * Splits a reader's text into SQL templates, one per id. An id is a non-blank line directly
 * followed by a marker line made only of equals signs. The id that ends one template is known only
 * after its marker has been read, so it is kept in nextId and becomes the id of the following
 * call.
 */
package com.callevex.scrdc.frame.jpaext.sql;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 解析sql的md文件, 一个文件可含多条sql:
 * <pre>
 * Entity.method
 * ===
 * select ... (jfinal enjoy 模版, 直到下一个sqlId)
 * </pre>
 * sqlId 所在行的下一行只含 "="(至少3个), 第一个sqlId之前的内容忽略
 */
public class MdParser {
    private static final String ID_LINE = "===";

    private final BufferedReader reader;
    /**
     * 已读到的下一条sql的sqlId
     */
    private String nextId;

    public MdParser(BufferedReader reader) {
        this.reader = reader;
    }

    /**
     * 读取下一条sql
     *
     * @return 文件结束时为null
     */
    public SqlSource next() throws IOException {
        String id = nextId;
        nextId = null;
        StringBuilder body = new StringBuilder();
        String prev = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // An equals line counts as a marker only after a non-blank line, so a marker that
            // follows a blank line stays in the body.
            if (prev != null && !prev.trim().isEmpty() && isIdLine(line)) {
                if (id != null) {
                    // The next template's id line is already consumed, so it is saved rather than
                    // appended to this body.
                    nextId = prev.trim();
                    return build(id, body);
                }
                id = prev.trim();
                prev = null;
                continue;
            }
            // Each line is appended one step late, so the line just before a marker can still
            // become an id; text before the first id is dropped.
            if (prev != null && id != null) {
                body.append(prev).append('\n');
            }
            prev = line;
        }
        if (id == null) {
            return null;
        }
        // The held-back last line has no marker after it, so it belongs to the body.
        if (prev != null) {
            body.append(prev).append('\n');
        }
        return build(id, body);
    }

    private boolean isIdLine(String line) {
        String s = line.trim();
        // For example, "=====" passes, "==" lacks the three-sign prefix, and "=== x" fails because
        // text remains.
        return s.startsWith(ID_LINE) && s.replace("=", "").isEmpty();
    }

    private SqlSource build(String id, StringBuilder body) {
        SqlSource source = new SqlSource();
        source.setId(id);
        source.setTemplate(body.toString().trim());
        return source;
    }
}
