/*
 * Draws a text label above a ProgressBar that moves with the progress head. setProgressText stores
 * the text and measures its bounds into rect, and onDraw uses that width to place the label after
 * the bar itself is drawn. Nothing extra is drawn while the text is null.
 */
package com.valdenor.financing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 在进度头上显示文字，随进度浮动变化
 */
public class PercentFlutterProgress extends ProgressBar {
	private final String TAG = "PercentFlutterProgress";
	
	/**
	 * In pixels, passed to Paint without density scaling.
	 */
	private final float TEXT_SIZE = 30;
	private final int TEXT_COLOR = Color.argb(0xFF, 0xFF, 0x54, 0x33);
	
    public PercentFlutterProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PercentFlutterProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

	public PercentFlutterProgress(Context context) {
        super(context);
        init();
    }

	private Paint paint;
	
	/**
	 * In dp; each use multiplies it by the display density.
	 */
	private final float offset = 6f;
	
	private Rect rect;
	
	private void init() {
		paint = new Paint();
		paint.setColor(TEXT_COLOR);
		paint.setTextSize(TEXT_SIZE);
		
		rect = new Rect();
	}
	
	private String mProgressText;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.mProgressText != null) {
	        float progressRange = ( (float) this.getProgress() / this.getMax() );
	        
	        float emptyDefault = rect.width()/2.0f;
	        float emptyEnd = this.getWidth() - rect.width() - (offset * this.getResources().getDisplayMetrics().density) ;
	        float currentDefault = (progressRange * this.getWidth()); 
	        // Between the two ends the text starts offset dp left of the head: width 400 px,
	        // progress 50 of 100 and density 2 give 200 - 12 = 188 px.
	        float currentEnd = currentDefault - (offset * this.getResources().getDisplayMetrics().density);
	        float startX = currentEnd;
	        // At 0 the text starts half its own width from the left. Only full progress pins it
	        // near the right edge, at width minus text width minus offset.
	        if(this.getProgress() == 0) {
	        	startX = emptyDefault;
	        } else if(this.getProgress() == this.getMax()) {
	        	startX = emptyEnd;
	        }
	        
	        // The baseline sits offset dp above the top padding, so the text is drawn in the
	        // padding area over the bar.
	        float startY = this.getPaddingTop() - (offset * this.getResources().getDisplayMetrics().density);
	        
	        canvas.drawText(mProgressText, startX, startY, paint);
        }
    }

    public void setProgressText(String progressText) {
        this.mProgressText = progressText;
        if(this.mProgressText != null) {
        	// Bounds are measured here rather than in onDraw, which only reads rect's width.
        	paint.getTextBounds(this.mProgressText, 0, this.mProgressText.length(), rect);
        }
    }
}
