/*
 * The real digits live in the EditText's own text, which is hidden by a transparent text colour,
 * no cursor and no background, while onDraw paints the cells from getCodeString() on each draw.
 * The constructor reads the styled attributes, falling back to the field defaults and
 * density-scaled sizes. It then sets number input and a length filter of maxLength, so the stored
 * text has at most as many characters as there are cells. setCode is the one path for text coming
 * from the cvedt_text attribute and from the paste popup, and it moves the selection to the end.
 */
package cn.meltavex.verifyedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Code input of cvedt_maxLength digits, drawn as one cell per digit with a line under each cell
 * (or a frame round it when cvedt_onlyShownLine is false). The cell where the next digit goes has
 * the active line colour while the view has focus; entered digits use the active text colour while
 * focused, the inactive one otherwise. A long press offers pasting digits from the clipboard.
 */
public class VerifyEditText extends EditText {

    private int lineActiveColor = Color.parseColor("#3067FF");
    private int lineInactiveColor = Color.parseColor("#CCCCCC");
    private int textActiveColor = Color.parseColor("#333333");
    private int textInactiveColor = Color.parseColor("#999999");
    /**
     * lineHeight is both the stroke width of each line or frame and part of the minimum height.
     */
    private int lineHeight;
    private int lineMarginTop;
    /**
     * A value of 0 means each line takes 80% of its cell, and a larger value is capped at the cell
     * width.
     */
    private int lineWidth;
    private int maxLength = 4;
    private boolean onlyShownLine = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationsPopupWindow popupWindow;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On a screen of density 3, the defaults give a 6 px line and a 24 px margin; the
        // attributes below may replace them.
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = (int) (2 * density);
        lineMarginTop = (int) (8 * density);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics());
        int textStyle = Typeface.NORMAL;
        String text = null;

        // Each getter falls back to the value already held, so an attribute left out keeps its
        // default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText);
        lineActiveColor = a.getColor(R.styleable.VerifyEditText_cvedt_lineActiveColor, lineActiveColor);
        lineInactiveColor = a.getColor(R.styleable.VerifyEditText_cvedt_lineInactiveColor, lineInactiveColor);
        lineHeight = a.getDimensionPixelSize(R.styleable.VerifyEditText_cvedt_lineHeight, lineHeight);
        lineMarginTop = a.getDimensionPixelSize(R.styleable.VerifyEditText_cvedt_lineMarginTop, lineMarginTop);
        lineWidth = a.getDimensionPixelSize(R.styleable.VerifyEditText_cvedt_lineWidth, 0);
        maxLength = a.getInt(R.styleable.VerifyEditText_cvedt_maxLength, maxLength);
        onlyShownLine = a.getBoolean(R.styleable.VerifyEditText_cvedt_onlyShownLine, true);
        text = a.getString(R.styleable.VerifyEditText_cvedt_text);
        textActiveColor = a.getColor(R.styleable.VerifyEditText_cvedt_textActiveColor, textActiveColor);
        textInactiveColor = a.getColor(R.styleable.VerifyEditText_cvedt_textInactiveColor, textInactiveColor);
        textSize = a.getDimension(R.styleable.VerifyEditText_cvedt_textSize, textSize);
        textStyle = a.getInt(R.styleable.VerifyEditText_cvedt_textStyle, textStyle);
        a.recycle();

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        linePaint.setStrokeWidth(lineHeight);

        // The platform drawing of background, cursor and text is switched off, so only the cells
        // from onDraw are visible while input still works.
        setBackground(null);
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any existing filters, and the length filter also applies to setText,
        // which is why setCode cuts long input.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // With density 2 and font scale 1, this is 48 + 16 + 4 = 68 px plus the vertical padding:
        // room for one text row, the margin and the line.
        setMinHeight((int) (textSize + lineMarginTop + lineHeight + getPaddingTop() + getPaddingBottom()));
        // Returning true consumes the long press, so the platform's own long-press handling does
        // not run.
        setOnLongClickListener(v -> {
            showPastePopup();
            return true;
        });
        // setCode runs after the filters are set, so attribute text longer than maxLength is cut.
        if (text != null) {
            setCode(text);
        }
    }

    /**
     * The digits entered so far.
     */
    public String getCodeString() {
        return getText() == null ? "" : getText().toString();
    }

    /**
     * Replaces the digits; anything beyond cvedt_maxLength is cut off.
     */
    public void setCode(String code) {
        setText(code == null ? "" : code);
        // The selection is put at the end so the next typed digit appends.
        setSelection(getText().length());
    }

    private void showPastePopup() {
        // The popup is made once and reused. Pasted data goes through setCode, so the length
        // filter applies to it.
        if (popupWindow == null) {
            popupWindow = new OperationsPopupWindow(getContext());
            popupWindow.setPasteCallback((popup, data) -> setCode(data));
        }
        popupWindow.showAsDropDown(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        // This guard prevents dividing by zero for the cell width, and skips drawing before layout
        // gives a width.
        if (maxLength <= 0 || width <= 0) {
            return;
        }
        // For example, a width of 400 with maxLength 4 gives cells of 100, default lines of 80,
        // and centres at 50, 150, 250 and 350 past the left padding.
        float cell = (float) width / maxLength;
        float line = lineWidth > 0 ? Math.min(lineWidth, cell) : cell * 0.8f;
        // lineY is the centre of the stroke, half a line height above the bottom padding, so the
        // whole stroke stays inside the view.
        float lineY = getHeight() - getPaddingBottom() - lineHeight / 2f;
        // The baseline sits lineMarginTop above the top of the stroke, raised further by the font
        // descent so descenders keep the margin clear.
        float textBaseline = lineY - lineHeight / 2f - lineMarginTop - textPaint.descent();
        String code = getCodeString();
        boolean focused = isFocused();
        for (int i = 0; i < maxLength; i++) {
            float center = left + cell * i + cell / 2;
            // The highlighted cell is the first empty one, and it stays on the last cell once the
            // code is full. With maxLength 4, "12" highlights cell 2 and "1234" highlights cell 3.
            boolean current = focused && i == Math.min(code.length(), maxLength - 1);
            linePaint.setColor(current ? lineActiveColor : lineInactiveColor);
            if (onlyShownLine) {
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(center - line / 2, lineY, center + line / 2, lineY, linePaint);
            } else {
                // In frame mode, each rectangle runs from the top padding down to lineY and is
                // stroked lineHeight wide.
                linePaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(center - line / 2, getPaddingTop(), center + line / 2, lineY, linePaint);
            }
            if (i < code.length()) {
                textPaint.setColor(focused ? textActiveColor : textInactiveColor);
                // With CENTER alignment, each character is drawn centred on its cell.
                canvas.drawText(code.substring(i, i + 1), center, textBaseline, textPaint);
            }
        }
    }
}
