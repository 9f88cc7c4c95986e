/*
 * Draws an on/off switch as a pill-shaped track with a round knob and animates between the two
 * states. A touch-up moves a turned state into its touched state, then tells the state listener.
 * The built-in listener calls animateOpened, which restarts two progress values at 1 and lands in
 * the matching turned state. onSizeChanged works out the track geometry and paths once per size,
 * and onDraw needs that first. Each frame onDraw lowers the progress values by animStep and places
 * the knob from the difference between the current and the previous state. It calls invalidate
 * until both values reach zero. Only the opened flag survives in saved instance state.
 */
package com.dorlano.app.view.custview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dorlano.app.R;

public class MySwitchView extends View {
    public interface OnStateChangedListener {
        public void onTurnedOn(MySwitchView switchView);
        public void onTurnedOff(MySwitchView switchView);
    }

    /**
     * With factor 2 this curve returns t to the fourth power, so 0.5 maps to 0.0625 and the motion
     * starts fast and settles slowly.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2.0f);
    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path knobPath = new Path();
    private final RectF knobRect = new RectF();

    protected int onColor;
    protected int onBorderColor;
    protected int offColor;
    protected int offBorderColor;
    protected int shadowColor;

    /**
     * Track height divided by width; it sets both the measured height and how the track fits
     * inside the padding.
     */
    protected float heightRatio = 0.68f;
    private float borderWidth;

    /**
     * Subtracted from each progress value once per frame, so a full run lasts about ten frames.
     */
    protected float animStep = 0.1f;
    /**
     * Counts from 1 down to 0 during a switch animation and drives the inner overlay scale.
     */
    private float openProgress;
    /**
     * Counts from 1 down to 0 after a touch or a state change and drives knob travel and stretch.
     */
    private float pressProgress;

    protected boolean opened;
    protected boolean showShadow;

    private View.OnClickListener clickListener;
    /**
     * One of the STATE_ constants; the difference from previousState picks the knob path in
     * computeKnobOffset.
     */
    private int state;
    private int previousState;

    private float knobRadius;
    /**
     * Extra length the knob stretches by while pressed: 20% of its radius.
     */
    private float knobOffset;
    private float scaleFactor;
    private float verticalInset;

    private float centerX;
    private float centerY;

    private float trackLeft;
    private float trackRight;
    private float trackHeight;

    /**
     * Left x of the knob at rest: knobLeftX at the off end, knobRightX at the on end; the Inner
     * values are shifted inward by knobOffset to leave room for the stretch.
     */
    private float knobLeftX;
    private float knobRightX;
    private float knobLeftInnerX;
    private float knobRightInnerX;

    private RadialGradient shadowGradient;

    private float rightEdge;
    private boolean sizeValid = false;

    /**
     * Default listener that finishes a touch by animating to the state the touch asked for;
     * replacing it removes that step.
     */
    private OnStateChangedListener stateListener = new OnStateChangedListener() {
        //开启动画
        @Override
        public void onTurnedOn(MySwitchView switchView) {
            animateOpened(true);
        }
        //关闭
        @Override
        public void onTurnedOff(MySwitchView switchView) {
            animateOpened(false);
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        /**3.0以上的api才有*/
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MySwitchView);

        int defaultOnColor = 0xff4BD763;
        int defaultOnBorderColor = 0xff3AC652;
        int defaultOffColor = 0xffe3e3e3;
        int defaultOffBorderColor = 0xffbfbfbf;
        int defaultShadowColor = 0xff333333;

        this.onColor = ta.getColor(4, defaultOnColor);
        this.onBorderColor = ta.getColor(5, defaultOnBorderColor);
        this.offColor = ta.getColor(2, defaultOffColor);
        this.offBorderColor = ta.getColor(3, defaultOffBorderColor);
        this.shadowColor = ta.getColor(7, defaultShadowColor);
        this.heightRatio = ta.getFloat(6, heightRatio);
        this.showShadow = ta.getBoolean(0, true);
        this.opened = ta.getBoolean(1, false);

        // state and previousState start equal, so the first draw puts the knob at rest.
        this.state = this.opened ? STATE_TURNED_ON : STATE_TURNED_OFF;
        this.previousState = this.state;

        ta.recycle();

        // Theme colors replace the on colors only when both were left at their defaults, on
        // Lollipop or later, and only when the resolved value is positive; any failure keeps the
        // defaults.
        if (this.onColor == defaultOnColor && this.onBorderColor == defaultOnBorderColor) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue tv = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true);
                    if (tv.data > 0) {
                        this.onColor = tv.data;
                    }

