/*
 * Provides a flexbox container view whose style setters write to a Yoga layout node, plus the
 * layout params that carry each child's flex styles. The container applies its own styles straight
 * to the node returned by getYogaNode(), and it turns percent strings into node calls only when
 * they parse as a percent value. Child params are built through generateLayoutParams, either from
 * XML attributes or by converting another params object. Each child setter writes to the params'
 * node when one is attached; otherwise it files the value under a numeric style id with
 * putPendingStyle. Order, hidden and baseline are plain fields on both classes and never reach a
 * node.
 */
package com.dorrobex.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorrobex.flexbox.base.FlexContainerBase;
import com.dorrobex.flexbox.base.FlexStyleable;
import com.dorrobex.flexbox.base.FlexStyleUtils;
import com.dorrobex.third.yoga.YogaEdge;
import com.dorrobex.third.yoga.YogaUnit;
import com.dorrobex.third.yoga.YogaValue;

/**
 * Each setter takes one of two paths: with a node, the container's own Yoga node gets the value at
 * once. Integer enum styles go through FlexStyleUtils converters. Percent setters parse their
 * string with parseValue and drop any value whose unit is not PERCENT.
 */
public class FlexLayout extends FlexContainerBase implements FlexStyleable {
    /**
     * Layout params carrying the flex styles of a child. While no node is attached,
     * each value is kept under its style id.
     */
    public static class LayoutParams extends BaseLayoutParams  implements FlexStyleable {
        /**
         * Set to true by setHeight, setHeightValue, setMaxHeight and setMaxHeightPercent. The
         * min-height setters leave it unchanged, and nothing in this class clears it once it is
         * set.
         */
        private boolean heightSet;

        /**
         * Wraps the size in a plain ViewGroup.LayoutParams so the base constructor gets one source
         * type; baseline keeps its field default of 1.
         */
        public LayoutParams(int width, int height) {
            super(new ViewGroup.LayoutParams(width, height));
        }

        /**
         * Used when params are inflated from XML attributes, through newLayoutParams. The
         * assignment resets baseline to 1, the same value as its field initializer.
         */
        public LayoutParams(Context c, AttributeSet s) {
            super(c, s);
            baseline = 1;
        }

        /**
         * Only a FlexLayout.LayoutParams source has its baseline copied here; order, hidden and
         * heightSet start at their defaults whatever the source held.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            if(p instanceof FlexLayout.LayoutParams) {
                baseline = ((LayoutParams)p).baseline;
            }
        }

        /**
         * Adds nothing to the base constructor, so baseline, order and hidden keep their defaults.
         */
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Copies baseline explicitly; order, hidden and heightSet are not copied by this
         * constructor and start from their field defaults.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            baseline = source.baseline;
        }

        /**
         * One value for all four edges goes to YogaEdge.ALL on the node, or is kept under style id
         * 30, which is separate from the per-edge ids 22 to 25.
         */
        public final void setMarginAll(float margin) {
            if (node != null) {
                node.setMargin(YogaEdge.ALL, margin);
            } else {
                putPendingStyle(30, margin);
            }
        }

        public boolean isHeightSet() {
            return heightSet;
        }

        /**
         * Without a node, grow is kept under id 18 and shrink under id 19, so each style id stands
         * for one Yoga property.
         */
        @Override
        public void setFlexGrow(float f) {
            if (node != null) {
                node.setFlexGrow(f);
            } else {
                putPendingStyle(18, f);
            }
        }

        @Override
        public void setFlexShrink(float f) {
            if (node != null) {
                node.setFlexShrink(f);
            } else {
                putPendingStyle(19, f);
            }
        }

        /**
         * Unlike the container, this parses the string with parseNumber and applies it as a
         * percent without checking a unit. Without a node the raw string is kept under id 45, the
         * same id setLeft uses for its float, so point and percent left positions share one
         * pending slot.
         */
        @Override
        public void setLeftPercent(String left) {
            if (node != null) {
                node.setPositionPercent(YogaEdge.LEFT, FlexStyleUtils.parseNumber(left));
            } else {
                putPendingStyle(45, left);
            }
        }

        /**
         * Shares id 45 with setLeftPercent; the top, right and bottom pairs follow the same
         * pattern with ids 46, 47 and 48.
         */
        @Override
        public void setLeft(float left){
            if (node != null) {
                node.setPosition(YogaEdge.LEFT,left);
            } else {
                putPendingStyle(45, left);
            }
        }

