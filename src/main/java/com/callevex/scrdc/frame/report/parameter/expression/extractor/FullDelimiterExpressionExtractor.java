/*
 * Finds regions marked by both a left and a right delimiter. Positions of each delimiter are
 * collected, and each end is paired with the nearest earlier unused start. Nested pairs are then
 * reduced and the regions sorted by left position. Text with no left or no right delimiter yields
 * one region without positions.
 */
package com.callevex.scrdc.frame.report.parameter.expression.extractor;

import com.callevex.scrdc.frame.report.parameter.expression.ExpressionRegion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 完整界定符表达式提取器
 */
public final class FullDelimiterExpressionExtractor extends AbstractDelimiterExpressionExtractor {

	private static final Logger LOG = LoggerFactory.getLogger(FullDelimiterExpressionExtractor.class);

	public FullDelimiterExpressionExtractor(String leftDelimiter, String rightDelimiter) {
		this.leftDelimiter = leftDelimiter;
		this.rightDelimiter = rightDelimiter;
	}

	@Override
	public List<ExpressionRegion> getRegions(final String text) {
		LOG.info(text);
		List<Integer> startIndexes = getPositions(text, leftDelimiter);
		List<Integer> endIndexes = getPositions(text, rightDelimiter);
		List<ExpressionRegion> regions = new ArrayList<>();
		// getPositions returns [-1] when a delimiter does not occur, so this checks for absence.
		if (startIndexes.get(0) == -1 || endIndexes.get(0) == -1) {
			regions.add(new ExpressionRegion(text, leftDelimiter, rightDelimiter));
			return regions;
		}

		List<Integer> end = null;
		// More ends than starts is allowed: each start is matched to the first end after it that no
		// earlier start took, and a start with no such end makes get() throw. More starts than ends
		// is rejected.
		if (startIndexes.size() != endIndexes.size()) {
			if (startIndexes.size() > endIndexes.size()) {
				throw new IllegalArgumentException("表达式[" + text + "]格式错误!");
			}
			List<Integer> taken = new ArrayList<>();
			startIndexes.forEach(s -> taken.add(endIndexes.stream().filter(e -> e > s && !taken.contains(e)).findFirst().get()));
			end = taken;
		} else {
			end = endIndexes;
		}

		// With "${" and "}" in "${a${b}}", starts are [0,3] and ends [6,7]: end 6 pairs with start
		// 3, then end 7 with start 0.
		end.forEach(ei -> {
			Optional<Integer> exists = startIndexes
					.stream()
					.filter(si -> si < ei)
					.max(Comparator.comparing(Integer::intValue));
			if (!exists.isPresent()) {
				throw new IllegalArgumentException("表达式[" + text + "]格式错误!");
			}
			Integer start = exists.get();
			// start is an Integer, so remove(Object) drops that value rather than the element at
			// that index; a start cannot pair twice.
			startIndexes.remove(start);
			regions.add(new ExpressionRegion(text, leftDelimiter, rightDelimiter, start, ei));
		});

		// For each pair, the region that parentRegionOf or childRegionOf reports as the inner one
		// is dropped.
		Set<ExpressionRegion> toBeRemoved = new HashSet<>();
		regions.forEach(region1 -> {
			regions.forEach(region2 -> {
				if (region1.parentRegionOf(region2)) {
					toBeRemoved.add(region2);
				} else if (region1.childRegionOf(region2)) {
					toBeRemoved.add(region1);
				}
			});
		});
		toBeRemoved.forEach(remove -> regions.remove(remove));
		regions.sort(Comparator.comparing(ExpressionRegion::getLeft));

		return regions;
	}

	/**
	 * Collects every index of find, overlaps included; "a}b}" with "}" gives [1,3], and no match
	 * gives [-1].
	 */
	private List<Integer> getPositions(String text, String find) {
		List<Integer> positions = new ArrayList<>();
		int start = 0, index = -1;
		do {
			index = text.indexOf(find, start);
			if (positions.size() == 0 || index != -1) {
				positions.add(index);
			}
			start = index + 1;
			// Stops once the next search would start at or past the end of the text.
			if (start >= text.length()) {
				index = -1;
			}
		} while (index >= 0);
		return positions;
	}
}
