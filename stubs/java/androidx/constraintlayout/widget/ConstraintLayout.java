// Stand-in for androidx.constraintlayout (constraintlayout): a plain layout that honours the common
// constraints. Each side of a child may be tied to a side of the parent or of a sibling; a child tied
// on both sides of an axis sits between them by its bias, and a 0dp (match-constraint) size spans
// between them. Margins, gone margins, biases and a width-based dimension ratio are applied. Chains are
// not spread: a child whose anchors form a loop keeps only the anchors that can be resolved.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * These minimums come only from the setters in this stub, whose constructors read no
     * attributes, while the library also reads android:minWidth and android:minHeight from XML and
     * supports maximum sizes.
     */
    private int minWidth;
    private int minHeight;

    public void setMinWidth(int value) {
        minWidth = value;
        requestLayout();
    }

    public void setMinHeight(int value) {
        minHeight = value;
        requestLayout();
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---- solving ----

    /** Resolved edges of the children along one axis, in this layout's coordinates. */
    private int[] startEdge = new int[0];
    private int[] endEdge = new int[0];
    private boolean[] resolved = new boolean[0];

    private int indexOfId(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id && id != View.NO_ID) {
                return i;
            }
        }
        return -1;
    }

    /** One side's anchor: the target (-1 for parent), whether the target's far side, and its margin. */
    private static final class Anchor {
        int target = -2;
        boolean toEnd;
        int margin;
        int goneMargin;

        boolean present() {
            return target != -2;
        }
    }

    private Anchor anchor(int targetId, boolean toEnd, int margin, int goneMargin) {
        Anchor a = new Anchor();
        if (targetId == LayoutParams.UNSET) {
            return a;
        }
        if (targetId == LayoutParams.PARENT_ID || targetId == getId()) {
            a.target = -1;
        } else {
            int index = indexOfId(targetId);
            if (index < 0) {
                return a;
            }
            a.target = index;
        }
        a.toEnd = toEnd;
        a.margin = margin;
        a.goneMargin = goneMargin;
        return a;
    }

    private Anchor startAnchor(LayoutParams lp, boolean horizontal) {
        if (!horizontal) {
            return lp.topToTop != LayoutParams.UNSET ? anchor(lp.topToTop, false, lp.topMargin, lp.goneTopMargin)
                    : anchor(lp.topToBottom, true, lp.topMargin, lp.goneTopMargin);
        }
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int startTo = rtl ? lp.endToEnd : lp.startToStart;
        int startToOther = rtl ? lp.endToStart : lp.startToEnd;
        int margin = rtl ? lp.getMarginEnd() : lp.getMarginStart();
        int gone = rtl ? lp.goneEndMargin : lp.goneStartMargin;
        if (startTo != LayoutParams.UNSET) {
            return anchor(startTo, rtl, margin, gone);
        }
        if (startToOther != LayoutParams.UNSET) {
            return anchor(startToOther, !rtl, margin, gone);
        }
        return lp.leftToLeft != LayoutParams.UNSET ? anchor(lp.leftToLeft, false, lp.leftMargin, lp.goneLeftMargin)
                : anchor(lp.leftToRight, true, lp.leftMargin, lp.goneLeftMargin);
    }

    private Anchor endAnchor(LayoutParams lp, boolean horizontal) {
        if (!horizontal) {
            return lp.bottomToBottom != LayoutParams.UNSET ? anchor(lp.bottomToBottom, true, lp.bottomMargin, lp.goneBottomMargin)
                    : anchor(lp.bottomToTop, false, lp.bottomMargin, lp.goneBottomMargin);
        }
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int endTo = rtl ? lp.startToStart : lp.endToEnd;
        int endToOther = rtl ? lp.startToEnd : lp.endToStart;
        int margin = rtl ? lp.getMarginStart() : lp.getMarginEnd();
        int gone = rtl ? lp.goneStartMargin : lp.goneEndMargin;
        if (endTo != LayoutParams.UNSET) {
            return anchor(endTo, !rtl, margin, gone);
        }
        if (endToOther != LayoutParams.UNSET) {
            return anchor(endToOther, rtl, margin, gone);
        }
        return lp.rightToRight != LayoutParams.UNSET ? anchor(lp.rightToRight, true, lp.rightMargin, lp.goneRightMargin)
                : anchor(lp.rightToLeft, false, lp.rightMargin, lp.goneRightMargin);
    }

    private int edgeOf(Anchor a, int parentStart, int parentEnd) {
        if (a.target == -1) {
            return a.toEnd ? parentEnd : parentStart;
        }
        return a.toEnd ? endEdge[a.target] : startEdge[a.target];
    }

    private int marginFor(Anchor a) {
        boolean targetGone = a.target >= 0 && getChildAt(a.target).getVisibility() == GONE;
        return targetGone && a.goneMargin != LayoutParams.UNSET ? a.goneMargin : a.margin;
    }

    private boolean ready(Anchor a) {
        return !a.present() || a.target == -1 || resolved[a.target];
    }

    private static int size(View child, boolean horizontal) {
        if (child.getVisibility() == GONE) {
            return 0;
        }
        return horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    private boolean matchConstraint(LayoutParams lp, boolean horizontal) {
        int dim = horizontal ? lp.width : lp.height;
        return dim == 0 || dim == LayoutParams.MATCH_PARENT;
    }

    /**
     * Places every child along one axis between parentStart and parentEnd. Match-constraint children
     * are measured here to the span between their anchors.
     */
    private void solveAxis(boolean horizontal, int parentStart, int parentEnd) {
        int n = getChildCount();
        startEdge = new int[n];
        endEdge = new int[n];
        resolved = new boolean[n];
        int done = 0;
        boolean relaxed = false;
        while (done < n) {
            boolean progress = false;
            for (int i = 0; i < n; i++) {
                if (resolved[i]) {
                    continue;
                }
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                Anchor s = startAnchor(lp, horizontal);
                Anchor e = endAnchor(lp, horizontal);
                if (!relaxed && !(ready(s) && ready(e))) {
                    continue;
                }
                if (!ready(s)) {
                    s = new Anchor();
                }
                if (!ready(e)) {
                    e = new Anchor();
                }
                place(i, child, lp, horizontal, s, e, parentStart, parentEnd);
                resolved[i] = true;
                done++;
                progress = true;
                relaxed = false;
            }
            if (!progress) {
                relaxed = true;
            }
        }
    }

    private void place(int i, View child, LayoutParams lp, boolean horizontal, Anchor s, Anchor e,
                       int parentStart, int parentEnd) {
        boolean gone = child.getVisibility() == GONE;
        int from = s.present() ? edgeOf(s, parentStart, parentEnd) + (gone ? 0 : marginFor(s)) : 0;
        int to = e.present() ? edgeOf(e, parentStart, parentEnd) - (gone ? 0 : marginFor(e)) : 0;
        int dim = horizontal ? lp.width : lp.height;
        if (dim == LayoutParams.MATCH_PARENT) {
            s = new Anchor();
            s.target = -1;
            e = new Anchor();
            e.target = -1;
            e.toEnd = true;
            from = parentStart + (horizontal ? lp.leftMargin : lp.topMargin);
            to = parentEnd - (horizontal ? lp.rightMargin : lp.bottomMargin);
        }
        if (!gone && matchConstraint(lp, horizontal) && s.present() && e.present()) {
            int span = Math.max(0, to - from);
            if (horizontal) {
                child.measure(MeasureSpec.makeMeasureSpec(span, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(span, MeasureSpec.EXACTLY));
            }
        }
        int sz = size(child, horizontal);
        int start;
        if (s.present() && e.present()) {
            float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
            if (horizontal && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                bias = 1f - bias;
            }
            start = from + Math.round((to - from - sz) * bias);
        } else if (e.present()) {
            start = to - sz;
        } else if (s.present()) {
            start = from;
        } else {
            start = parentStart + (gone ? 0 : (horizontal ? lp.leftMargin : lp.topMargin));
        }
        startEdge[i] = start;
        endEdge[i] = start + sz;
    }

    /** Size the content needs along an axis: the longest run of anchored children from parent to parent. */
    private int wrapSize(boolean horizontal) {
        int n = getChildCount();
        int[] lead = new int[n];
        int[] trail = new int[n];
        int need = 0;
        for (int i = 0; i < n; i++) {
            lead[i] = need(i, horizontal, true, 0);
            trail[i] = need(i, horizontal, false, 0);
            need = Math.max(need, lead[i] + size(getChildAt(i), horizontal) + trail[i]);
        }
        return need;
    }

    /** Room needed before (or after) child i: its margin plus what its anchor target needs. */
    private int need(int i, boolean horizontal, boolean before, int depth) {
        if (depth > getChildCount()) {
            return 0;
        }
        View child = getChildAt(i);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Anchor a = before ? startAnchor(lp, horizontal) : endAnchor(lp, horizontal);
        if (!a.present()) {
            return 0;
        }
        int m = child.getVisibility() == GONE ? 0 : marginFor(a);
        if (a.target == -1) {
            return m;
        }
        View target = getChildAt(a.target);
        int toward = need(a.target, horizontal, before, depth + 1);
        // Tied to the target's near side: the whole target lies in between; far side: only its margin.
        boolean nearSide = before ? a.toEnd : !a.toEnd;
        return m + toward + (nearSide ? size(target, horizontal) : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int n = getChildCount();

        // First measure: fixed and wrap sizes; match-constraint sizes get their span later.
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int ws = childSpec(widthMeasureSpec, padH + lp.leftMargin + lp.rightMargin, lp.width, lp.constrainedWidth);
            int hs = childSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, lp.height, lp.constrainedHeight);
            child.measure(ws, hs);
        }
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(Math.max(minWidth, wrapSize(true) + padH), widthMeasureSpec);
        solveAxis(true, getPaddingLeft(), width - getPaddingRight());
        int[] left = startEdge;

        // Heights may follow the widths just worked out (wrapped text, ratios).
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int ws = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
            int hs;
            float ratio = lp.ratio();
            // Only a 0dp height is derived from the width, e.g. width 320 with "16:9" gives 320 /
            // (16/9) = 180; a 0dp width beside a fixed height gets no ratio in this stub, while
            // the library can compute either side.
            if (lp.height == 0 && ratio > 0) {
                hs = MeasureSpec.makeMeasureSpec(Math.round(child.getMeasuredWidth() / ratio), MeasureSpec.EXACTLY);
                lp.ratioHeight = true;
            } else {
                hs = childSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, lp.height, lp.constrainedHeight);
                lp.ratioHeight = false;
            }
            child.measure(ws, hs);
        }
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : resolveSize(Math.max(minHeight, wrapSize(false) + padV), heightMeasureSpec);
        solveAxis(false, getPaddingTop(), height - getPaddingBottom());
        int[] top = startEdge;
        lastLeft = left;
        lastTop = top;
        setMeasuredDimension(width, height);
    }

    private int[] lastLeft = new int[0];
    private int[] lastTop = new int[0];

    /**
     * A wrap_content size with constrainedWidth or constrainedHeight set is capped here only at
     * the parent's room less padding and margins, never at the span between its anchors, which is
     * the cap the library applies.
     */
    private static int childSpec(int parentSpec, int used, int dim, boolean constrained) {
        int avail = Math.max(0, MeasureSpec.getSize(parentSpec) - used);
        int mode = MeasureSpec.getMode(parentSpec);
        if (dim > 0) {
            return MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY);
        }
        if (dim == LayoutParams.MATCH_PARENT) {
            return mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(avail, MeasureSpec.EXACTLY);
        }
        // wrap_content, and 0dp before its span is known, take what they need within the parent.
        return mode == MeasureSpec.UNSPECIFIED && !constrained ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < lastLeft.length && i < lastTop.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(lastLeft[i], lastTop[i], lastLeft[i] + child.getMeasuredWidth(), lastTop[i] + child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int MATCH_CONSTRAINT = 0;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        /**
         * Baseline constraints are stored but play no part in solveAxis or place, so a
         * baseline-tied child is not aligned in this stub, unlike the library, which lines up the
         * baselines.
         */
        public int baselineToBaseline = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public int goneLeftMargin = UNSET;
        public int goneTopMargin = UNSET;
        public int goneRightMargin = UNSET;
        public int goneBottomMargin = UNSET;
        public int goneStartMargin = UNSET;
        public int goneEndMargin = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public String dimensionRatio = null;
        public boolean constrainedWidth = false;
        public boolean constrainedHeight = false;
        boolean ratioHeight;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source instanceof MarginLayoutParams ? (MarginLayoutParams) source : new MarginLayoutParams(source));
            if (source instanceof LayoutParams) {
                copyConstraints((LayoutParams) source);
            }
        }

        /** Reads the app:layout_constraint* attributes by name (the library's R.styleable is not at hand). */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                switch (name) {
                    case "layout_constraintLeft_toLeftOf": leftToLeft = id(attrs, i); break;
                    case "layout_constraintLeft_toRightOf": leftToRight = id(attrs, i); break;
                    case "layout_constraintRight_toLeftOf": rightToLeft = id(attrs, i); break;
                    case "layout_constraintRight_toRightOf": rightToRight = id(attrs, i); break;
                    case "layout_constraintTop_toTopOf": topToTop = id(attrs, i); break;
                    case "layout_constraintTop_toBottomOf": topToBottom = id(attrs, i); break;
                    case "layout_constraintBottom_toTopOf": bottomToTop = id(attrs, i); break;
                    case "layout_constraintBottom_toBottomOf": bottomToBottom = id(attrs, i); break;
                    case "layout_constraintBaseline_toBaselineOf": baselineToBaseline = id(attrs, i); break;
                    case "layout_constraintStart_toEndOf": startToEnd = id(attrs, i); break;
                    case "layout_constraintStart_toStartOf": startToStart = id(attrs, i); break;
                    case "layout_constraintEnd_toStartOf": endToStart = id(attrs, i); break;
                    case "layout_constraintEnd_toEndOf": endToEnd = id(attrs, i); break;
                    case "layout_goneMarginLeft": goneLeftMargin = dimen(c, attrs, i); break;
                    case "layout_goneMarginTop": goneTopMargin = dimen(c, attrs, i); break;
                    case "layout_goneMarginRight": goneRightMargin = dimen(c, attrs, i); break;
                    case "layout_goneMarginBottom": goneBottomMargin = dimen(c, attrs, i); break;
                    case "layout_goneMarginStart": goneStartMargin = dimen(c, attrs, i); break;
                    case "layout_goneMarginEnd": goneEndMargin = dimen(c, attrs, i); break;
                    case "layout_constraintHorizontal_bias": horizontalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    case "layout_constraintVertical_bias": verticalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    case "layout_constraintDimensionRatio": dimensionRatio = attrs.getAttributeValue(i); break;
                    case "layout_constrainedWidth": constrainedWidth = attrs.getAttributeBooleanValue(i, false); break;
                    case "layout_constrainedHeight": constrainedHeight = attrs.getAttributeBooleanValue(i, false); break;
                    // Any other attribute, such as width or height percent, min and max sizes,
                    // chain styles or circle constraints, is skipped in this stub, while the
                    // library honours them.
                    default: break;
                }
            }
        }

        private static int id(AttributeSet attrs, int i) {
            int ref = attrs.getAttributeResourceValue(i, UNSET);
            if (ref != UNSET) {
                return ref;
            }
            // "parent" is stored as the enum value 0.
            return attrs.getAttributeIntValue(i, UNSET);
        }

        private static int dimen(Context c, AttributeSet attrs, int i) {
            int ref = attrs.getAttributeResourceValue(i, 0);
            if (ref != 0) {
                return c.getResources().getDimensionPixelSize(ref);
            }
            // Literal values are parsed only with a dp, dip or px suffix; anything else, such as
            // sp, gives UNSET, so the plain margin is used when the target is gone, whereas the
            // library resolves every dimension unit.
            String v = attrs.getAttributeValue(i);
            float density = c.getResources().getDisplayMetrics().density;
            try {
                if (v.endsWith("dp") || v.endsWith("dip")) {
                    return Math.round(Float.parseFloat(v.replaceAll("di?p$", "")) * density);
                }
                if (v.endsWith("px")) {
                    return Math.round(Float.parseFloat(v.substring(0, v.length() - 2)));
                }
            } catch (NumberFormatException ignored) {
                // falls through to UNSET
            }
            return UNSET;
        }

        void copyConstraints(LayoutParams s) {
            leftToLeft = s.leftToLeft;
            leftToRight = s.leftToRight;
            rightToLeft = s.rightToLeft;
            rightToRight = s.rightToRight;
            topToTop = s.topToTop;
            topToBottom = s.topToBottom;
            bottomToTop = s.bottomToTop;
            bottomToBottom = s.bottomToBottom;
            baselineToBaseline = s.baselineToBaseline;
            startToEnd = s.startToEnd;
            startToStart = s.startToStart;
            endToStart = s.endToStart;
            endToEnd = s.endToEnd;
            goneLeftMargin = s.goneLeftMargin;
            goneTopMargin = s.goneTopMargin;
            goneRightMargin = s.goneRightMargin;
            goneBottomMargin = s.goneBottomMargin;
            goneStartMargin = s.goneStartMargin;
            goneEndMargin = s.goneEndMargin;
            horizontalBias = s.horizontalBias;
            verticalBias = s.verticalBias;
            dimensionRatio = s.dimensionRatio;
            constrainedWidth = s.constrainedWidth;
            constrainedHeight = s.constrainedHeight;
        }

        /** Width over height from "W:H", "ratio" or "W,w:h"/"H,w:h"; 0 when not set. */
        float ratio() {
            if (dimensionRatio == null || dimensionRatio.isEmpty()) {
                return 0;
            }
            String r = dimensionRatio;
            int comma = r.indexOf(',');
            if (comma >= 0) {
                // The W or H before a comma is dropped, so "H,16:9" and "W,16:9" both give 16/9
                // and the height is still taken from the width, while in the library the letter
                // picks which side is computed.
                r = r.substring(comma + 1);
            }
            try {
                int colon = r.indexOf(':');
                if (colon >= 0) {
                    float w = Float.parseFloat(r.substring(0, colon).trim());
                    float h = Float.parseFloat(r.substring(colon + 1).trim());
                    return w > 0 && h > 0 ? w / h : 0;
                }
                // This stub is a framework android.app.AlertDialog, whereas appcompat's
                // AlertDialog derives from AppCompatDialog, so here the platform's own dialog
                // layout and styling are used.
                return Float.parseFloat(r.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
