/*
 * Marks a span of source text, from left to right inclusive, that holds an expression, and slices
 * it lazily with or without its delimiters. The positions default to -1, meaning no expression was
 * found, and both getters then return null. Each slice is cached on its first call, so moving left
 * or right afterwards through the setters leaves the old slice in place.
 */
package com.callevex.scrdc.frame.report.parameter.expression;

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

    public ExpressionRegion(String srcText, String leftDelimiter, String rightDelimiter){
        this.srcText = srcText;
        this.leftDelimiter = leftDelimiter;
        this.rightDelimiter = rightDelimiter;
    }

    public ExpressionRegion(String srcText, String leftDelimiter, String rightDelimiter,int left, int right) {
        this.srcText = srcText;
        this.leftDelimiter = leftDelimiter;
        this.rightDelimiter = rightDelimiter;
        this.left = left;
        this.right = right;
    }

    public String getExpPart(){
        if (left<0 || right<0) {
            return null;
        }
        if (null == this.expPart) {
            // right is inclusive, hence the +1; e.g. in "a${x}b" with left 1 and right 4 the slice
            // is "${x}".
            this.expPart = this.srcText.substring(left, right + 1);
        }
        return this.expPart;
    }

    public String getExpPartWithoutDelimiter() {
        if (left<0 || right<0) {
            return null;
        }
        if (null == this.expPartWithoutDelimiter) {
            // For the same span with "${" and "}", the slice drops 2 characters on the left and 1
            // on the right: substring(3, 4) gives "x".
            if (null != this.rightDelimiter) {
                //如果定界符是全界定的（有左右界定），则变量部分去掉左右界定符：如${BZBqSfsBz1} -> BZBqSfsBz1
                this.expPartWithoutDelimiter = this.srcText.substring(left + this.leftDelimiter.length(), right + 1 -rightDelimiter.length());
            } else {
                //如果定界符是半界定的（有左无右界定），则变量部分除左侧的定界符：如 91:BzSfsBz1 -> BzSfsBz1
                this.expPartWithoutDelimiter = this.srcText.substring(left + this.leftDelimiter.length(), right + 1);
            }
        }
        return this.expPartWithoutDelimiter;

    }

    public boolean isExpressionRegion() {
        return left != -1 && right != -1;
    }

    /**
     * 当前表达式区域是不是指定表达式区域的父区域
     * @param child 子区域
     * @return 如果是，则返回true
     */
    public boolean parentRegionOf(ExpressionRegion child) {
        // Both comparisons are strict, so a region that shares an end position with another is
        // neither its parent nor its child.
        return this.left < child.getLeft() && this.right > child.getRight();
    }

    public boolean childRegionOf(ExpressionRegion parent) {
        return this.left > parent.getLeft() && this.right < parent.getRight();
    }
}
