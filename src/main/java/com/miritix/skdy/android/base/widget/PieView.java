/*
 * Draws a pie chart whose slices are arcs sized by each value's share of the total, starting at
 * the top and running clockwise, and covers their centres with a white disc so the slices form a
 * ring with optional centre text. When labels are on, onDraw also draws a guide line, underline
 * and percentage for each slice, and records a touch rectangle per slice in mTextRectList.
 * onTouchEvent turns a short tap into a hit test, either on the ring by angle or on those label
 * rectangles. A hit stores the slice in currentItem, which the next draw enlarges, and passes it
 * to the listener. mCenterPoint and mRectF are shared by drawing and touch handling and must be
 * refreshed through initCenterPoint or initRectF whenever the radius, label mode or measured width
 * changes.
 */
package com.miritix.skdy.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.miritix.skdy.android.base.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieView extends View {

    /** Touch quadrant: right of and above the centre */
    private static final int PART_ONE = 1;
    /** Touch quadrant: right of and below the centre */
    private static final int PART_TWO = 2;
    /** Touch quadrant: left of and below the centre */
    private static final int PART_THREE = 3;
    /** Touch quadrant: left of and above the centre */
    private static final int PART_FOUR = 4;

    /** Angle at which the first slice starts (top of the circle) */
    private static final int START_DEGREE = -90;

    /**
     * Slices in drawing order. With labels shown and more than five entries, this becomes a new
     * list holding only the first five, and the caller's list is left as it was.
     */
    private List<PieData> mPieDataList;

    /** Paint for the slices */
    private Paint mPiePaint;
    /** Paint for the inner circle */
    private Paint mInnerPaint;
    /** Paint for the texts */
    private Paint textPaint;
    /** Paint for the label lines */
    private Paint linePaint;

    /**
     * A single slice of the chart.
     */
    public static class PieData {

        /** Type of the slice */
        private String type;
        /** Display text */
        private String text;
        /** Share of the whole */
        private int value;
        /** Colour resource id */
        private int colorId;

        public PieData(String type, String text, int value, int colorId) {
            this.type = type;
            this.text = text;
            this.value = value;
            this.colorId = colorId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Widens the int value to float so that divisions by mTotalValue keep their fraction, e.g.
         * 1 / 4f gives 0.25 and not 0.
         */
        public float getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getColorId() {
            return colorId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }
    }

    /** Approximation of pi used for the touch angles */
    private static final float PI = 3.1415F;
    /** Sum of all slice values */
    private float mTotalValue;
    /** Padding around the chart */
    private float mPadding = dip2px(10);
    /** Distance between the chart and the top of the view */
    private float mTop = dip2px(30);
    /** Radius of the circle */
    private float mRadius = dip2px(60);
    /** Width of the ring */
    private float mRingWidth = dip2px(25);
    /** Length of the label guide lines */
    private float mMargin = dip2px(10);
    /** Distance between a label text and its line */
    private float mTextMargin = dip2px(5);

    /** Whether labels are shown */
    private boolean mShowText;
    /** Bounds of the circle */
    private RectF mRectF = new RectF();
    /** Clicked slice, drawn enlarged */
    private PieData currentItem = null;

    /** Text in the centre */
    private String mCenterText = null;
    /** Click listener */
    private OnSpecialTypeClickListener mListener;
    /** Centre of the circle */
    private PointF mCenterPoint;
    /** Touch areas of the labels */
    private List<RectF> mTextRectList;
    /** Point where the touch went down */
    private PointF touchDownPoint;

    /**
     * Every constructor ends in init. The field initializers that call dip2px have already run by
     * then, because Java runs them right after the View super constructor.
     */
    public PieView(Context context) {
        super(context);
        init();
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PieView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Sets the text drawn in the centre.
     * 
     * @param text text
     */
    public void setCenterText(String text) {
        // Only stores the text. drawInnerCircle reads it on the next draw, and this setter does
        // not request one.
        this.mCenterText = text;
    }

    public void setOnSpecialTypeClickListener(OnSpecialTypeClickListener listener) {
        this.mListener = listener;
    }

    /**
     * initialization
     */
    private void init() {
        // Paints are built once here and reused on every draw. mPiePaint has no fixed colour
        // because onDraw sets it for each slice.
        mPiePaint = new Paint();
        mPiePaint.setAntiAlias(true);
        mPiePaint.setStyle(Paint.Style.FILL);

        mInnerPaint = new Paint();
        mInnerPaint.setColor(Color.WHITE);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(12));
        textPaint.setColor(getResources().getColor(R.color.pie_text));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dip2px(1));
        linePaint.setColor(getResources().getColor(R.color.color222222));

        // mShowText is still false during construction, so the first centre is always (mRadius,
        // mRadius).
        initCenterPoint();
    }

    private void initCenterPoint() {
        // With labels, the centre x starts at half the screen width as an estimate, and onMeasure
        // corrects it to half the measured width. The y leaves room for the top labels, e.g. mTop
        // 90 + mRadius 180 + mPadding 30 = 300 px at density 3.
        if (mShowText) {
            // The label rectangle list exists only after labels have been switched on, and onDraw
            // refills it on each draw.
            mTextRectList = new ArrayList<>();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            mCenterPoint = new PointF(displayMetrics.widthPixels / 2, mTop + mRadius + mPadding);
        } else {
            // Without labels the view is just the circle's bounding square, so the centre sits one
            // radius in from the top-left corner.
            mCenterPoint = new PointF(mRadius, mRadius);
        }
        // Arcs are drawn inside mRectF, so it has to follow every change of centre or radius.
        initRectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no data a grey full disc is drawn. drawInnerCircle still covers its middle, so it
        // shows as an empty grey ring.
        if (mPieDataList == null || mPieDataList.isEmpty()) {
            mPiePaint.setColor(Color.parseColor("#dadada"));
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius, mPiePaint);
        } else {
            if (mTextRectList != null) {
                // label touch areas are rebuilt on every draw
                mTextRectList.clear();
            }
            // Canvas measures angles clockwise from three o'clock, so -90 starts the first slice
            // at twelve o'clock.
            float mCurrentStartAngle = START_DEGREE;
            float x = 0;
            float y = 0;

            // baseY is the vertical step between label bands, e.g. mRadius 180 gives 60. With
            // mMargin and mPadding at 30, the first band is at 60 + 30 + 30 = 120.
            float baseY = mRadius / 3;
            float rectX;
            float rectY;

            float width;
            for (int i = 0; i < mPieDataList.size(); i++) {
                rectY = baseY + mMargin + mPadding;
                // The top band is placed mTextMargin higher than rectY. Snapping y back to rectY
                // makes the next label's "already below" test step down a full band from it.
                if (y == rectY - mTextMargin) {
                    y = rectY;
                }

                PieData pie = mPieDataList.get(i);
                mPiePaint.setColor(getResources().getColor(pie.getColorId()));
                // Sweep is the value's share of 360, e.g. values 1, 1, 2 give 90, 90 and 180
                // degrees. Their slices span -90 to 0, 0 to 90 and 90 to 270.
                float currentAngle = (float) (pie.getValue() / mTotalValue * 360);
                // Compared by identity. The selected slice gets a rectangle 10 dp larger on every
                // side, so it sticks out past the ring.
                if (currentItem == pie) {
                    float mOffset = dip2px(10);
                    RectF cur_rect =
                            new RectF(mRectF.left - mOffset, mRectF.top - mOffset, mRectF.right + mOffset,
                                    mRectF.bottom + mOffset);
                    canvas.drawArc(cur_rect, mCurrentStartAngle, currentAngle, true, mPiePaint);
                } else {
                    canvas.drawArc(mRectF, mCurrentStartAngle, currentAngle, true, mPiePaint);
                }

                if (mShowText) {
                    // label of the slice
                    if ((int) pie.value > 0) {
                        // Middle of the slice's sweep, converted to radians for the edge point
                        // where the guide line starts.
                        float angle = mCurrentStartAngle + (currentAngle / 2);
                        double radian = (float) (angle / 180 * Math.PI);
                        // Point on the outer edge of the circle at the slice's middle angle.
                        float centerX2TextLeftX = mCenterPoint.x + mRadius * (float) Math.cos(radian);
                        float centerY2TextLeftY = mCenterPoint.y + mRadius * (float) Math.sin(radian);

                        // Mid angles lie from -90 up to 270. Integer division truncates toward
                        // zero, so -45 / 90 = -0.5 gives part 0, and part 0 covers the whole right
                        // half from -90 to 90.
                        angle = angle % 360;
                        int part = (int) (angle / 90);
                        switch (part) {
                            case 0: // angle : -90 to 90
                                // Right-hand labels are stacked in bands by angle, three above
                                // centre and three below. If the previous label already lies at or
                                // below a band, this one moves a further baseY + mMargin down so
                                // labels do not overlap.
                                x = mCenterPoint.x + mRadius + mMargin;

                                if (angle < 0) {
                                    if (angle < -60) {
                                        if (y < baseY + mMargin + mPadding) {
                                            y = baseY + mMargin + mPadding - mTextMargin;
                                        } else {
                                            y = y + baseY + mMargin;
                                        }
                                    } else if (angle < -30) {
                                        if (y < baseY * 2 + mMargin * 2 + mPadding) {
                                            y = baseY * 2 + mMargin * 2 + mPadding;
                                        } else {
                                            y = y + baseY + mMargin;
                                        }
                                    } else {
                                        if (y < baseY * 3 + mMargin * 3 + mPadding) {
                                            y = baseY * 3 + mMargin * 3 + mPadding;
                                        } else {
                                            y = y + baseY + mMargin;
                                        }
                                    }
                                } else {
                                    if (angle < 30) {
                                        if (y < mRadius + mTop + mPadding + baseY + mMargin) {
                                            y = mRadius + mTop + mPadding + baseY + mMargin;
                                        } else {
                                            y = y + baseY + mMargin;
                                        }
                                    } else if (angle < 60) {
                                        if (y < mRadius + mTop + mPadding + baseY * 2 + mMargin * 2) {
                                            y = mRadius + mTop + mPadding + baseY * 2 + mMargin * 2;
                                        } else {
                                            y = y + baseY + mMargin;
                                        }
                                    } else {
                                        // The steepest lower-right case always takes the third
                                        // band below centre, whatever y was.
                                        y = mRadius + mTop + mPadding + baseY * 3 + mMargin * 3;
                                    }
                                }
                                break;

                            case 1: // angle : 90-180
                                // y is preset to below the lowest band. Each branch therefore
                                // takes its first assignment: the first, second or third band
                                // below centre as the slice's middle moves 30, 60 or more degrees
                                // from the left horizontal. If rectX is 0, y keeps its previous
                                // value.
                                rectX = mCenterPoint.x - mRadius - mMargin;
                                if (0 != rectX) {
                                    x = rectX;
                                    y = mRadius + mTop + mPadding + baseY * 3 + mMargin * 3 + 10;
                                } else {
                                    x = 0;
                                }

                                if ((180 - angle) < 30) {
                                    if (y > mRadius + mTop + mPadding + baseY + mMargin) {
                                        y = mRadius + mTop + mPadding + baseY + mMargin;
                                    } else {
                                        y = baseY * 3 + mMargin * 3 + mPadding;
                                    }
                                } else if ((180 - angle) < 60) {
                                    if (y > mRadius + mTop + mPadding + baseY * 2 + mMargin * 2) {
                                        y = mRadius + mTop + mPadding + baseY * 2 + mMargin * 2;
                                    } else {
                                        y = mRadius + mTop + mPadding + baseY + mMargin;
                                    }
                                } else {
                                    if (y > mRadius + mTop + mPadding + baseY * 3 + mMargin * 3) {
                                        y = mRadius + mTop + mPadding + baseY * 3 + mMargin * 3;
                                    } else {
                                        y = mRadius + mTop + mPadding + baseY * 2 + mMargin * 2;
                                    }
                                }
                                break;

                            case 2: // angle : 180-270
                                // For the upper left, angle becomes the distance past the left
                                // horizontal, from 0 to 90.
                                angle = angle - 180;
                                x = mCenterPoint.x - mRadius - mMargin;

                                // Here the number of slices still to be drawn, counting this one,
                                // picks the band. With 4 left the label goes to the first band
                                // below centre, with 3 to the lowest upper band; otherwise the
                                // angle decides.
                                if (mPieDataList.size() - i == 4) {
                                    y = mRadius + mTop + mPadding + baseY + mMargin;
                                } else if (mPieDataList.size() - i == 3) {
                                    y = baseY * 3 + mMargin * 3 + mPadding;
                                } else {
                                    if (angle < 30) {
                                        y = baseY * 3 + mMargin * 3 + mPadding;
                                    } else if (angle < 60) {
                                        y = baseY * 2 + mMargin * 2 + mPadding;
                                    } else {
                                        if (mPieDataList.size() - i == 2) {
                                            y = baseY * 2 + mMargin * 2 + mPadding;
                                        } else {
                                            y = baseY + mMargin + mPadding - mTextMargin;
                                        }
                                    }
                                }
                                break;

                            case 3: // angle : 270-360
                                // Same band stacking as the upper-right branch of case 0, with the
                                // distance to 360 in place of the negative angle.
                                x = mCenterPoint.x + mRadius + mMargin;

                                if ((360 - angle) < 30) {
                                    if (y < baseY * 3 + mMargin * 3 + mPadding) {
                                        y = baseY * 3 + mMargin * 3 + mPadding;
                                    } else {
                                        y = y + baseY + mMargin;
                                    }
                                } else if ((360 - angle) < 60) {
                                    if (y < baseY * 2 + mMargin * 2 + mPadding) {
                                        y = baseY * 2 + mMargin * 2 + mPadding;
                                    } else {
                                        y = y + baseY + mMargin;
                                    }
                                } else {
                                    if (y < baseY + mMargin + mPadding) {
                                        y = baseY + mMargin + mPadding - mTextMargin;
                                    } else {
                                        y = y + baseY + mMargin;
                                    }
                                }
                                break;
                            // Any other part puts the label line's end at the left edge.
                            default:
                                x = 0;
                                break;
                        }
                        // guide line
                        canvas.drawLine(centerX2TextLeftX, centerY2TextLeftY, x, y, linePaint);
                        // percentage text
                        DecimalFormat decimalFormat = new DecimalFormat("#%");
                        // "#%" multiplies by 100 and rounds to a whole percent, e.g. 1 / 3f gives
                        // "33%".
                        String text = decimalFormat.format(pie.getValue() / mTotalValue);
                        width = textPaint.measureText(text);
                        RectF rectF = new RectF();
                        float textX;
                        float lineEndX;
                        // Labels left of centre put the text and underline to the left of x. The
                        // touch rectangle is 30 dp tall and ends at the underline.
                        if (x < mCenterPoint.x) {
                            textX = x - mTextMargin - width;
                            lineEndX = x - width - mTextMargin * 5;
                            rectF.left = lineEndX;
                            rectF.top = y - dip2px(30);
                            rectF.right = x;
                            rectF.bottom = y;
                        } else {
                            textX = 4 * mTextMargin + x;
                            lineEndX = width + mTextMargin * 5 + x;
                            rectF.left = x;
                            rectF.top = y - dip2px(30);
                            rectF.right = lineEndX;
                            rectF.bottom = y;
                        }
                        // Rectangle i belongs to slice i. doOnSpecialTypeClick relies on that
                        // index match.
                        mTextRectList.add(rectF);

                        // The text baseline sits mTextMargin above the underline drawn at y.
                        canvas.drawText(text, textX, y - mTextMargin, textPaint);

                        // line under the text
                        canvas.drawLine(x, y, lineEndX, y, linePaint);
                    } else {
                        // an empty area keeps rectangle i aligned with slice i
                        mTextRectList.add(new RectF());
                    }
                }
                // Each slice starts where the previous one ended, so the sweeps together cover all
                // 360 degrees.
                mCurrentStartAngle += currentAngle;
            }
        }
        // The inner disc is drawn last so that it covers the slice centres, leaving a ring
        // mRingWidth wide.
        drawInnerCircle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without labels the view is the circle's diameter on each side, e.g. 2 × 180 = 360 px.
        int size = (int) (mRadius * 2);
        if (mShowText) {
            // With labels the height is twice the centre y, giving the bottom labels as much room
            // as mTop and mPadding give the top ones.
            int height = (int) (mCenterPoint.y * 2);
            // Moves the centre to half the real measured width and rebuilds mRectF, so that
            // drawing and touch tests use the same centre.
            if (mCenterPoint.x != getMeasuredWidth() / 2) {
                mCenterPoint.x = getMeasuredWidth() / 2;
                initRectF();
            }
            setMeasuredDimension(widthMeasureSpec, height);
        } else {
            setMeasuredDimension(size, size);
        }
    }

    /**
     * Sets the slices of the chart.
     * 
     * @param mPieDataList mPieDataList
     */
    public void setPieDataList(List<PieData> mPieDataList) {
        this.mPieDataList = mPieDataList;

        // The total is recomputed from scratch. Every sweep and percentage divides by it.
        mTotalValue = 0;
        for (int i = 0; i < this.mPieDataList.size(); i++) {
            mTotalValue += this.mPieDataList.get(i).getValue();
        }

        if (mShowText) {
            List<PieData> mPieDataList2 = new ArrayList<>();
            // With labels, only the first five slices are kept, and the total is recomputed so
            // their sweeps still fill the circle.
            if (this.mPieDataList.size() > 5) {
                // only the first five slices are drawn
                mTotalValue = 0;
                for (int i = 0; i < 5; i++) {
                    mTotalValue += this.mPieDataList.get(i).getValue();
                    mPieDataList2.add(this.mPieDataList.get(i));
                }
                this.mPieDataList = mPieDataList2;
            }
        }
        // Redraw only. Switching label mode changes the view size and goes through setShowText
        // instead.
        invalidate();
    }

    /**
     * Sets whether labels are shown.
     * 
     * @param showText showText
     */
    public void setShowText(boolean showText) {
        mShowText = showText;
        if (mShowText) {
            // Label layout needs at least a 60 dp radius, so smaller radii are raised to it.
            if (mRadius < dip2px(60)) {
                mRadius = dip2px(60);
            }

            // Applies the five-slice limit to data set before labels were switched on, with the
            // total recomputed.
            if (mPieDataList != null && mPieDataList.size() > 5) {
                List<PieData> mPieDataList2 = new ArrayList<>();

                // only the first five slices are drawn
                mTotalValue = 0;
                for (int i = 0; i < 5; i++) {
                    mTotalValue += mPieDataList.get(i).getValue();
                    mPieDataList2.add(mPieDataList.get(i));
                }
                mPieDataList = mPieDataList2;
            }
        }
        // Labels change the centre and the measured size, so the centre is rebuilt and a new
        // layout is requested.
        initCenterPoint();
        requestLayout();
    }

    public void setRadius(float radius) {
        // The radius is given in dp and stored in px, with the 60 dp minimum when labels are on.
        // initCenterPoint then moves mRectF to match.
        mRadius = dip2px(radius);
        if (mShowText && mRadius < dip2px(60)) {
            mRadius = dip2px(60);
        }
        initCenterPoint();
    }

    public void setRingWidth(float ringWidth) {
        // Given in dp. Drawing and the ring hit test both read it from the next draw or touch
        // onward.
        mRingWidth = dip2px(ringWidth);
    }

    private int dip2px(float dpValue) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initRectF() {
        // Square bounding box of the circle around the current centre, used by drawArc.
        mRectF.left = mCenterPoint.x - mRadius;
        mRectF.top = mCenterPoint.y - mRadius;
        mRectF.right = mCenterPoint.x + mRadius;
        mRectF.bottom = mCenterPoint.y + mRadius;
    }

    /**
     * Draws the inner circle of the ring and the centre text.
     * 
     * @param canvas canvas
     */
    protected void drawInnerCircle(Canvas canvas) {
        // White disc whose radius is the outer radius minus the ring width, e.g. 180 - 75 = 105
        // px.
        canvas.drawCircle(this.mCenterPoint.x, this.mCenterPoint.y, mRadius - mRingWidth, mInnerPaint);

        if (mCenterText != null) {
            float textWidth = textPaint.measureText(mCenterText);
            // Centred horizontally by half the measured width, with the baseline 5 dp below the
            // centre so the text sits roughly in the middle.
            canvas.drawText(mCenterText, mCenterPoint.x - (textWidth / 2), mCenterPoint.y + dip2px(5), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down is what lets this view receive the matching up event.
            case MotionEvent.ACTION_DOWN:
                touchDownPoint = new PointF(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                // Counts as a tap only if the finger moved less than 10 px vertically. Horizontal
                // movement is not checked.
                if (Math.abs(touchDownPoint.y - y) < 10) {
                    doOnSpecialTypeClick(event);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Handles a click on a slice of the ring or on a label.
     *
     * @param event MotionEvent
     */
    private void doOnSpecialTypeClick(MotionEvent event) {

        // With no slices there is nothing to hit, and the label rectangles may be stale.
        if (mPieDataList == null || mPieDataList.isEmpty()) {
            return;
        }

        float x = event.getX();
        float y = event.getY();

        // Squared distances avoid a square root, e.g. radius 180 and inner radius 105 accept a
        // touch 150 px from the centre.
        double distance = Math.pow((x - mCenterPoint.x), 2) + Math.pow((y - mCenterPoint.y), 2);
        if (distance < Math.pow(mRadius, 2) && distance > Math.pow((mRadius - mRingWidth), 2)) {

            // Each quadrant gets its own atan2 argument order and offset, so the result is degrees
            // clockwise from twelve o'clock, matching the drawing order.
            int touchInWhichPart = touchOnWhichPart(event);
            double angle = 0;
            float totalAngle = 0;
            switch (touchInWhichPart) {
                case PART_ONE:
                    // A touch straight right of the centre gives atan2(dx, 0) = π/2, which becomes
                    // about 90 degrees.
                    angle = Math.atan2((x - mCenterPoint.x), (mCenterPoint.y - y)) * 180 / PI;
                    break;
                case PART_TWO:
                    angle = Math.atan2((y - mCenterPoint.y), (x - mCenterPoint.x)) * 180 / PI + 90;
                    break;
                case PART_THREE:
                    angle = Math.atan2((mCenterPoint.x - x), (y - mCenterPoint.y)) * 180 / PI + 180;
                    break;
                case PART_FOUR:
                    angle = Math.atan2((mCenterPoint.y - y), (mCenterPoint.x - x)) * 180 / PI + 270;
                    break;
                default:
                    break;
            }

            // Adds up the sweeps in drawing order. The first slice whose end angle passes the
            // touch angle is the one touched.
            for (PieData data : mPieDataList) {
                totalAngle += data.getValue() / mTotalValue * 360;
                // An angle of exactly 0 selects no slice.
                if (angle != 0 && angle < totalAngle) {
                    currentItem = data;
                    if (mListener != null) {
                        mListener.onSpecialTypeClick(this, data);
                    }
                    break;
                }
            }
        } else {
            // Outside the ring, the touch is tested against the label rectangles from the last
            // draw.
            if (mTextRectList != null && mTextRectList.size() > 0) {
                for (int i = 0; i < mTextRectList.size(); i++) {
                    if (mTextRectList.get(i).contains(x, y)) {
                        // The index guard keeps the label index inside the current slice list.
                        if (mListener != null && i < mPieDataList.size()) {
                            PieData data = mPieDataList.get(i);
                            this.currentItem = data;
                            mListener.onSpecialTypeClick(this, data);
                        }
                        break;
                    }
                }
            }
        }
    }

    private int touchOnWhichPart(MotionEvent event) {
        // Points exactly level with the centre count as above it, and points exactly in line with
        // it vertically count as left of it.
        if (event.getX() > mCenterPoint.x) {
            if (event.getY() > mCenterPoint.y) {
                return PART_TWO;
            } else {
                return PART_ONE;
            }
        } else {
            if (event.getY() > mCenterPoint.y) {
                return PART_THREE;
            } else {
                return PART_FOUR;
            }
        }
    }

    /**
     * Callback for clicks on a slice or its label.
     */
    public interface OnSpecialTypeClickListener {
        /**
         * Receives the view and the slice chosen by a ring or label tap. It is called after
         * currentItem has been updated.
         */
        void onSpecialTypeClick(PieView view, PieData data);
    }

    /**
     * notify data changed
     */
    public void notifyDataChanged() {
        // Only redraws. mTotalValue is recomputed only in setPieDataList and setShowText, so
        // changed values need one of those to update the sweeps.
        invalidate();
    }

}