        @Override
        public void setTopPercent(String top) {
            if (node != null) {
                node.setPositionPercent(YogaEdge.TOP, FlexStyleUtils.parseNumber(top));
            } else {
                putPendingStyle(46, top);
            }
        }

        @Override
        public void setTop(float top){
            if (node != null) {
                node.setPosition(YogaEdge.TOP,top);
            } else {
                putPendingStyle(46, top);
            }
        }

        @Override
        public void setRightPercent(String right) {
            if (node != null) {
                node.setPositionPercent(YogaEdge.RIGHT, FlexStyleUtils.parseNumber(right));
            } else {
                putPendingStyle(47, right);
            }
        }

        /**
         * Only stores the flag; no Yoga property is touched, so hiding takes effect only where
         * isHidden() is read.
         */
        @Override
        public void setHidden(boolean hidden){
            this.hidden = hidden;
        }

        @Override
        public void setRight(float right){
            if (node != null) {
                node.setPosition(YogaEdge.RIGHT,right);
            } else {
                putPendingStyle(47, right);
            }
        }

        @Override
        public void setBottomPercent(String bottom) {
            if (node != null) {
                node.setPositionPercent(YogaEdge.BOTTOM, FlexStyleUtils.parseNumber(bottom));
            } else {
                putPendingStyle(48, bottom);
            }
        }

        @Override
        public void setBottom(float bottom){
            if (node != null) {
                node.setPosition(YogaEdge.BOTTOM,bottom);
            } else {
                putPendingStyle(48, bottom);
            }
        }

        /**
         * The pending path stores the converted Yoga enum's int value as a float, not the caller's
         * int. The justify, align, wrap, overflow, display and position-type setters below do the
         * same.
         */
        @Override
        public final void setFlexDirection(int flexDirection) {
            if (node != null) {
                node.setFlexDirection(FlexStyleUtils.toFlexDirection(flexDirection));
            } else {
                putPendingStyle(17, (float) FlexStyleUtils.toFlexDirection(flexDirection).intValue());
            }
        }

        /**
         * "auto" is matched only when a node exists; without one the whole string, "auto"
         * included, is kept under id 55. A null string throws a NullPointerException when a node
         * is attached. The inherited width field is left unchanged here, unlike in setWidth.
         */
        @Override
        public void setWidthValue(String width){
            if (node != null) {
                if (width.equals("auto")) {
                    node.setWidthAuto();
                } else {
                    node.setWidthPercent(FlexStyleUtils.parseNumber(width));
                }
            } else {
                putPendingStyle(55, width);
            }
        }

        /**
         * The inherited width field takes the value truncated toward zero, so 12.9 becomes 12,
         * while the node or the pending entry under id 55 gets the exact float.
         */
        @Override
        public void setWidth(float input) {
            width = (int) input;
            if (node != null) {
                node.setWidth(input);
            } else {
                putPendingStyle(55, input);
            }
        }

        @Override
        public final void setJustifyContent(int justifyContent) {
            if (node != null) {
                node.setJustifyContent(FlexStyleUtils.toJustify(justifyContent));
            } else {
                putPendingStyle(21, (float) FlexStyleUtils.toJustify(justifyContent).intValue());
            }
        }

        /**
         * Marks the height as set before either branch, so heightSet is true even while the value
         * is still pending under id 20.
         */
        @Override
        public void setHeightValue(String height){
            heightSet = true;
            if (node != null) {
                if (height.equals("auto")) {
                    node.setHeightAuto();
                } else {
                    node.setHeightPercent(FlexStyleUtils.parseNumber(height));
                }
            } else {
                putPendingStyle(20, height);
            }
        }

        /**
         * Keeps the truncated height in the inherited height field, which getFixedHeight returns;
         * 120.7 is stored as 120 there and as 120.7 in Yoga. Point and percent heights share
         * pending id 20.
         */
        @Override
        public void setHeight(float input) {
            height = (int) input;
            heightSet = true;
            if (node != null) {
                node.setHeight(input);
            } else {
                putPendingStyle(20, input);
            }
        }

        @Override
        public final void setAlignContent(int alignContent) {
            if (node != null) {
                node.setAlignContent(FlexStyleUtils.toAlignContent(alignContent));
            } else {
                putPendingStyle(0, (float) FlexStyleUtils.toAlignContent(alignContent).intValue());
            }
        }

