/*
 * Holds one delimited region of a source string, with left and right as inclusive indexes of the
 * opening "$" and closing "}", or -1 for plain text. The substring getters compute on first call
 * and cache; the containment tests let the extractor drop nested regions.
 */
package com.callevex.scrdc.frame.webframe.msg.expression;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ExpressionRegion {
    private String srcText;
    private String expPart;
    private String expPartWithoutDelimiter;
    private String leftDelimiter;
    private String rightDelimiter;
    private int left = -1;
    private int right = -1;

    public ExpressionRegion(String text, String leftDelimiter, String rightDelimiter) {
        this.srcText = text;
        this.leftDelimiter = leftDelimiter;
        this.rightDelimiter = rightDelimiter;
    }
    public ExpressionRegion(String text, String leftDelimiter, String rightDelimiter, int left, int right) {
        this.srcText = text;
        this.leftDelimiter = leftDelimiter;
        this.rightDelimiter = rightDelimiter;
        this.left = left;
        this.right = right;
    }

    public String getExpPart() {
        if (left < 0 || right < 0) {
            return null;
        }
        if (null == expPart) {
            expPart = srcText.substring(left, right + 1);
        }
        return expPart;
    }

    /**
     * For left 0, right 11 in "${startTime}—${endTime}" this is substring(2, 11), "startTime";
     * with no right delimiter only the left one is cut.
     */
    public String getExpPartWithoutDelimiter() {
        if (left < 0 || right < 0) {
            return null;
        }
        if (null == expPartWithoutDelimiter) {
            if (null != rightDelimiter) {
                expPartWithoutDelimiter =  srcText.substring(left + leftDelimiter.length(), right + 1 - rightDelimiter.length());
            } else {
                expPartWithoutDelimiter = srcText.substring(left + leftDelimiter.length(), right + 1);
            }

        }
        return expPartWithoutDelimiter;
    }

    public boolean isExpressionRegion() {
        return left != -1 && right != -1;
    }

    /**
     * True only when the region spans the whole text, as "${a}" with left 0 and right 3.
     */
    public boolean isAllExpression() {
        return left == 0 && right == srcText.length() - 1;
    }

    /**
     * Containment is strict at both ends, so a region sharing an edge is neither parent nor child.
     */
    public boolean parentRegionOf(ExpressionRegion region) {
        return left < region.getLeft() && right > region.getRight();
    }

    public boolean childRegionOf(ExpressionRegion region) {
        return left > region.getLeft() && right < region.getRight();
    }
}
