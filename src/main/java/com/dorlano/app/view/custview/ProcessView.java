/*
 * Draws a rounded horizontal progress bar with a text label whose letters turn white where the
 * fill covers them. setProcess stores the value and text and posts a redraw, and onMeasure sets
 * the size and then builds the paints and bounds, so a measure pass has to come before any
 * drawing. onDraw paints four layers in order: background, fill, the label in the accent color,
 * and then the same label in white clipped to the filled width. The label step has to run before
 * the white step, because it fills textBounds and textHeight, which the white step reads. Of this
 * view's own state, only the cached text height is read back on restore.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dorlano.app.R;
import com.dorlano.app.utils.DensityUtil;

public class ProcessView extends View{

    private Paint bgPaint;
    private Paint fillPaint;
    /**
     * Progress on a 0..maxProcess scale; initPaints sets maxProcess to 100.
     */
    private int process;
    private String processText;
    private RectF bounds;
    /**
     * Left inset of the label in pixels; the white copy of the label is drawn only once the fill
     * reaches past this inset.
     */
    int padding = DensityUtil.dp2px(8);

    private Rect textBounds;
    /**
     * textHeight starts at -1, meaning not yet measured; drawLabel sets it once and reuses it on
     * every later frame.
     */
    private int strokeWidth, textHeight = -1;
    private float cornerRadius, maxProcess;

    public ProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProcessView(Context context) {
        this(context,null);
    }

    public ProcessView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initPaints(){
        // The stroke width also insets bounds on every side, so the bar sits 5 px inside the view.
        strokeWidth = 5;
        cornerRadius = 20;
        maxProcess = 100;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        textBounds = new Rect();

        // Built from the measured size, so it is only correct when called after
        // setMeasuredDimension, as onMeasure does.
        bounds = new RectF(strokeWidth, strokeWidth, this.getMeasuredWidth() - strokeWidth, this.getMeasuredHeight() - strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Width always takes the spec size; height keeps the given size unless the parent sets
        // only an upper limit, in which case it becomes 17 dp.
        if(modeHeight == MeasureSpec.EXACTLY || modeHeight == MeasureSpec.UNSPECIFIED){
            //保持给定高度
        }else if(modeHeight == MeasureSpec.AT_MOST){
            sizeHeight = dpToPx(17);
        }else{
            sizeHeight = 0;
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
        // Runs on every measure so that bounds follows the new size; this also replaces both
        // paints each time.
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
        drawLabel(canvas);
        drawProcessText(canvas);
    }

    private void drawProcessText(Canvas canvas) {
        fillPaint.setColor(Color.WHITE);
        String text = getProcessText();
        text = TextUtils.isEmpty(text) ? "0" : text;
        canvas.save();

        int left = (this.getMeasuredWidth() - textBounds.width()) / 2;
        // Integer division first: a height of 51 and a textHeight of 20 give a base line of 35,
        // which the draw call moves down 6 px more.
        float baseLine = (this.getMeasuredHeight() + textHeight) / 2;
        //目的在于计算文本的覆盖范围 进行剪切
        int clipRight  = (int) (((float)process / maxProcess) * this.getMeasuredWidth());
        // Example: process 50 on a 400 px wide view gives a clipRight of 200; if clipRight is
        // below padding, the white text is skipped and only the accent label shows.
        if(padding <= clipRight){
            canvas.clipRect(padding, 0, clipRight, this.getMeasuredHeight()); //剪切范围
            canvas.drawText(text, padding, baseLine+6, fillPaint);
        }
        canvas.restore();

    }

    private void drawLabel(Canvas canvas) {
        fillPaint.setColor(getResources().getColor(R.color.color_00acba));
        String text = getProcessText();
        text = TextUtils.isEmpty(text) ? "0" : text;
        // Measures with the paint's text size as it stands before the next line sets 11 sp.
        fillPaint.getTextBounds(text, 0, text.length(), textBounds);
        fillPaint.setTextSize(DensityUtil.sp2px(11));
        int height = this.getMeasuredHeight();
        // Only the first measured height is kept, so later text changes do not move the base line.
        if(textHeight == -1){
            textHeight = textBounds.height();
        }
        float baseLine = (height + textHeight) / 2;
        canvas.drawText(text, padding, baseLine+6, fillPaint);
    }

    /**
     * 根据progress 进行剪切
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        fillPaint.setColor(getResources().getColor(R.color.color_00acba));
        //先存盘
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        //根据进度
        int clipRight = (int) (((float)process / maxProcess) * this.getMeasuredWidth());
        canvas.clipRect(bounds.left, bounds.top, clipRight, bounds.bottom);
        RectF fillRect = new RectF();
        // At zero progress an empty rect draws nothing, instead of a rounded shape running from
        // bounds.left to a clipRight of 0.
        if(process == 0){
            fillRect.left   = 0;
            fillRect.right  = 0;
            fillRect.top    = 0;
            fillRect.bottom = 0;
        }else{
            fillRect.left   = bounds.left;
            // The fill width follows clipRight: at process 25 on a 400 px view, the fill runs from
            // x 5 to x 100.
            fillRect.right  = clipRight;
            fillRect.top    = bounds.top;
            fillRect.bottom = bounds.bottom;
        }
        //绘制进度
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        bgPaint.setColor(getResources().getColor(R.color.color_a3e7ed));
        // Overrides the STROKE style set in initPaints, so the background is a solid rounded rect
        // over bounds.
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
    }

    private String getProcessText(){
        return processText;
    }

    /**
     * postInvalidate may be called off the UI thread, and the new values appear on the next draw;
     * a null or empty text is drawn as 0.
     */
    public void setProcess(int process, String processText) {
        this.process = process;
        this.processText = processText;
        postInvalidate();
    }

    private int dpToPx(int dp){
        float density = getContext().getResources().getDisplayMetrics().density;
        // Truncates: 17 dp at density 2.75 gives 46.75, which is returned as 46.
        return (int)(dp * density);
    }

    private int[] savedRect;
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        // Stores all four edges, but onRestoreInstanceState reads back only the height saved under
        // hei.
        savedRect = new int[]{textBounds.left, textBounds.top, textBounds.right, textBounds.bottom};
        bundle.putIntArray("ints", savedRect);
        bundle.putInt("hei",textBounds.height());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("super_data");
        // A restored value replaces the -1 sentinel, so drawLabel keeps this height instead of
        // measuring again.
        textHeight = bundle.getInt("hei");
        super.onRestoreInstanceState(superState);
    }

    /**
     * Parcels a fixed buffer of 1024 ints after the base view state; reading it back works because
     * the writer always writes exactly that many ints, and readIntArray needs the written length
     * to match its target array.
     */
    static class SavedState extends BaseSavedState{
        int[] buffer = new int[1024];

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>(){
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcel source) {
            super(source);
            source.readIntArray(buffer);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeIntArray(buffer);
        }
    }
}