                    TypedValue tvDark = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, tvDark, true);
                    if (tvDark.data > 0) {
                        this.onBorderColor = tvDark.data;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public MySwitchView(Context context) {
        this(context, null);
    }

    public void setShadow(boolean show) { this.showShadow = show; this.invalidate();}

    public void animateOpened(boolean open) {
        int nextState = open ? STATE_TURNED_ON : STATE_TURNED_OFF;
        if (nextState == this.state) {
            return;
        }

        // openProgress restarts only when the switch really flips, from an off state to on or
        // back.
        if (nextState == STATE_TURNED_ON && (this.state == STATE_TURNED_OFF || this.state == STATE_TOUCHED_OFF)
                || nextState == STATE_TURNED_OFF && (this.state == STATE_TURNED_ON || this.state == STATE_TOUCHED_ON)) {
            this.openProgress = 1.0f;
        }
        // pressProgress always restarts, so the knob moves even from a touched state.
        this.pressProgress = 1.0f;

        this.applyState(nextState);
    }

    /**
     * Shared by every state change: keeps opened in step with the turned states and records the
     * old state for computeKnobOffset.
     */
    private void applyState(int nextState) {
        // Touched states leave opened unchanged.
        if (!this.opened && nextState == STATE_TURNED_ON) {
            this.opened = true;

        } else if (this.opened && nextState == STATE_TURNED_OFF) {
            this.opened = false;
        }

        this.previousState = this.state;
        this.state = nextState;
        this.postInvalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defWidth = 56;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        if (wMode != MeasureSpec.EXACTLY) {
            // Default width of 56 dp, rounded to pixels, plus horizontal padding; at density 2
            // that is 112 plus padding.
            int desiredWidth = (int) (defWidth * this.getResources().getDisplayMetrics().density + 0.5f) + getPaddingLeft() + getPaddingRight();
            if (wMode == MeasureSpec.AT_MOST) {
                width = Math.min(desiredWidth, width);
            } else {
                width = desiredWidth;
            }
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (hMode != MeasureSpec.EXACTLY) {
            // Height follows the width already chosen, so 112 × 0.68 gives 76 plus vertical
            // padding.
            int desiredHeight = (int) (width * this.heightRatio) + getPaddingTop() + getPaddingBottom();
            if (hMode == MeasureSpec.AT_MOST) {
                height = Math.min(desiredHeight, height);
            } else {
                height = desiredHeight;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // If padding leaves no room, sizeValid stays false and onDraw draws nothing.
        this.sizeValid = (w > getPaddingLeft() + getPaddingRight()) && (h > getPaddingTop() + getPaddingBottom());
        if (this.sizeValid) {
            int innerWidth = w - getPaddingLeft() - getPaddingRight();
            int innerHeight = h - getPaddingTop() - getPaddingBottom();

            int left;
            int top;
            int bottom;
            int right;
            //计算填充的宽度
            if (innerWidth * this.heightRatio < innerHeight) {
                left = getPaddingLeft();
                right = w - getPaddingRight();

                int centeredHeight = (int) (innerHeight - innerWidth * this.heightRatio);
                top = getPaddingTop() + (centeredHeight / 2);
                bottom = getHeight() - getPaddingBottom() - (centeredHeight / 2);

            } else {
                int centeredWidth = (int) (innerWidth - innerHeight / this.heightRatio);
                left = getPaddingLeft() + (centeredWidth / 2);
                right = getWidth() - getPaddingRight() - (centeredWidth / 2);

                top = getPaddingTop();
                bottom = getHeight() - getPaddingBottom();
            }
            //设置顶部和 底部占控件整体的百分比
            this.verticalInset = (int) ((bottom - top) * 0.07f);
            this.trackLeft = left;
            float trackTop = top + this.verticalInset;
            this.rightEdge = right;
            float trackBottom = bottom - this.verticalInset;
            this.trackHeight = trackBottom - trackTop;
            //计算腰部的坐标
            this.centerX = (rightEdge + trackLeft) / 2f;
            this.centerY = (trackTop + trackBottom) / 2f;
            //track
            this.trackRight = trackLeft + trackHeight;
            // The knob radius is 95% of half the track height, which makes borderWidth 5% of the
            // track height and scaleFactor 0.95.
            this.knobRadius = (this.trackHeight) / 2f * 0.95f;
            this.knobOffset = knobRadius * 0.2f;
            this.borderWidth = (this.trackHeight / 2f - this.knobRadius) * 2;
            // At the on end the knob's left edge sits one track height from the right edge.
            this.knobRightX = rightEdge - trackHeight;
            this.knobRightInnerX = knobRightX - knobOffset;
            this.knobLeftX = this.trackLeft;
            this.knobLeftInnerX = trackLeft + knobOffset;
            this.scaleFactor = 1.0f - this.borderWidth / this.trackHeight;

            this.trackPath.reset();

            RectF tmpRect = new RectF();
            tmpRect.top = trackTop;
            tmpRect.bottom = trackBottom;
            tmpRect.left = trackLeft;
            tmpRect.right = trackLeft + trackHeight;
            // A left half-circle from bottom to top, then a right half-circle from top to bottom,
            // closed into a pill the size of the track.
            this.trackPath.arcTo(tmpRect, 90.0f, 180.0f);

            tmpRect.left = rightEdge - trackHeight;
            tmpRect.right = rightEdge;
            this.trackPath.arcTo(tmpRect, 270.0f, 180.0f);
            this.trackPath.close();

            this.knobRect.left = this.trackLeft;
            this.knobRect.right = this.trackRight;
            // Only top and bottom are set here; buildKnobPath rewrites left and right each frame.
            this.knobRect.top = trackTop + this.borderWidth / 2;
            this.knobRect.bottom = trackBottom - this.borderWidth / 2;

            //shadow
            float shadowX = (this.trackRight + this.trackLeft) / 2f;
            float shadowY = this.centerY;

            int sr = (this.shadowColor >> 16) & 0xFF;
            int sg = (this.shadowColor >> 8) & 0xFF;
            int sb = this.shadowColor & 0xFF;
            // Opaque at the knob center, fading to nearly transparent at the knob radius. Its
            // color comes from shadowColor at this point, so a later setColor reaches it only
            // after the next size change.
            this.shadowGradient = new RadialGradient(shadowX, shadowY, this.knobRadius, Color.argb(200, sr, sg, sb), Color.argb(25, sr, sg, sb), Shader.TileMode.CLAMP);
        }
    }

    /**
     * Left half-circle stays fixed while the right half shifts by knobOffset times the factor, so
     * a factor of 1 stretches the knob by the full knobOffset.
     */
    private void buildKnobPath(float lastXRight) {
        this.knobPath.reset();
        this.knobRect.left = this.trackLeft + this.borderWidth / 2;
        this.knobRect.right = this.trackRight - this.borderWidth / 2;
        this.knobPath.arcTo(this.knobRect, 90.0f, 180.0f);
        this.knobRect.left = this.trackLeft + this.knobOffset * lastXRight + this.borderWidth / 2;
        this.knobRect.right = this.trackRight + this.knobOffset * lastXRight - this.borderWidth / 2;
        this.knobPath.arcTo(this.knobRect, 270.0f, 180.0f);
        this.knobPath.close();
    }

    /**
     * Returns the x shift from knobLeftX, since the knob path is always built at the left end.
     * Example: after a touch from off, the state goes TOUCHED_OFF (2) to TURNED_ON (4), a
     * difference of 2. As lastPress falls from 1 to 0, knobX moves from knobLeftX to knobRightX.
     */
    private float computeKnobOffset(float lastPress) {

        float knobX;
        switch (this.state - this.previousState) {
            case -3:
                knobX = this.knobLeftX + (this.knobRightX - this.knobLeftX) * lastPress; break;
            case -2:
                if (this.state == STATE_TURNED_OFF) {
                    knobX = this.knobLeftX + (this.knobRightInnerX - this.knobLeftX) * lastPress; break;
                } else if (this.state == STATE_TOUCHED_OFF) {
                    knobX = this.knobLeftInnerX + (this.knobRightX - this.knobLeftInnerX) * lastPress; break;
                } else {
                    knobX = 0.0F; break;
                }
            case -1:
                if (this.state == STATE_TOUCHED_ON) {
                    knobX = this.knobRightInnerX + (this.knobRightX - this.knobRightInnerX) * lastPress;break;
                } else if (this.state == STATE_TURNED_OFF) {
                    knobX = this.knobLeftX; break;
                } else {
                    knobX = 0.0F; break;
                }
            case 1:
                if (this.state == STATE_TOUCHED_OFF) {
                    knobX = this.knobLeftX; break;
                } else if (this.state == STATE_TURNED_ON) {
                    knobX = this.knobRightX - (this.knobRightX - this.knobRightInnerX) * lastPress; break;
                } else {
                    knobX = 0.0F; break;
                }
            case 2:

                if (this.state == STATE_TURNED_ON) {
                    knobX = this.knobRightX - (this.knobRightX - this.knobLeftX) * lastPress; break;
                } else if (this.state == STATE_TOUCHED_ON) {
                    knobX = this.knobRightInnerX - (this.knobRightInnerX - this.knobLeftX) * lastPress; break;
                } else {
                    knobX = 0.0F; break;
                }
            case 3:
                knobX = this.knobRightX - (this.knobRightX - this.knobLeftX) * lastPress; break;
            // Difference 0 means no transition, so the knob rests at the end matching the state.
            default:
                if (this.state == STATE_TURNED_OFF) {
                    knobX = this.knobLeftX; break;
                } else if (this.state == STATE_TURNED_ON) {
                    knobX = this.knobRightX; break;
                } else {
                    knobX = 0.0F; break;
                }
        }

        return knobX - this.knobLeftX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!this.sizeValid) {
            return;
        }

        Paint paint = this.paint;
        paint.setAntiAlias(true);

        boolean isOn = (this.state == STATE_TURNED_ON || this.state == STATE_TOUCHED_ON);

        // Track

        //track path
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOn ? this.onColor : this.offColor);
        canvas.drawPath(this.trackPath, paint);

        //开关动画的扫动
        this.openProgress = (this.openProgress - this.animStep > 0.0f ? this.openProgress - this.animStep : 0.0f);
        this.pressProgress = (this.pressProgress - this.animStep > 0.0f ? this.pressProgress - this.animStep : 0.0f);

        float lastOpen = this.interpolator.getInterpolation(this.openProgress);
        float lastPress = this.interpolator.getInterpolation(this.pressProgress);

        // Scaled copy of the track in the pressed color: when on it shrinks to nothing as the
        // animation ends; when off it grows to scaleFactor and leaves a thin ring of the off
        // color.
        float scale = this.scaleFactor * (isOn ? lastOpen : 1.0f - lastOpen);
        float sx = (this.rightEdge - this.centerX - this.knobRadius) * (isOn ? 1.0f - lastOpen : lastOpen);

        canvas.save();
        canvas.scale(scale, scale, this.centerX + sx, this.centerY);
        paint.setColor(getResources().getColor(R.color.background_tab_pressed));
        canvas.drawPath(this.trackPath, paint);
        canvas.restore();

        // Knob
        canvas.save();
        // The shadow is drawn shifted down by verticalInset; the knob itself is then drawn back at
        // the original height.
        canvas.translate(this.computeKnobOffset(lastPress), this.verticalInset);
        boolean up = (this.state == STATE_TOUCHED_ON || this.state == STATE_TOUCHED_OFF);
        // Touched states stretch the knob as the press runs; other states let the stretch shrink
        // back to nothing.
        this.buildKnobPath(up ? 1.0f - lastPress : lastPress);
        if (this.showShadow) {
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(this.shadowGradient);
            canvas.drawPath(this.knobPath, paint);
            paint.setShader(null);
        }

        canvas.translate(0f, -this.verticalInset);

        // Pivot is given in the translated knob coordinates, so the knob shrinks slightly around
        // its own left half-circle.
        canvas.scale(0.98f, 0.98f, this.trackHeight / 2f, this.trackHeight / 2f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(this.knobPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.borderWidth * 0.5f);
        paint.setColor(isOn ? this.onBorderColor : this.offBorderColor);
        canvas.drawPath(this.knobPath, paint);
        canvas.restore();
        // paint.reset clears every setting, including anti-aliasing, so each frame sets what it
        // needs again.
        paint.reset();

        // The next frame is requested while either progress value is above zero, which keeps the
        // animation running.
        if (openProgress > 0.0f || pressProgress > 0.0f) {
            this.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Touches are handled only from a turned state and only when one progress value has
        // reached zero. A replacement state listener that leaves the switch in a touched state
        // stops further touches here.
        if ((state == STATE_TURNED_ON || state == STATE_TURNED_OFF) && (openProgress * pressProgress == 0.0f)) {
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on down is what makes this view receive the matching up
                    // event.
                    return true;
                case MotionEvent.ACTION_UP:
                    this.previousState = this.state;
                    pressProgress = 1.0f;
                    if (state == STATE_TURNED_OFF) {
                        // Going to the touched state first means the listener's animateOpened call
                        // sees a real change and restarts both animations.
                        this.applyState(STATE_TOUCHED_OFF);
                        stateListener.onTurnedOn(this);
                    } else if (state == STATE_TURNED_ON){
                        this.applyState(STATE_TOUCHED_ON);
                        stateListener.onTurnedOff(this);
                    }
                    if (this.clickListener != null) {
                        this.clickListener.onClick(this);
                    }
                    break;
                default:
                    break;

            }
        }

        return super.onTouchEvent(evt);
    }

    @Override
    public void setOnClickListener(OnClickListener l) { super.setOnClickListener(l); this.clickListener = l; }



    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        MySwitchView.SavedState savedState = new MySwitchView.SavedState(superState);
        savedState.opened = this.opened;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the opened flag is restored; the state is set directly to the matching turned state
        // without an animation.
        MySwitchView.SavedState savedState = (MySwitchView.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.opened = savedState.opened;
        this.state = (this.opened ? STATE_TURNED_ON : STATE_TURNED_OFF);

        this.invalidate();
    }

    public void setColor(int onColor, int onBorderColor) {

        this.setColor(onColor, onBorderColor, this.offColor, this.offBorderColor);
    }

    public void setColor(int onColor, int onBorderColor, int offColor, int offBorderColor) {
        this.setColor(onColor, onBorderColor, offColor, offBorderColor, this.shadowColor);
    }
    public void setColor(int onColor, int onBorderColor, int offColor, int offBorderColor, int shadowColor) {
        this.onColor = onColor;
        this.onBorderColor = onBorderColor;
        this.offColor = offColor;
        this.offBorderColor = offBorderColor;
        this.shadowColor = shadowColor;

        this.invalidate();
    }

    public boolean isOpened() { return this.opened; }

    /**
     * Unlike animateOpened, no progress value restarts here, so once earlier animations have ended
     * the knob jumps to its end on the next draw.
     */
    public void setOpened(boolean open) {
        int nextState = open ? STATE_TURNED_ON : STATE_TURNED_OFF;
        if (nextState == this.state) {
            return;
        }

        this.applyState(nextState);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // A null listener is rejected with IllegalArgumentException.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.stateListener = listener;
    }

    /**
     * The values are ordered so that the difference between two states identifies the transition
     * in computeKnobOffset.
     */
    static final int STATE_TURNED_ON = 4;
    static final int STATE_TURNED_OFF = 1;
    static final int STATE_TOUCHED_ON = 3;
    static final int STATE_TOUCHED_OFF = 2;

    private static final class SavedState extends BaseSavedState {
        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // opened is stored as an int, 1 for true and 0 for false, matching writeToParcel.
            this.opened = 1 == in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.opened ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android Parcelable requires this static CREATOR to rebuild the saved state from a
         * Parcel.
         */
        public static final Parcelable.Creator<MySwitchView.SavedState> CREATOR = new Parcelable.Creator<MySwitchView.SavedState>() {
            public MySwitchView.SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public MySwitchView.SavedState[] newArray(int size) {
                return new MySwitchView.SavedState[size];
            }
        };
    }
}
