// Stand-in for androidx.constraintlayout (constraintlayout): a copy of the constraints of a
// ConstraintLayout's children, changed by connect/clear/setMargin/... and written back by applyTo.
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per child id, a copy of the layout params plus visibility, alpha, translationX/Y and
 * elevation. The two clone methods fill the map from a layout or from another set, the setters
 * edit it, and applyTo writes it back onto children with matching ids. A setter called for an id
 * not yet kept first creates a WRAP_CONTENT entry.
 */
public class ConstraintSet {
    public static final int UNSET = ConstraintLayout.LayoutParams.UNSET;
    public static final int PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID;
    public static final int MATCH_CONSTRAINT = 0;
    public static final int WRAP_CONTENT = -2;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int BASELINE = 5;
    public static final int START = 6;
    public static final int END = 7;
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;

    /** What the set keeps for one view: its layout params copy and view properties. */
    private static final class Constraint {
        ConstraintLayout.LayoutParams params;
        int visibility = View.VISIBLE;
        float alpha = 1f;
        float translationX;
        float translationY;
        float elevation;
    }

    private final Map<Integer, Constraint> constraints = new HashMap<>();

    private Constraint get(int id) {
        Constraint c = constraints.get(id);
        if (c == null) {
            c = new Constraint();
            c.params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraints.put(id, c);
        }
        return c;
    }

    public void clone(ConstraintLayout layout) {
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            int id = view.getId();
            if (id == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            Constraint c = new Constraint();
            c.params = new ConstraintLayout.LayoutParams(view.getLayoutParams());
            c.visibility = view.getVisibility();
            c.alpha = view.getAlpha();
            c.translationX = view.getTranslationX();
            c.translationY = view.getTranslationY();
            c.elevation = view.getElevation();
            constraints.put(id, c);
        }
    }

    public void clone(ConstraintSet set) {
        constraints.clear();
        for (Map.Entry<Integer, Constraint> e : set.constraints.entrySet()) {
            Constraint from = e.getValue();
            Constraint c = new Constraint();
            c.params = new ConstraintLayout.LayoutParams(from.params);
            c.visibility = from.visibility;
            c.alpha = from.alpha;
            c.translationX = from.translationX;
            c.translationY = from.translationY;
            c.elevation = from.elevation;
            constraints.put(e.getKey(), c);
        }
    }