        /**
         * Min height does not touch heightSet; only the height and max-height setters do.
         */
        @Override
        public void setMinHeightPercent(String minHeight) {
            if (node != null) {
                node.setMinHeightPercent(FlexStyleUtils.parseNumber(minHeight));
            } else {
                putPendingStyle(33, minHeight);
            }
        }

        @Override
        public void setMinHeight(float minHeight){
            if (node != null) {
                node.setMinHeight(minHeight);
            } else {
                putPendingStyle(33, minHeight);
            }
        }

        @Override
        public final void setAlignItems(int alignItems) {
            if (node != null) {
                node.setAlignItems(FlexStyleUtils.toAlignItems(alignItems));
            } else {
                putPendingStyle(1, (float) FlexStyleUtils.toAlignItems(alignItems).intValue());
            }
        }

        /**
         * A max height also counts as a set height for isHeightSet(), whether it is a percent or a
         * point value.
         */
        @Override
        public final void setMaxHeightPercent(String maxHeight) {
            heightSet = true;
            if (node != null) {
                node.setMaxHeightPercent(FlexStyleUtils.parseNumber(maxHeight));
            } else {
                putPendingStyle(31, maxHeight);
            }
        }

        @Override
        public void setMaxHeight(float maxHeight) {
            heightSet = true;
            if (node != null) {
                node.setMaxHeight(maxHeight);
            } else {
                putPendingStyle(31, maxHeight);
            }
        }

        @Override
        public void setAlignSelf(int alignSelf) {
            if (node != null) {
                node.setAlignSelf(FlexStyleUtils.toAlignSelf(alignSelf));
            } else {
                putPendingStyle(2, (float) FlexStyleUtils.toAlignSelf(alignSelf).intValue());
            }
        }

        @Override
        public void setMinWidthPercent(String minWidth) {
            if (node != null) {
                node.setMinWidthPercent(FlexStyleUtils.parseNumber(minWidth));
            } else {
                putPendingStyle(34, minWidth);
            }
        }

        @Override
        public void setMinWidth(float minWidth){
            if (node != null) {
                node.setMinWidth(minWidth);
            } else {
                putPendingStyle(34, minWidth);
            }
        }

        @Override
        public final void setWrap(int flexWrap) {
            if (node != null) {
                node.setWrap(FlexStyleUtils.toWrap(flexWrap));
            } else {
                putPendingStyle(56, (float) FlexStyleUtils.toWrap(flexWrap).intValue());
            }
        }

        @Override
        public final void setMaxWidthPercent(String maxWidth) {
            if (node != null) {
                node.setMaxWidthPercent(FlexStyleUtils.parseNumber(maxWidth));
            } else {
                putPendingStyle(32, maxWidth);
            }
        }

        @Override
        public final void setMaxWidth(float maxWidth) {
            if (node != null) {
                node.setMaxWidth(maxWidth);
            } else {
                putPendingStyle(32, maxWidth);
            }
        }

        @Override
        public final void setOverflow(int overflow) {
            if (node != null) {
                node.setOverflow(FlexStyleUtils.toOverflow(overflow));
            } else {
                putPendingStyle(35, (float) FlexStyleUtils.toOverflow(overflow).intValue());
            }
        }

        /**
         * "auto" becomes an auto margin on the left edge, and any other string is a percent from
         * parseNumber. The top, right and bottom variants use ids 23, 24 and 25 in the same way.
         */
        @Override
        public final void setMarginLeftValue(String margin) {
            if (node != null) {
                if (margin.equals("auto")) {
                    node.setMarginAuto(YogaEdge.LEFT);
                } else {
                    node.setMarginPercent(YogaEdge.LEFT, FlexStyleUtils.parseNumber(margin));
                }
            } else {
                putPendingStyle(22, margin);
            }
        }
        /**
         * Point and string left margins share pending id 22, as setMarginLeftValue does.
         */
        @Override
        public final void setMarginLeft(float margin){
            if (node != null) {
                node.setMargin(YogaEdge.LEFT, margin);
            } else {
                putPendingStyle(22, margin);
            }
        }

        @Override
        public void setPositionType(int positionType) {
            if (node != null) {
                node.setPositionType(FlexStyleUtils.toPositionType(positionType));
            } else {
                putPendingStyle(54, (float) FlexStyleUtils.toPositionType(positionType).intValue());
            }
        }

