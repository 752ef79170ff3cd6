/*
 * Draws a circular percentage gauge: a background ring, a filled centre disc, a coloured arc of
 * one segment per percent, and the percentage text in the middle. setPer stores the target and
 * hands executorService a task that steps perTemp upward with pauses, calling postInvalidate after
 * each step, while onDraw reads perTemp once so each frame uses a single value. All sizes scale
 * from the width in units of width / 144, and the height is never read, so the drawing assumes a
 * square view.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkeyII.R;

import java.util.concurrent.ExecutorService;

public class PercentView extends View{
	private final static long ANIM_MS = 1200;
	private final static float INIT_DEG = 90;//开始角
	
	/**
	 * 360° / 100, the sweep of one percent.
	 */
	private float oneProcessDeg = 3.6f;
	/**
	 * Each segment is widened by this much so neighbouring arcs overlap and no seams show.
	 */
	private float avoidBlankDeg = 0.5f;

	private int  per;
	private int perTemp;//当前显示的百分比
	private int perBackColor;
	private int perColor;
	private int perTextBackColor;
	private int perTextColor;
	
	private ExecutorService executorService = ExecutorUtil.newSingleThreadExecutor();
	private Paint paint = new Paint();
	
	public PercentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PercentView(Context context) {
		this(context, null);
	}
	
	public PercentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PercentView);
		// Attributes are read by index: 0 per, 1 ring background, 2 arc, 3 disc, 4 text; these
		// must match the order of the PercentView styleable.
		perBackColor = a.getColor(1,
				Color.GRAY);
		perColor = a.getColor(2,
				Color.BLUE);
		perTextColor = a.getColor(4,
				Color.WHITE);
		perTextBackColor = a.getColor(3,
				Color.BLUE);
		per = a.getInt(0, 30);
		checkArg();
		
		setPer(per);
		
		a.recycle();
	}
	
	private void checkArg(){
		if(per < 0){
			throw new IllegalArgumentException("per should not less than 0!");
		}
	}
	public synchronized int getCurrPer() {
		return per;
	}
	public synchronized void setPer(final int per) {
		if(per < 0){
			throw new IllegalArgumentException("set per should not less than 0!");
		}
		this.per = per;
		executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				if(per == 0){
					perTemp = per;
					postInvalidate();
				}else {
					// At most 200 steps share the 1200 ms: per 30 gives 40 ms per step and frames
					// 0 to 30, while per 250 gives 6 ms per step and stops at 200.
					int sleepMax = 200;
					int sleepMaxTemp;
					if(per > sleepMax){
						sleepMaxTemp = sleepMax;
					}else {
						sleepMaxTemp = per;
					}
					long sleepingTime = ANIM_MS / sleepMaxTemp;
					// Only per 1 to 5 gets a step longer than 200 ms (1200 / 5 = 240), and those
					// jump straight to the final value.
					if(sleepingTime > 200){
						perTemp = sleepMaxTemp;
						postInvalidate();
					}else{
						if (sleepingTime <= 0) {//睡眠时间至少1毫秒
							sleepingTime = 1;   
						}
						
						for (int i = 0; i <= sleepMaxTemp; i++) {
							try {
								Thread.sleep(sleepingTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							perTemp = i;
							postInvalidate();
						}
					}
				}
			}
		});
	}
	@Override
	protected  void onDraw(Canvas canvas) {
		int currPer =  perTemp;//更新比例太快引起画图错乱
		
		super.onDraw(canvas);
		int wid = getWidth();

		//----------------------------
		//全圆条
		//----------------------------
		float proportion = wid / 144f;
		// Ring thickness is 10/144 of the width: a 288 px view gives proportion 2, a 20 px ring, a
		// 172 px disc and 64 px text.
		float proportionWid = proportion * 10;
		
		drawPerBack(canvas, paint, wid, proportionWid);
		
		//----------------------------
		//空白部分填充
		//----------------------------
		float centerWid = 86 * proportion;
		
		drawTextBack(canvas, paint, wid, centerWid);
		
		//----------------------------
		//画圆条
		//----------------------------
		drawPer(canvas, paint, wid, proportionWid, currPer);
		
		//----------------------------
		//百分比
		//----------------------------
		float tsize = 32 * proportion;
		float BigtSize = 24 * proportion;
		drawText(canvas, paint, currPer, tsize, BigtSize, wid);
	}
	
	private void drawText(Canvas canvas, Paint paint, int per, float textSize, float textBigSize, int wid){
		paint.reset();
		Rect bounds = new Rect(0,0, wid, wid);
		String title = "";
		paint.setStrokeWidth(0);
		paint.setColor(perTextColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextAlign(Paint.Align.CENTER);
		//画文字
		int baseline;
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Centres the text's font box vertically in the width-by-width square.
		baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
		// Past 200 the animation stops at 200, so the last frame shows 200%+ at the smaller size,
		// with the baseline recomputed for the new metrics.
		if(per == 200 && this.per > 200){
			title = per+ "%+";
			if(paint.getTextSize() != textBigSize){
				paint.setTextSize(textBigSize);
				fontMetrics = paint.getFontMetricsInt();
				baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
			}
		}else{
			title  = per + "%";
		}
		paint.setAntiAlias(true);
		canvas.drawText(title, bounds.centerX(), baseline, paint);
	}
	
	/**
	 * 画的百分比中间的部分
	 * @param canvas
	 * @param paint
	 * @param wid
	 * @param center_wid
	 */
	private void drawTextBack(Canvas canvas, Paint paint, int wid, float center_wid){
		paint.reset();
		float center = wid / 2f;
		
		paint.setColor(perTextBackColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(true);
		canvas.drawCircle(center, center, center_wid / 2, paint);
	}
	
	/**
	 * 画圆环
	 * @param canvas
	 * @param paint
	 * @param wid
	 * @param proportionWid
	 */
	private void drawPer(Canvas canvas, Paint paint, int wid, float proportionWid, int per){
		paint.reset();
		paint.setStrokeWidth(proportionWid);
		paint.setColor(perColor);
		// Insetting by the stroke width gives the same radius, wid / 2 - proportionWid, as the
		// background circle, so the arc lies on that ring.
		RectF perRect = new RectF(proportionWid,//left
				   proportionWid,//top
				   wid - proportionWid,//right
				   wid - proportionWid);//bottom
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		int numRealy = per > 100 ? 100 : per;
		// Segment i starts at 3.6 × i - 90°, so drawing begins at twelve o'clock and runs
		// clockwise; values over 100 draw one full ring.
		for (int i = 0; i < numRealy; i++) {
			float degree = oneProcessDeg * i - 90;
			canvas.drawArc(perRect,
					degree,
					oneProcessDeg + avoidBlankDeg/*矫正误差*/,
					false, paint);
		}
	}
	
	/**
	 * 画圆环背景
	 * @param canvas
	 * @param paint
	 * @param wid
	 * @param proportionWid
	 */
	private void drawPerBack(Canvas canvas, Paint paint, int wid, float proportionWid){
		paint.reset();
		float center = wid / 2f;
		
		paint.setColor(perBackColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(proportionWid);
		paint.setAntiAlias(true);
		canvas.drawCircle(center, center, center - proportionWid, paint);
	}
	
}
