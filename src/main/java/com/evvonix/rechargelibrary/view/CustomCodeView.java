/*
 * Draws a four-digit random code over a randomly coloured background, scattered with noise dots
 * and lines, and makes a new code on each tap. The constructor reads the text size from styled
 * attributes, picks the colours and generates the digits. It then measures the digits once into
 * mBound, which onMeasure uses to size the view and onDraw uses to centre the text. refreshCode
 * replaces the colours and digits and asks for a redraw, and getCodeText returns whatever digits
 * are currently drawn.
 */
package com.evvonix.rechargelibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class CustomCodeView extends View
{
	/**
	 * 绘制的文字，和文字的颜色
	 */
	private String mTitleText = "";
	private int mTitleTextColor;
	private int mTitleTextSize;
	/**
	 * setColor always sets textColor and backColor together and keeps them unequal; onDraw fills
	 * the background with backColor and draws the text, dots and lines with textColor.
	 */
	private int textColor;
	private int backColor;

	/**
	 * 绘制时控制文本绘制的范围
	 */
	private Rect mBound;
	/**
	 * One Paint serves every draw call; onDraw switches its colour from backColor to textColor, so
	 * after a draw it holds textColor.
	 */
	private Paint mPaint;

	public CustomCodeView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomCodeView(Context context)
	{
		this(context, null);
	}

	public CustomCodeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Attribute ids are looked up by name in the host app's package at run time, so the app
		// must declare attrs named codeText, codeTextColor and codeTextSize; getIdentifier returns
		// 0 for an undeclared name.
		int ATTRS_titleText = context.getResources().getIdentifier("codeText", "attr", context.getPackageName());
		int ATTRS_titleTextColor = context.getResources().getIdentifier("codeTextColor", "attr", context.getPackageName());
		int ATTRS_titleTextSize = context.getResources().getIdentifier("codeTextSize", "attr", context.getPackageName());
		/**
		 * 获得我们所定义的自定义样式属性
		 */
		TypedArray a = context.getTheme().obtainStyledAttributes( attrs,
				new int[]{
				ATTRS_titleText,
				ATTRS_titleTextColor,
				ATTRS_titleTextSize}, 
				defStyle, 0);
		
		
		// getIndex returns a position in the array passed above, not an attribute id, so 0, 1 and
		// 2 mean codeText, codeTextColor and codeTextSize; reordering that array changes which
		// case reads which attribute.
		// 默认设置为16sp，TypeValue也可以把sp转化为px; a codeTextSize attribute replaces it below.
		mTitleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics());
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = a.getIndex(i);
			switch (attr)
			{

				case 0:
					mTitleText = a.getString(attr);
					break;
				case 1:
					// 默认颜色设置为黑色
					mTitleTextColor = a.getColor(attr, Color.BLACK);
					break;
				case 2:
					mTitleTextSize = a.getDimensionPixelSize(attr, mTitleTextSize);
					break;

			}
		}
		// recycle hands the TypedArray back for reuse, so it must not be read after this line.
		a.recycle();
		// 随机颜色
		this.setColor();

		// 随机生成文字并获得绘制文本的宽和高
		mTitleText = randomText();
		mPaint = new Paint();
		mPaint.setTextSize(mTitleTextSize);
		mBound = new Rect();
		// The tight bounds of the digits at this text size feed both the sizing in onMeasure and
		// the centring in onDraw.
		mPaint.getTextBounds(mTitleText, 0, mTitleText.length(), mBound);

		// A tap anywhere on the view makes a new code.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				refreshCode();
			}
		});
	}

	/**
	 * Draws digits 0 to 9 into a set until it holds four, so the code always has four distinct
	 * digits; the loop ends because ten values exist. The characters follow the set's iteration
	 * order, not the order they were drawn.
	 */
	private String randomText()
	{
		Random random = new Random();
		Set<Integer> set = new HashSet<Integer>();
		while (set.size() < 4)
		{
			int randomInt = random.nextInt(10);
			set.add(randomInt);
		}
		StringBuffer sb = new StringBuffer();
		for (Integer i : set)
		{
			sb.append("" + i);
		}
		return sb.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = 0;
		int height = 0;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthVal = MeasureSpec.getSize(widthMeasureSpec);
		// EXACTLY takes the given size, AT_MOST fits the text bounds plus padding within it, and
		// UNSPECIFIED takes the text bounds plus padding.
		switch (widthMode)
		{
			case MeasureSpec.EXACTLY:
			{
				width = widthVal;
			}
			break;
			case MeasureSpec.AT_MOST:
			{
				width = Math.min(getPaddingLeft() + mBound.width() + getPaddingRight(), widthVal);
			}
			break;
			case MeasureSpec.UNSPECIFIED:
			{
				width = getPaddingLeft() + mBound.width() + getPaddingRight();
			}
			break;
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightVal = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode)
		{
			case MeasureSpec.EXACTLY:
			{
				height = heightVal;
			}
			break;
			case MeasureSpec.AT_MOST:
			{
				height = Math.min(getPaddingTop() + mBound.height()
						+ getPaddingBottom(), heightVal);
			}
			break;
			case MeasureSpec.UNSPECIFIED:
			{
				height = getPaddingTop() + mBound.height()
						+ getPaddingBottom();
			}
			break;
		}
		setMeasuredDimension(width, height);
	}

	public String getCodeText()
	{
		return mTitleText;
	}

	/**
	 * 绘制
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// h and w bound the random positions of the dots and lines, so the noise covers the whole
		// view, padding included.
		final int h = getHeight();
	    final int w = getWidth();
		
		// 绘制背景
		mPaint.setColor(backColor);
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
		// 绘制文字
		mPaint.setColor(textColor);
		// The text is centred from its bounds: for a 200×80 view and 60×20 bounds, x = 100 − 30 =
		// 70 and the baseline y = 40 + 10 = 50.
		canvas.drawText(mTitleText, getWidth() / 2 - mBound.width() / 2, getHeight()
				/ 2 + mBound.height() / 2, mPaint);
		
		// The 100 dots of radius 2 and the six lines are drawn after the text in the same colour,
		// so they lie over the digits.
		for (int i = 0; i < 100; i++) {   
            // 对圆心位置进行随机生成   
            int[] ps = getPoint(h, w);   
            canvas.drawCircle(ps[0], ps[1], 2, mPaint);   
        } 
        
     // 干扰线，随机生成   
        for (int i = 0; i < 6; i++) {   
            // 对直线的两个点进行随机生成   
            int[] ps = getLine(h, w);   
            canvas.drawLine(ps[0], ps[1], ps[2], ps[3], mPaint);   
        }   
	}
	
	 /**
	  * Returns x in [0, w) and y in [0, h) by truncating Math.random() scaled to the size; a zero
	  * width or height gives 0 on that axis.
	  */
	 private static int[] getPoint(int h, int w) {
	    	double x = Math.random() * w;
	        double y = Math.random() * h;
	        return new int[]{(int) x, (int) y};    
	    }  
	 
	 /**
	  * Fills two endpoints in x, y, x, y order, each picked the same way as in getPoint.
	  */
	 private static int[] getLine(int h, int w) {   
		  int[] ps = new int[4];   
          for (int i = 0; i < 4; i+=2) {   
              double x = Math.random() * w;   
              ps[i] = (int) x;   
              double y = Math.random() * h;   
              ps[i + 1] = (int) y;   
          }   
          return ps;   
	    } 
	 
	 /**  
     * 获取位置  
    * 
     * @param h  
     *            随机位置的上限  
     * @return  
     */  
    private static int getPosition(int h) {   
        double d = Math.random();   
        int position = (int) (d * h);   
        // Values under 20 are raised by 40: for h = 100, a draw of 0.1 gives 10 and returns 50,
        // while values of 20 or more pass through unchanged.
        return position < 20 ? position + 40 : position;   
    }   
	
	/**  
     * 获取颜色  
     *   
     * @return  
     */  
    private static int getColor() {   
        // Math.random() lies in [0, 1), so the expression lies in (1, 11] and truncates to 1
        // through 11. For example, 0.95 gives 1.5, which truncates to 1 (DKGRAY), and only an
        // exact 0 gives 11 (TRANSPARENT); index 0 is never picked.
        int i = (int) (Math.random() * -10 + 11);   
        return new int[] { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY,   
                Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,   
                Color.CYAN, Color.MAGENTA, Color.TRANSPARENT }[i];   
    }
    
private void setColor(){
    	
	    // 背景颜色
        this.backColor = getColor();
        // 文字颜色，与背景颜色不同
        this.textColor = getColor();
        // Keeps redrawing the text colour until it differs from the background colour.
        do {
            this.textColor = getColor();  
        } while(this.textColor == this.backColor);
	}
    
    
    /**
     * Splits the code into its four characters; mTitleText must have at least four characters,
     * which randomText ensures, or substring throws.
     */
    private String[] getTitleText()
    {
    	String[] Text = new String[4];
    	Text[0] = mTitleText.substring(0, 1);
    	Text[1] = mTitleText.substring(1, 2);
    	Text[2] = mTitleText.substring(2, 3);
    	Text[3] = mTitleText.substring(3, 4);
    	return Text;
    }
    
    public void refreshCode()
    {
    	// 随机颜色
    	this.setColor();   
		//随机设置文字
    	mTitleText = randomText();
    	
    	// postInvalidate schedules onDraw through the view's message queue, so refreshCode can be
    	// called off the UI thread.
    	this.postInvalidate();
    }
    
	
}