        @Override
        public final void setMarginTopValue(String margin) {
            if (node != null) {
                if (margin.equals("auto")) {
                    node.setMarginAuto(YogaEdge.TOP);
                } else {
                    node.setMarginPercent(YogaEdge.TOP, FlexStyleUtils.parseNumber(margin));
                }
            } else {
                putPendingStyle(23, margin);
            }
        }
        @Override
        public final void setMarginTop(float margin){
            if (node != null) {
                node.setMargin(YogaEdge.TOP, margin);
            } else {
                putPendingStyle(23, margin);
            }
        }

        @Override
        public final void setDisplay(int display) {
            if (node != null) {
                node.setDisplay(FlexStyleUtils.toDisplay(display));
            } else {
                putPendingStyle(14, (float) FlexStyleUtils.toDisplay(display).intValue());
            }
        }

        @Override
        public final void setMarginRightValue(String margin) {
            if (node != null) {
                if (margin.equals("auto")) {
                    node.setMarginAuto(YogaEdge.RIGHT);
                } else {
                    node.setMarginPercent(YogaEdge.RIGHT, FlexStyleUtils.parseNumber(margin));
                }
            } else {
                putPendingStyle(24, margin);
            }
        }
        @Override
        public final void setMarginRight(float margin){
            if (node != null) {
                node.setMargin(YogaEdge.RIGHT, margin);
            } else {
                putPendingStyle(24, margin);
            }
        }

        /**
         * Order is a plain field read through getOrder(); it is not passed to the node.
         */
        @Override
        public void setOrder(int order){
            this.order = order;
        }

        @Override
        public final void setMarginBottomValue(String margin) {
            if (node != null) {
                if (margin.equals("auto")) {
                    node.setMarginAuto(YogaEdge.BOTTOM);
                } else {
                    node.setMarginPercent(YogaEdge.BOTTOM, FlexStyleUtils.parseNumber(margin));
                }
            } else {
                putPendingStyle(25, margin);
            }
        }
        @Override
        public final void setMarginBottom(float margin){
            if (node != null) {
                node.setMargin(YogaEdge.BOTTOM, margin);
            } else {
                putPendingStyle(25, margin);
            }
        }

        /**
         * Stored only in the private field, which no method in this class reads back.
         */
        @Override
        public void setBaseline(int baseline){
            this.baseline = baseline;
        }

        /**
         * Padding percents use ids 36 to 39 for left, top, right and bottom, shared with the
         * matching point setters.
         */
        @Override
        public final void setPaddingLeftPercent(String padding) {
            if (node != null) {
                node.setPaddingPercent(YogaEdge.LEFT, FlexStyleUtils.parseNumber(padding));
            } else {
                putPendingStyle(36, padding);
            }
        }
        @Override
        public final void setPaddingLeft(float padding){
            if (node != null) {
                node.setPadding(YogaEdge.LEFT, padding);
            } else {
                putPendingStyle(36, padding);
            }
        }

        @Override
        public final void setPaddingTopPercent(String padding) {
            if (node != null) {
                node.setPaddingPercent(YogaEdge.TOP, FlexStyleUtils.parseNumber(padding));
            } else {
                putPendingStyle(37, padding);
            }
        }

        /**
         * With a node, the Yoga position type is mapped back through fromPositionType. Without
         * one, the pending id 54 entry is returned as it is, which is the converted enum's int
         * stored by setPositionType, with no fromPositionType step.
         */
        @Override
        public int getPositionType() {
            if (node != null) {
                return FlexStyleUtils.fromPositionType(node.getPositionType());
            } else {
                Float value = getPendingStyle(54);

                // getPendingStyle yields a Float, so a missing entry gives null and the method
                // falls back to 0.
                if (value != null) {
                    return value.intValue();
                } else {
                    return 0;
                }
            }
        }

        @Override
        public final void setPaddingTop(float padding){
            if (node != null) {
                node.setPadding(YogaEdge.TOP, padding);
            } else {
                putPendingStyle(37, padding);
            }
        }

        @Override
        public final void setPaddingRightPercent(String padding) {
            if (node != null) {
                node.setPaddingPercent(YogaEdge.RIGHT, FlexStyleUtils.parseNumber(padding));
            } else {
                putPendingStyle(38, padding);
            }
        }

