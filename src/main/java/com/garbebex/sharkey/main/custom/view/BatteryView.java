/*
 * Draws a battery icon whose fill bar shows a charge level from 0 to 100. Layout numbers are
 * defined against a 57 by 24 reference drawing and scaled once, during construction, to the view's
 * fixed 24 by 12 dp size. setPower clamps the level and requests a redraw. onDraw paints the
 * outline bitmap and then the bar, and both switch to their low variant at or below the low
 * threshold.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garbebex.sharkeyII.R;

/**
 * 电池电量显示控件
 */
public class BatteryView extends View
{

	private final static int POWER_MAX = 100;
	private Paint paint;
	private int power, batLev, lowLev;
	private int batColor;
	private int batColorLow;
	private int width;
	private Bitmap backgroundBmp;
	private Bitmap backgroundBmpLow;
	private int height;

	/**
	 * Reference geometry in the 57 by 24 design units: the bar runs from batLeft to batLeft +
	 * batMaxLen across and from batTop to batBottom down.
	 */
	private  final float bgWid = 57;
	private  final float bgHig = 24;
	private  final float batTop = 4;
	private  final float batBottom = 20;
	private  final float batLeft = 4;
	private  final float batMaxLen = bgWid - 13; // 电池条最大长度
	
	private float bgWidCurr = bgWid;
	private float bgHigCurr = bgHig;
	private float batTopCurr = batTop;
	private float batBottomCurr = batBottom;
	private float batLeftCurr = batLeft;
	private float batMaxLenCurr = batMaxLen; // 电池条最大长度
	
	public BatteryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	private void initRealSize(int realWidth, int realHeight){
		bgWidCurr = realWidth;
		bgHigCurr = realHeight;
		
		// Each value keeps its proportion of the reference. At density 2 the view is 48 by 24 px,
		// so batTopCurr = 24*4/24 = 4, batLeftCurr = 48*4/57 ≈ 3.4 and batMaxLenCurr = 48*44/57 ≈
		// 37.1.
		batTopCurr = bgHigCurr * batTop / bgHig;
		batBottomCurr = bgHigCurr * batBottom / bgHig;
		batLeftCurr = bgWidCurr * batLeft / bgWid;
		batMaxLenCurr = bgWidCurr * batMaxLen / bgWid;
	}
	
	private void init(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.BatteryView);
		if (a != null)
		{
			// The intrinsic size is fixed at 24 by 12 dp and is not read from attributes; both
			// onMeasure and initRealSize rely on it.
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getContext().getResources().getDisplayMetrics());
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					getContext().getResources().getDisplayMetrics());
			batColor = a.getColor(0, Color.DKGRAY);
			batColorLow = a.getColor(1, Color.RED);
			lowLev = a.getInt(3, 20);
			batLev = a.getInt(2, 0);
			// power is still 0 at this point, so a batLev of 0 returns early without invalidating;
			// any other value is clamped to 0..100.
			setPower(batLev);
			
			a.recycle();
		}
		
		backgroundBmp = BitmapFactory.decodeResource(getResources(),R.drawable.battery_black);
		backgroundBmpLow = BitmapFactory.decodeResource(getResources(),R.drawable.battery_red);
		
		initRealSize(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		paint = new Paint();

		drawBg(canvas);
		drawBat(canvas);
	}
	
	private void drawBat(Canvas canvas){
		// An empty battery draws only the outline.
		if(this.power == 0){
			return;
		}
		
		paint.reset();
		
		// A level equal to lowLev already counts as low.
		if (this.power > lowLev)
		{
			paint.setColor(batColor);
		}
		else
		{
			paint.setColor(batColorLow);
		}
		// left, top, right, bottom
		float batLeftTmp = batMaxLenCurr * this.power / POWER_MAX;
		// Fill width is proportional to power, so 50 of 100 gives about 18.5 px of a 37.1 px bar;
		// the 1 px floor keeps very low levels visible.
		batLeftTmp = batLeftTmp < 1 ? 1 : batLeftTmp;
		canvas.drawRect(batLeftCurr, 
				batTopCurr, 
				batLeftCurr + batLeftTmp, 
				batBottomCurr, paint);
	}
	
	// 画电池外形
	private void drawBg(Canvas canvas){
		paint.reset();
	        
		Rect src = new Rect(0,0,backgroundBmp.getWidth(), backgroundBmp.getHeight());
		// The whole bitmap is stretched into the scaled size, anchored at the top-left corner.
		Rect des = new Rect(0, 0, (int)bgWidCurr, (int)bgHigCurr);

		if(this.power > lowLev){
        	canvas.drawBitmap(backgroundBmp, src, des, paint);
        }else{
        	canvas.drawBitmap(backgroundBmpLow, src, des, paint);
        }
	}

	public synchronized void setPower(int power)
	{
		if (power > 0)
		{
			if (power > POWER_MAX)
				power = POWER_MAX;
		}
		else
		{
			power = 0;
		}

		if (this.power == power)
		{
			return;
		}

		this.power = power;

		invalidate();
	}

	public synchronized int getPower()
	{
		return this.power;
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (backgroundBmp == null)
			backgroundBmp = BitmapFactory.decodeResource(getResources(),R.drawable.battery_black);
		if (backgroundBmpLow == null)
			backgroundBmpLow = BitmapFactory.decodeResource(getResources(),R.drawable.battery_red);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The bitmaps are recycled on detach, and onAttachedToWindow reloads them; onDraw needs
		// them because drawBg dereferences both.
		destoryBitmap(backgroundBmp);
		backgroundBmp = null;
		destoryBitmap(backgroundBmpLow);
		backgroundBmpLow = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Without an exact size the view asks for its intrinsic size plus padding, while EXACTLY
		// keeps the parent's size.
		if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)
		{
			widthSize = width + getPaddingLeft() + getPaddingRight();
		}
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)
		{
			heightSize = height + getPaddingBottom() + getPaddingTop();
		}
		setMeasuredDimension(widthSize, heightSize);
	}
	
	private void destoryBitmap(Bitmap bt) {
		if (bt != null && !bt.isRecycled()) {
			bt.recycle();
		}
	}
}
