/*
 * Draws a 10-pixel line along the bottom edge of a TextView: when shown, the line and text take
 * the highlight color, otherwise the line is white and the text dark. setShow toggles the state
 * and redraws.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLine extends TextView {

    private int color=Color.parseColor("#2dcf8d");
    private int nullcolor=Color.parseColor("#ffffff");
    private int black=Color.parseColor("#333333");

    //是否展示背线
    private boolean isShow=false;

    private Paint paint=new Paint();

    public TextViewLine(Context context) {
        super(context);
    }

    public TextViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;

        invalidate();
    }

    /**
     * No invalidate here, so a new color appears only on the next redraw.
     */
    public void SetColor(int color) {
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isShow){
            setTextColor(color);
            paint.setStrokeWidth(10);
            paint.setColor(color);
            // The stroke is centred on y = getHeight(), so only the upper 5 of its 10 pixels fall
            // inside the view.
            canvas.drawLine(0,getHeight(),getWidth(),getHeight(),paint);
        }else{
            paint.setStrokeWidth(10);
            paint.setColor(nullcolor);
            setTextColor(black);
            canvas.drawLine(0,getHeight(),getWidth(),getHeight(),paint);

        }


    }
}