        /**
         * This override does not call the superclass, so the inherited margin fields are not
         * updated; the margins reach only the node or the pending styles.
         */
        @Override
        public final void setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            // All four equal, as in (8, 8, 8, 8), makes one ALL value through setMarginAll; (8, 0,
            // 8, 0) instead makes four separate edge calls with ids 22 to 25 while pending.
            if ((leftMargin == topMargin) && (topMargin == rightMargin) && (rightMargin == bottomMargin)) {
                setMarginAll((float)leftMargin);
            } else {
                setMarginLeft((float) leftMargin);
                setMarginTop((float) topMargin);
                setMarginRight((float) rightMargin);
                setMarginBottom((float) bottomMargin);
            }
        }

        /**
         * Returns the inherited height field, which setHeight updates but the string, min and max
         * height setters do not.
         */
        @Override
        public int getFixedHeight() {
            return height;
        }
        @Override
        public final void setPaddingRight(float padding){
            if (node != null) {
                node.setPadding(YogaEdge.RIGHT, padding);
            } else {
                putPendingStyle(38, padding);
            }
        }

        @Override
        public final void setPaddingBottomPercent(String padding) {
            if (node != null) {
                node.setPaddingPercent(YogaEdge.BOTTOM, FlexStyleUtils.parseNumber(padding));
            } else {
                putPendingStyle(39, padding);
            }
        }
        /**
         * Auto basis carries no number, so the pending path records -1.0F under its own id 58,
         * apart from point basis (16) and percent basis (57).
         */
        @Override
        public void setFlexBasisAuto() {
            if (node != null) {
                node.setFlexBasisAuto();
            } else {
                putPendingStyle(58, -1.0F);
            }
        }

        @Override
        public final void setPaddingBottom(float padding){
            if (node != null) {
                node.setPadding(YogaEdge.BOTTOM, padding);
            } else {
                putPendingStyle(39, padding);
            }
        }
        @Override
        public final void setBorderAll(float border) {
            if (node != null) {
                node.setBorder(YogaEdge.ALL, border);
            } else {
                putPendingStyle(12, border);
            }
        }

        @Override
        public final void setBorderLeft(float border){
            if (node != null) {
                node.setBorder(YogaEdge.LEFT,border);
            } else {
                putPendingStyle(4, border);
            }
        }

        @Override
        public final void setBorderTop(float border){
            if (node != null) {
                node.setBorder(YogaEdge.TOP,border);
            } else {
                putPendingStyle(5, border);
            }
        }

        @Override
        public final void setBorderRight(float border){
            if (node != null) {
                node.setBorder(YogaEdge.RIGHT,border);
            } else {
                putPendingStyle(6, border);
            }
        }

        @Override
        public final void setBorderBottom(float border){
            if (node != null) {
                node.setBorder(YogaEdge.BOTTOM,border);
            } else {
                putPendingStyle(7, border);
            }
        }

        /**
         * Point basis is pending under id 16 and percent basis under id 57, so both can be pending
         * at the same time.
         */
        @Override
        public final void setFlexBasis(float basis) {
            if (node != null) {
                node.setFlexBasis(basis);
            } else {
                putPendingStyle(16, basis);
            }
        }

        @Override
        public final void setFlexBasisPercent(float percent) {
            if (node != null) {
                node.setFlexBasisPercent(percent);
            } else {
                putPendingStyle(57, percent);
            }
        }

        @Override
        public int getOrder() {
            return order;
        }

        @Override
        public boolean isHidden() {
            return hidden;
        }

        /**
         * Params report false here while the container reports true.
         */
        @Override
        public boolean isFlexEnabled() {
            return false;
        }

        /**
         * Starts at 1; the constructors above copy or reset it.
         */
        private int baseline = 1;
        /**
         * Public, so it can be read or written directly as well as through setOrder and getOrder.
         */
        public int order = 0;
        /**
         * Public mirror of setHidden and isHidden; no node property follows it.
         */
        public boolean hidden = false;
    }
    /**
     * Chains to the three-argument constructor with no attributes and default style 0.
     */
    public FlexLayout (Context c) {
        this(c, null);
    }


    public FlexLayout(Context c, AttributeSet s) {
        this(c, s, 0);
    }

    public FlexLayout(Context c, AttributeSet s, int defStyle) {
        super(c, s, defStyle);
    }

    /**
     * Builds child params from XML attributes with this view's context;
     * generateLayoutParams(AttributeSet) delegates here.
     */
    public LayoutParams newLayoutParams(AttributeSet s) {
        return new LayoutParams(getContext(), s);
    }

    /**
     * Chooses the most specific constructor for the source type. The flex check comes first so a
     * flex source reaches the copy constructor that keeps baseline. Any other MarginLayoutParams
     * keeps its margins, and a plain ViewGroup.LayoutParams goes through the general constructor.
     */
    protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        LayoutParams out;
        if (p instanceof FlexLayout.LayoutParams) {
            out = new LayoutParams((LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            out = new LayoutParams((MarginLayoutParams) p);
        } else {
            out = new LayoutParams(p);
        }
        return out;
    }

    /**
     * Only this class's params pass, so the view framework converts anything else through
     * generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlexLayout.LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    /**
     * Routes framework conversion through convertLayoutParams, so every child ends with
     * FlexLayout.LayoutParams.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    /**
     * Container setters have no pending path: getYogaNode() is used directly and must return a
     * node whenever any of these methods runs.
     */
    @Override
    public void setFlexGrow(float f) {
        getYogaNode().setFlexGrow(f);
    }

    @Override
    public void setFlexShrink(float f) {
        getYogaNode().setFlexShrink(f);
    }

    /**
     * parseValue gives a value with a unit; anything other than PERCENT is dropped without effect,
     * so a point string passed here changes nothing. The other percent setters in this class
     * follow the same rule.
     */
    @Override
    public void setLeftPercent(String left) {
        YogaValue value = FlexStyleUtils.parseValue(left);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setPositionPercent(YogaEdge.LEFT,value.value);
        }
    }

    @Override
    public void setLeft(float left){
        getYogaNode().setPosition(YogaEdge.LEFT,left);
    }

    @Override
    public void setTopPercent(String top) {
        YogaValue value = FlexStyleUtils.parseValue(top);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setPositionPercent(YogaEdge.TOP,value.value);
        }
    }

    @Override
    public void setTop(float top){
        getYogaNode().setPosition(YogaEdge.TOP,top);
    }

    @Override
    public void setRightPercent(String right) {
        YogaValue value = FlexStyleUtils.parseValue(right);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setPositionPercent(YogaEdge.RIGHT,value.value);
        }
    }

    /**
     * Only stores the flag in the container's field; the node is not told.
     */
    @Override
    public void setHidden(boolean hidden){
        this.hidden = hidden;
    }

    @Override
    public void setRight(float right){
        getYogaNode().setPosition(YogaEdge.RIGHT,right);
    }

    @Override
    public void setBottomPercent(String bottom) {
        YogaValue value = FlexStyleUtils.parseValue(bottom);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setPositionPercent(YogaEdge.BOTTOM,value.value);
        }
    }

    @Override
    public void setBottom(float bottom){
        getYogaNode().setPosition(YogaEdge.BOTTOM,bottom);
    }

    @Override
    public final void setFlexDirection(int flexDirection) {
        getYogaNode().setFlexDirection(FlexStyleUtils.toFlexDirection(flexDirection));
    }

    /**
     * "auto" is checked before parsing and sets an auto width. Other strings change the width only
     * when they parse as a percent, and a null string throws a NullPointerException.
     */
    @Override
    public void setWidthValue(String width){
        if (width.equals("auto")) {
            getYogaNode().setWidthAuto();
        } else {
            YogaValue value = FlexStyleUtils.parseValue(width);
            if (value.unit == YogaUnit.PERCENT) {
                getYogaNode().setWidthPercent(value.value);
            }
        }
    }

    /**
     * Unlike the params version, no inherited width field is updated; the value lives only in the
     * node.
     */
    @Override
    public void setWidth(float input) {
        getYogaNode().setWidth(input);
    }
    @Override
    public final void setJustifyContent(int justifyContent) {
        getYogaNode().setJustifyContent(FlexStyleUtils.toJustify(justifyContent));
    }

    /**
     * Same rule as setWidthValue: "auto", a percent, or no change at all.
     */
    @Override
    public void setHeightValue(String height){
        if (height.equals("auto")) {
            getYogaNode().setHeightAuto();
        } else {
            YogaValue value = FlexStyleUtils.parseValue(height);
            if (value.unit == YogaUnit.PERCENT) {
                getYogaNode().setHeightPercent(value.value);
            }
        }
    }

    @Override
    public void setHeight(float input) {
        getYogaNode().setHeight(input);
    }

    @Override
    public final void setAlignContent(int alignContent) {
        getYogaNode().setAlignContent(FlexStyleUtils.toAlignContent(alignContent));
    }

    @Override
    public void setMinHeightPercent(String minHeight) {
        YogaValue value = FlexStyleUtils.parseValue(minHeight);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setMinHeightPercent(value.value);
        }
    }

    @Override
    public void setMinHeight(float minHeight){
        getYogaNode().setMinHeight(minHeight);
    }

    @Override
    public final void setAlignItems(int alignItems) {
        getYogaNode().setAlignItems(FlexStyleUtils.toAlignItems(alignItems));
    }

    @Override
    public final void setMaxHeightPercent(String maxHeight) {
        YogaValue value = FlexStyleUtils.parseValue(maxHeight);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setMaxHeightPercent(value.value);
        }
    }

    @Override
    public void setMaxHeight(float maxHeight) {
        getYogaNode().setMaxHeight(maxHeight);
    }

    @Override
    public final void setAlignSelf(int alignSelf) {
        getYogaNode().setAlignSelf(FlexStyleUtils.toAlignSelf(alignSelf));
    }

    @Override
    public void setMinWidthPercent(String minWidth) {
        YogaValue value = FlexStyleUtils.parseValue(minWidth);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setMinWidthPercent(value.value);
        }
    }

    @Override
    public void setMinWidth(float minWidth){
        getYogaNode().setMinWidth(minWidth);
    }

    @Override
    public final void setWrap(int flexWrap) {
        getYogaNode().setWrap(FlexStyleUtils.toWrap(flexWrap));
    }

    @Override
    public final void setMaxWidthPercent(String maxWidth) {
        YogaValue value = FlexStyleUtils.parseValue(maxWidth);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setMaxWidthPercent(value.value);
        }
    }

    @Override
    public final void setMaxWidth(float maxWidth) {
        getYogaNode().setMaxWidth(maxWidth);
    }

    @Override
    public final void setOverflow(int overflow) {
        getYogaNode().setOverflow(FlexStyleUtils.toOverflow(overflow));
    }

    /**
     * "auto" gives an auto left margin; otherwise only a percent value is applied. The top, right
     * and bottom variants below work the same way.
     */
    @Override
    public final void setMarginLeftValue(String margin) {
        if (margin.equals("auto")) {
            getYogaNode().setMarginAuto(YogaEdge.LEFT);
        } else {
            YogaValue value = FlexStyleUtils.parseValue(margin);
            if (value.unit == YogaUnit.PERCENT) {
                getYogaNode().setMarginPercent(YogaEdge.LEFT, value.value);
            }
        }
    }
    @Override
    public final void setMarginLeft(float margin){
        getYogaNode().setMargin(YogaEdge.LEFT, margin);
    }

    @Override
    public void setPositionType(int positionType) {
        getYogaNode().setPositionType(FlexStyleUtils.toPositionType(positionType));
    }

    @Override
    public final void setMarginTopValue(String margin) {
        if (margin.equals("auto")) {
            getYogaNode().setMarginAuto(YogaEdge.TOP);
        } else {
            YogaValue value = FlexStyleUtils.parseValue(margin);
            if (value.unit == YogaUnit.PERCENT) {
                getYogaNode().setMarginPercent(YogaEdge.TOP, value.value);
            }
        }
    }
    @Override
    public final void setMarginTop(float margin){
        getYogaNode().setMargin(YogaEdge.TOP, margin);
    }

    @Override
    public final void setDisplay(int display) {
        getYogaNode().setDisplay(FlexStyleUtils.toDisplay(display));
    }

    @Override
    public final void setMarginRightValue(String margin) {
        if (margin.equals("auto")) {
            getYogaNode().setMarginAuto(YogaEdge.RIGHT);
        } else {
            YogaValue value = FlexStyleUtils.parseValue(margin);
            if (value.unit == YogaUnit.PERCENT) {
                getYogaNode().setMarginPercent(YogaEdge.RIGHT, value.value);
            }
        }
    }
    @Override
    public final void setMarginRight(float margin){
        getYogaNode().setMargin(YogaEdge.RIGHT, margin);
    }

    /**
     * Kept only in the public field, read back by getOrder().
     */
    @Override
    public void setOrder(int order){
        this.order = order;
    }

    @Override
    public final void setMarginBottomValue(String margin) {
        if (margin.equals("auto")) {
            getYogaNode().setMarginAuto(YogaEdge.BOTTOM);
        } else {
            YogaValue value = FlexStyleUtils.parseValue(margin);
            if (value.unit == YogaUnit.PERCENT) {
                getYogaNode().setMarginPercent(YogaEdge.BOTTOM, value.value);
            }
        }
    }
    @Override
    public final void setMarginBottom(float margin){
        getYogaNode().setMargin(YogaEdge.BOTTOM, margin);
    }

    /**
     * Stored only in the private field, which no method here reads.
     */
    @Override
    public  void setBaseline(int baseline){
        this.baseline = baseline;
    }

    @Override
    public final void setPaddingLeftPercent(String padding) {
        YogaValue value = FlexStyleUtils.parseValue(padding);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setPaddingPercent(YogaEdge.LEFT, value.value);
        }
    }

    @Override
    public final void setPaddingLeft(float padding){
        getYogaNode().setPadding(YogaEdge.LEFT, padding);
    }

    @Override
    public final void setPaddingTopPercent(String padding) {
        YogaValue value = FlexStyleUtils.parseValue(padding);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setPaddingPercent(YogaEdge.TOP, value.value);
        }
    }

    /**
     * Always reads the live node and maps its Yoga value back with fromPositionType.
     */
    @Override
    public int getPositionType() {
        return FlexStyleUtils.fromPositionType(getYogaNode().getPositionType());
    }

    @Override
    public final void setPaddingTop(float padding){
        getYogaNode().setPadding(YogaEdge.TOP, padding);
    }

    @Override
    public final void setPaddingRightPercent(String padding) {
        YogaValue value = FlexStyleUtils.parseValue(padding);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setPaddingPercent(YogaEdge.RIGHT, value.value);
        }
    }


    /**
     * Derives the height from the node instead of a field: only a point height counts. A node
     * height of 48.9 points gives 48, and a percent, auto or null height gives
     * ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    @Override
    public int getFixedHeight() {
        YogaValue value = getYogaNode().getHeight();
        if(value != null && value.unit == YogaUnit.POINT) {
            return (int) value.value;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final void setPaddingRight(float padding){
        getYogaNode().setPadding(YogaEdge.RIGHT, padding);
    }

    @Override
    public final void setPaddingBottomPercent(String padding) {
        YogaValue value = FlexStyleUtils.parseValue(padding);
        if (value.unit == YogaUnit.PERCENT) {
            getYogaNode().setPaddingPercent(YogaEdge.BOTTOM, value.value);
        }
    }
    @Override
    public final void setPaddingBottom(float padding){
        getYogaNode().setPadding(YogaEdge.BOTTOM, padding);
    }

    @Override
    public final void setBorderAll(float border) {
        getYogaNode().setBorder(YogaEdge.ALL, border);
    }

    @Override
    public final void setBorderLeft(float border){
        getYogaNode().setBorder(YogaEdge.LEFT,border);
    }

    @Override
    public final void setBorderTop(float border){
        getYogaNode().setBorder(YogaEdge.TOP,border);
    }

    @Override
    public final void setBorderRight(float border){
        getYogaNode().setBorder(YogaEdge.RIGHT,border);
    }

    @Override
    public final void setBorderBottom(float border){
        getYogaNode().setBorder(YogaEdge.BOTTOM,border);
    }

    @Override
    public final void setFlexBasis(float basis) {
        getYogaNode().setFlexBasis(basis);
    }

    @Override
    public final void setFlexBasisPercent(float percent) {
        getYogaNode().setFlexBasisPercent(percent);
    }

    /**
     * Sets an auto basis directly; the pending -1.0F marker exists only in the params class.
     */
    @Override
    public void setFlexBasisAuto() {
        getYogaNode().setFlexBasisAuto();
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    /**
     * The container reports true, while its child params report false.
     */
    @Override
    public boolean isFlexEnabled() {
        return true;
    }

    /**
     * Starts at 1 and changes only through setBaseline.
     */
    private int baseline = 1;

    /**
     * Public field behind setOrder and getOrder.
     */
    public int order = 0;

    /**
     * Public field behind setHidden and isHidden; it does not affect the node.
     */
    public boolean hidden = false;

}
