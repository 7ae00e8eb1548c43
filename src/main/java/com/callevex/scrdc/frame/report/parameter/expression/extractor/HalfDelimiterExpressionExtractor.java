/*
 * Finds expressions with only a left delimiter: each match of the delimiter followed by
 * non-whitespace characters becomes a region. The region has no right delimiter and ends at the
 * last character of the match.
 */
package com.callevex.scrdc.frame.report.parameter.expression.extractor;

import com.callevex.scrdc.frame.report.parameter.expression.ExpressionRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 半界定符表达式提取器
 */
public class HalfDelimiterExpressionExtractor extends AbstractDelimiterExpressionExtractor {

	private static final Logger LOG = LoggerFactory.getLogger(HalfDelimiterExpressionExtractor.class);

	public HalfDelimiterExpressionExtractor(String leftDelimiter) {
		this.leftDelimiter = leftDelimiter;
	}

	@Override
	public List<ExpressionRegion> getRegions(String text) {
		LOG.info(text);
		// With "@" in "id=@user and", the match covers "@user", giving left 3 and right 7, since
		// m.end() is exclusive.
		Pattern p = Pattern.compile("(" + leftDelimiter + "\\S+)");
		Matcher m = p.matcher(text);
		List<ExpressionRegion> list = new ArrayList<>();
		while (m.find()) {
			ExpressionRegion region = new ExpressionRegion(text, leftDelimiter, null);
			region.setLeft(m.start());
			region.setRight(m.end() - 1);
			list.add(region);
		}
		return list;
	}
}
