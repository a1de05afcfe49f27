package com.zenritia.find.subway.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The route line beside one station of a result: a line down the row and a dot for the station.
 * The first station's line starts at the dot, the last station's line ends there.
 */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = 0xFF3F51B5;
    private boolean isStart;
    private boolean isEnd;

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnds(boolean isStart, boolean isEnd) {
        this.isStart = isStart;
        this.isEnd = isEnd;
        invalidate();
    }

    public void setLineColor(int argb) {
        lineColor = argb;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        paint.setColor(lineColor);
        paint.setStrokeWidth(radius / 2f);
        canvas.drawLine(x, isStart ? y : 0, x, isEnd ? y : getHeight(), paint);
        canvas.drawCircle(x, y, radius, paint);
    }
}
