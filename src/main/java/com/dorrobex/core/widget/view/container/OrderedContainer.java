/*
 * Lays out children through ContainerBase and, once any child has a non-zero flex z-index, draws
 * them in z-index order instead of child order. addView raises that flag and may move the
 * container to a software layer. onMeasure then rebuilds a sorted copy of the children, each
 * tagged in its layout params with its child index, and getChildDrawingOrder reads that index back
 * for each draw slot. Until the first measure after the flag is set, children still draw in plain
 * child order.
 */
package com.dorrobex.core.widget.view.container;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.ModuleContext;
import com.dorrobex.core.widget.view.layout.ContainerBase;
import com.dorrobex.flexbox.style.FlexStyleable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderedContainer extends ContainerBase {

    /**
     * Set on the first call to enableLayer, so the layer check runs at most once per container.
     */
    private boolean layerSet;
    /**
     * Becomes true when any added child has a non-zero z-index and is never reset afterwards.
     */
    private boolean zOrdered;
    /**
     * Children sorted by z-index; null until the first sort.
     */
    private List<View> children;

    private void init() {
        setClipChildren(false);
        setFocusableInTouchMode(false);
        // Without this the framework never calls getChildDrawingOrder, so the z-index ordering
        // would have no effect.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Maps a draw slot to the child index recorded during sorting. For example, z-indexes 2, 0, 1
     * at child indices 0, 1, 2 sort to slots returning 1, 2, 0.
     */
    private int getDrawIndex(int drawIndex) {
        if (this.children == null) {
            return drawIndex;
        }
        View child = children.get(drawIndex);
        AutoLinesLayoutParams params = (AutoLinesLayoutParams) child.getLayoutParams();
        return params.index;
    }

    private void enableLayer() {
        if (layerSet) {
            return;
        }
        layerSet = true;
        // Before API 26 the container is switched to a software layer
        boolean needsSoftwareLayer = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        if (needsSoftwareLayer) {
            boolean isSoftware = LAYER_TYPE_SOFTWARE == getLayerType();
            if (!isSoftware) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    private void sortChildren() {
        if (!zOrdered) {
            return;
        }
        if (this.children == null) {
            this.children = new ArrayList<>();
        } else {
            this.children.clear();
        }
        final int childCount = getChildCount();
        View child;
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            child = getChildAt(childIndex);
            ((AutoLinesLayoutParams) child.getLayoutParams()).index = childIndex;
            this.children.add(child);
        }
        // Collections.sort is stable, so children with equal z-index keep their add order.
        Collections.sort(children, zOrderComparator);
    }

    public OrderedContainer(Context context) {
        super(context);
        init();
    }

    public OrderedContainer(ModuleContext scope) {
        super(scope);
        init();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        } 
        super.addView(child, index, params);
        // An enabled child takes the container's enabled state, so a disabled container disables
        // new children. A child that was added disabled stays disabled.
        if (child.isEnabled()) {
            child.setEnabled(isEnabled());
        } 
        FlexStyleable style = getFlexStyle(child);
        if (style.getZIndex() != 0) {
            zOrdered = true;
        } 
        if (style.needsLayer()) {
            enableLayer();
        }
    }

    @Override
    protected int getChildDrawingOrder(int drawIndexMax, int drawIndex) {
        if (!zOrdered) return drawIndex;
        return getDrawIndex(drawIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        sortChildren();
    }

    @Override
    public String toString() {
        return "[container]";
    }

    private static final ZOrderComparator zOrderComparator = new ZOrderComparator();

    static class ZOrderComparator implements Comparator {

        public int compareViews(View lhs, View rhs) {
            FlexStyleable lhsStyle = getFlexStyle(lhs);
            FlexStyleable rhsStyle = getFlexStyle(rhs);
            return lhsStyle.getZIndex() - rhsStyle.getZIndex(); 
        }

        @Override
        public int compare(Object o, Object o2) {
            return compareViews((View) o, (View) o2);
        }
    }
}
