/*
 * Groups a flat node list around delimiter tokens such as brackets and quotes. The static block
 * registers every @Qualified handler in CACHE under its delimiter text. qualifier looks up each
 * delimiter node's handler there and passes it the sibling nodes that the delimiter encloses.
 */
package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import cn.hutool.core.util.ClassUtil;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeType;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Qualifiers {

    private static final Logger LOG = LoggerFactory.getLogger(Qualifiers.class);


    /**
     * Delimiters that must have a handler; assertQualifier lets any other text through unchecked.
     */
    private static final List<String> ALL_QUALIFIER = Arrays.asList(",", ".", "(", ")", "[", "]", "'", "\"");


    /**
     * Filled only at class load; two handlers with the same delimiter text leave just one entry.
     */
    private static final Map<String, Qualifier> CACHE = new HashMap<>();

    static {
        Set<Class<?>> set = ClassUtil.scanPackageByAnnotation(Qualifiers.class.getPackage().getName(), Qualified.class);
        set.forEach(clazz -> {
            try {
                // A failure here aborts class initialization, so every later use of Qualifiers
                // fails.
                Qualifier qualifierInst = (Qualifier) clazz.newInstance();
                CACHE.put(qualifierInst.qualifier(), qualifierInst);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                throw new RuntimeException(e);
            }
        });
    }


    /**
     * Consumers see every node first. Then uniqueValue decides the path: negative skips the
     * delimiter, zero groups it with its neighbours at once, and positive opens or closes a pair.
     */
    public static void qualifier(List<Node> nodes, Consumer<Node>... consumers) {
        // Paired delimiters still open, innermost on top.
        Deque<Node> open = new ArrayDeque<>();
        for (Node node : nodes) {
            if (null != consumers) {
                for (Consumer<Node> c : consumers) {
                    c.accept(node);
                }
            }
            if (node.getType() == NodeType.QUALIFIER) {
                int index = node.getOrdinal();
                Qualifier q = getQualifier(node);
                if (q.uniqueValue() < 0) {
                    continue;
                }
                if (q.uniqueValue() == 0) {
                    //独立限定符检测
                    List<Node> children = node.getParent().getChildren();
                    // Takes the siblings at index-1 through index+1, for example ordinals 4, 5 and
                    // 6 for a delimiter at 5.
                    List<Node> encloseNodes = children.stream()
                            .filter(n -> n.getOrdinal() >= index - 1)
                            .filter(n -> n.getOrdinal() <= index + 1)
                            .collect(Collectors.toList());
                    q.qualify(encloseNodes);
                    continue;
                }
                int curVal = (int) node.getValue();
                // A delimiter with the value of the innermost open one closes it; any other opens a
                // group inside it, such as quotes in a function's parentheses.
                if (open.isEmpty() || (int) open.peek().getValue() != curVal) {
                    open.push(node);
                    continue;
                }
                int start = open.pop().getOrdinal();
                //过滤出[start-1,end]之间的AST节点
                List<Node> children = node.getParent().getChildren();
                // The group starts one before the opener, clamped at 0: an opener at 3 and a
                // closer at 7 pass ordinals 2 to 7 to the closer's handler.
                int begin = start > 0 ? start - 1 : 0;
                List<Node> encloseNodes = children.stream()
                        .filter(n -> n.getOrdinal() >= begin)
                        .filter(n -> n.getOrdinal() <= index)
                        .collect(Collectors.toList());
                // 限定符分组
                q.qualify(encloseNodes);
            }
        }

        // A pair still open after the last node makes the whole expression fail.
        if (!open.isEmpty()) {
            throw new RuntimeException("表达式无法解析");
        }

    }


    public static Optional<Qualifier> getQualifier(String text) {
        assertQualifier(text);
        return Optional.ofNullable(CACHE.get(text));
    }

    /**
     * Unlike the String overload, returns null rather than an empty Optional for unlisted text
     * without a handler.
     */
    public static Qualifier getQualifier(Node node) {

        assertQualifier(node.getText());

        return CACHE.get(node.getText());
    }

    private static void assertQualifier(String text) {
        if (ALL_QUALIFIER.contains(text) && !CACHE.containsKey(text)) {
            LOG.error("缺少限定符 {} 的实现类", text);
            throw new RuntimeException(String.format("缺少限定符 %s 的实现类", text));
        }
    }


}
