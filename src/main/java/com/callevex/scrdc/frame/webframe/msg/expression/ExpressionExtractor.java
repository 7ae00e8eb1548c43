/*
 * Splits a template string into the ${...} regions it holds. getRegions gets every position of
 * "${" and of "}" from getPositions, pairs each closing brace with the nearest unused opening
 * before it, drops regions nested in another, and returns the rest sorted by start. Text lacking
 * either delimiter yields one region with left and right at -1.
 */
package com.callevex.scrdc.frame.webframe.msg.expression;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExpressionExtractor {
    private static final Logger LOG = LoggerFactory.getLogger(ExpressionExtractor.class);
    private static final String LEFT_DELIMITER = "${";
    private static final String RIGHT_DELIMITER = "}";

    /**
     * Sample run: starts [0, 13] and ends [11, 22] pair into regions (0, 11) and (13, 22).
     */
    public static void main(String[] args) {
        ExpressionExtractor extractor = new ExpressionExtractor();
        List<ExpressionRegion> regions = extractor.getRegions("${startTime}—${endTime}");
        regions.forEach(System.out::println);
    }

    public List<ExpressionRegion> getRegions(String text) {
        LOG.info(text);
        List<Integer> startIndexes = getPositions(text, LEFT_DELIMITER);
        List<Integer> endIndexes = getPositions(text, RIGHT_DELIMITER);
        List<ExpressionRegion> regions = new ArrayList<>();
        // 没有表达式
        if (startIndexes.get(0) == -1 || endIndexes.get(0) == -1) {
            regions.add(new ExpressionRegion(text, LEFT_DELIMITER, RIGHT_DELIMITER));
            return regions;
        }
        // 表达式格式不对1，开始标签较多
        List<Integer> end = null;
        if (startIndexes.size() != endIndexes.size()) {
            if (startIndexes.size() > endIndexes.size()) {
                throw new IllegalArgumentException("表达式[" + text + "]格式错误!");
            } else {
                // 表达式格式不对2，结束标签较多，为每个开始标签找最近的结束标签
                end = startIndexes.stream()
                        .map(s -> endIndexes.stream().filter(e -> e > s).findFirst().get())
                        .collect(Collectors.toList());
            }
        } else {
            end = endIndexes;
        }
        // 为每个结束标签找左侧最近的开始标签
        end.forEach(ei -> {
            Optional<Integer> exists = startIndexes.stream().filter(si -> si < ei).max(Comparator.comparing(Integer::intValue));
            if (!exists.isPresent()) {
                throw new IllegalArgumentException("表达式[" + text + "]格式错误!");
            }
            Integer start = exists.get();
            // remove gets an Integer, so the start is removed by value, not by position, and no
            // start can close two regions.
            startIndexes.remove(start);
            regions.add(new ExpressionRegion(text, LEFT_DELIMITER, RIGHT_DELIMITER, start, ei));
        });
        // 去除被其它表达式包含的区域
        Set<ExpressionRegion> toBeRemoved = new HashSet<>();
        // For "${a${b}}" the pairs are (3, 6) and (0, 7); the outer strictly contains the inner,
        // which is dropped. Removal goes by identity, as ExpressionRegion declares no equals.
        regions.forEach(region1 -> {
            regions.forEach(region2 -> {
                if (region1.parentRegionOf(region2)) {
                    toBeRemoved.add(region2);
                } else if (region1.childRegionOf(region2)) {
                    toBeRemoved.add(region1);
                }
            });
        });
        toBeRemoved.forEach(regions::remove);
        regions.sort(Comparator.comparing(ExpressionRegion::getLeft));
        return regions;
    }

    /**
     * Searches again one character past each hit. A first-search miss is still recorded as -1; the
     * loop stops at a miss or when the next start reaches the end of text.
     */
    private List<Integer> getPositions(String text, String find) {
        List<Integer> positions = new ArrayList<>();
        int start = 0;
        int index = -1;
        do {
            index = text.indexOf(find, start);
            if (positions.size() == 0 || index != -1) {
                positions.add(index);
            }
            start = index + 1;
            if (start >= text.length()) {
                // 结束查找
                index = -1;
            }

        } while (index >= 0);
        return positions;
    }
}
