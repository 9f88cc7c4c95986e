/*
 * Draws a filled shape in arcColor: a rectangle over the lower half of the view, topped by a
 * curved dome that rises from mid-height at both side edges. onMeasure stores the exact width and
 * height in arcWidth and arcHeight. onDraw builds its rectangle and curve from those fields, so
 * drawing relies on an earlier measure pass. The color comes from the ArcView styleable, with a
 * fixed default.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlano.app.R;

public class IArcView extends View {

    private int borderWidth;
    private int arcWidth;
    /**
     * Set only from EXACTLY measure specs; any other mode keeps the previous value, which starts
     * at 0.
     */
    private int arcHeight;
    private Paint paint;
    private int arcColor;
    private Context context;

    public IArcView(Context context) {
        this(context, null);
    }

    public IArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        borderWidth = typedArray.getDimensionPixelSize(0, 0);
        // Reads index 1 of the ArcView styleable; the parsed hex default applies when the
        // attribute is absent.
        arcColor = typedArray.getColor(1, Color.parseColor("#303F9F"));
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //参数描述：设置风格为实线，填充
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);
        canvas.drawRect(new Rect(0, arcHeight / 2, arcWidth, arcHeight), paint);

        Path path = new Path();
        path.moveTo(0, arcHeight / 2);
        // Quadratic curve from the left mid-height point to the right one, with its control point
        // at top center: for 200 by 100 it runs from (0,50) to (200,50) and peaks at y 25, halfway
        // to the control point. Filling closes the path along the chord, so the dome and the
        // rectangle meet at y 50.
        path.quadTo(arcWidth / 2, 0, arcWidth, arcHeight / 2);


        canvas.drawPath(path, paint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);   //获取宽的尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);   //获取宽的模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);  //获取高的尺寸
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);  //获取高的模式

        if (widthMode == MeasureSpec.EXACTLY) {     //判断尺寸模式是否已经精确
            arcWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {     //判断尺寸模式是否已经精确
            arcHeight = heightSize;
        }
        setMeasuredDimension(arcWidth, arcHeight);   //设置测量尺寸
    }
}