    /** Writes the kept constraints onto the children with the same ids; other children are left alone. */
    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            Constraint c = constraints.get(view.getId());
            if (c == null) {
                continue;
            }
            view.setLayoutParams(new ConstraintLayout.LayoutParams(c.params));
            view.setVisibility(c.visibility);
            view.setAlpha(c.alpha);
            view.setTranslationX(c.translationX);
            view.setTranslationY(c.translationY);
            view.setElevation(c.elevation);
        }
        layout.requestLayout();
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        connect(startID, startSide, endID, endSide, UNSET);
    }

    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        ConstraintLayout.LayoutParams p = get(startID).params;
        // For each side except BASELINE, both links of that side are cleared before checkSides
        // runs. An endSide of the wrong axis therefore leaves the old constraint removed when the
        // exception is thrown, while the library throws before changing anything.
        switch (startSide) {
            case LEFT:
                p.leftToLeft = endSide == LEFT ? endID : UNSET;
                p.leftToRight = endSide == RIGHT ? endID : UNSET;
                checkSides(startSide, endSide, LEFT, RIGHT);
                if (margin != UNSET) {
                    p.leftMargin = margin;
                }
                break;
            case RIGHT:
                p.rightToLeft = endSide == LEFT ? endID : UNSET;
                p.rightToRight = endSide == RIGHT ? endID : UNSET;
                checkSides(startSide, endSide, LEFT, RIGHT);
                if (margin != UNSET) {
                    p.rightMargin = margin;
                }
                break;
            case TOP:
                p.topToTop = endSide == TOP ? endID : UNSET;
                p.topToBottom = endSide == BOTTOM ? endID : UNSET;
                p.baselineToBaseline = UNSET;
                checkSides(startSide, endSide, TOP, BOTTOM);
                if (margin != UNSET) {
                    p.topMargin = margin;
                }
                break;
            case BOTTOM:
                p.bottomToTop = endSide == TOP ? endID : UNSET;
                p.bottomToBottom = endSide == BOTTOM ? endID : UNSET;
                p.baselineToBaseline = UNSET;
                checkSides(startSide, endSide, TOP, BOTTOM);
                if (margin != UNSET) {
                    p.bottomMargin = margin;
                }
                break;
            // Any endSide is taken here as the baseline of endID, whereas the library checks
            // endSide.
            case BASELINE:
                p.baselineToBaseline = endID;
                p.topToTop = p.topToBottom = p.bottomToTop = p.bottomToBottom = UNSET;
                break;
            case START:
                p.startToStart = endSide == START ? endID : UNSET;
                p.startToEnd = endSide == END ? endID : UNSET;
                checkSides(startSide, endSide, START, END);
                if (margin != UNSET) {
                    p.setMarginStart(margin);
                }
                break;
            case END:
                p.endToStart = endSide == START ? endID : UNSET;
                p.endToEnd = endSide == END ? endID : UNSET;
                checkSides(startSide, endSide, START, END);
                if (margin != UNSET) {
                    p.setMarginEnd(margin);
                }
                break;
            default:
                throw new IllegalArgumentException(side(startSide) + " to " + side(endSide) + " unknown");
        }
    }

    private static void checkSides(int startSide, int endSide, int a, int b) {
        if (endSide != a && endSide != b) {
            throw new IllegalArgumentException(side(startSide) + " to " + side(endSide) + " undefined");
        }
    }

    private static String side(int side) {
        String[] names = {"undefined", "left", "right", "top", "bottom", "baseline", "start", "end"};
        return side >= 0 && side < names.length ? names[side] : "undefined";
    }

    public void center(int centerID, int firstID, int firstSide, int firstMargin,
                       int secondID, int secondSide, int secondMargin, float bias) {
        if (firstMargin < 0) {
            throw new IllegalArgumentException("margin must be > 0");
        }
        if (secondMargin < 0) {
            throw new IllegalArgumentException("margin must be > 0");
        }
        if (bias <= 0 || bias > 1) {
            throw new IllegalArgumentException("bias must be between 0 and 1 inclusive");
        }
        ConstraintLayout.LayoutParams p = get(centerID).params;
        if (firstSide == LEFT || firstSide == RIGHT) {
            connect(centerID, LEFT, firstID, firstSide, firstMargin);
            connect(centerID, RIGHT, secondID, secondSide, secondMargin);
            p.horizontalBias = bias;
        } else if (firstSide == START || firstSide == END) {
            connect(centerID, START, firstID, firstSide, firstMargin);
            connect(centerID, END, secondID, secondSide, secondMargin);
            p.horizontalBias = bias;
        } else {
            connect(centerID, TOP, firstID, firstSide, firstMargin);
            connect(centerID, BOTTOM, secondID, secondSide, secondMargin);
            p.verticalBias = bias;
        }
    }

    public void clear(int viewId) {
        constraints.remove(viewId);
    }

    public void clear(int viewId, int anchor) {
        Constraint c = constraints.get(viewId);
        if (c == null) {
            return;
        }
        ConstraintLayout.LayoutParams p = c.params;
        switch (anchor) {
            case LEFT:
                p.leftToRight = p.leftToLeft = UNSET;
                p.leftMargin = 0;
                p.goneLeftMargin = UNSET;
                break;
            case RIGHT:
                p.rightToRight = p.rightToLeft = UNSET;
                p.rightMargin = 0;
                p.goneRightMargin = UNSET;
                break;
            case TOP:
                p.topToBottom = p.topToTop = UNSET;
                p.topMargin = 0;
                p.goneTopMargin = UNSET;
                break;
            case BOTTOM:
                p.bottomToTop = p.bottomToBottom = UNSET;
                p.bottomMargin = 0;
                p.goneBottomMargin = UNSET;
                break;
            case BASELINE:
                p.baselineToBaseline = UNSET;
                break;
            case START:
                p.startToEnd = p.startToStart = UNSET;
                p.setMarginStart(0);
                p.goneStartMargin = UNSET;
                break;
            case END:
                p.endToStart = p.endToEnd = UNSET;
                p.setMarginEnd(0);
                p.goneEndMargin = UNSET;
                break;
            default:
                throw new IllegalArgumentException("unknown constraint");
        }
    }

    public void setMargin(int viewId, int anchor, int value) {
        ConstraintLayout.LayoutParams p = get(viewId).params;
        switch (anchor) {
            case LEFT: p.leftMargin = value; break;
            case RIGHT: p.rightMargin = value; break;
            case TOP: p.topMargin = value; break;
            case BOTTOM: p.bottomMargin = value; break;
            case START: p.setMarginStart(value); break;
            case END: p.setMarginEnd(value); break;
            case BASELINE: throw new IllegalArgumentException("baseline does not support margins");
            default: throw new IllegalArgumentException("unknown constraint");
        }
    }

    public void setGoneMargin(int viewId, int anchor, int value) {
        ConstraintLayout.LayoutParams p = get(viewId).params;
        switch (anchor) {
            case LEFT: p.goneLeftMargin = value; break;
            case RIGHT: p.goneRightMargin = value; break;
            case TOP: p.goneTopMargin = value; break;
            case BOTTOM: p.goneBottomMargin = value; break;
            case START: p.goneStartMargin = value; break;
            case END: p.goneEndMargin = value; break;
            default: throw new IllegalArgumentException("unknown constraint");
        }
    }

    public void setHorizontalBias(int viewId, float bias) {
        get(viewId).params.horizontalBias = bias;
    }

    public void setVerticalBias(int viewId, float bias) {
        get(viewId).params.verticalBias = bias;
    }

    public void setDimensionRatio(int viewId, String ratio) {
        get(viewId).params.dimensionRatio = ratio;
    }

    public void constrainWidth(int viewId, int width) {
        get(viewId).params.width = width;
    }

    public void constrainHeight(int viewId, int height) {
        get(viewId).params.height = height;
    }

    public void setVisibility(int viewId, int visibility) {
        get(viewId).visibility = visibility;
    }

    public void setAlpha(int viewId, float alpha) {
        get(viewId).alpha = alpha;
    }

    public void setTranslationX(int viewId, float translationX) {
        get(viewId).translationX = translationX;
    }

    public void setTranslationY(int viewId, float translationY) {
        get(viewId).translationY = translationY;
    }

    public void setElevation(int viewId, float elevation) {
        get(viewId).elevation = elevation;
    }
}
