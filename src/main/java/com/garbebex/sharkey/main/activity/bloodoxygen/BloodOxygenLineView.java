/*
 * Plots blood-oxygen readings keyed by hour of day against a 24-step time axis with a fixed 60–100
 * scale, and lets a drag select one reading. setMapBloodoxygenData copies the readings into a
 * sorted map. With one reading it redraws at once; with more it starts an animator that moves
 * mNowKey from the first to the last key, so each frame reveals more of the line. onDraw derives
 * size units from the current view size, then draws the Y labels, the dotted time axis, the
 * reference line and the data line. It then draws either the selection bubble with a vertical line
 * or a hint text. drawBloodoxygenLine records the screen X and key of the points in two parallel
 * lists, and onTouchEvent searches these lists to snap the finger to a point.
 */
package com.garbebex.sharkey.main.activity.bloodoxygen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BloodOxygenLineView extends View {
	private final String TAG = BloodOxygenLineView.class.getSimpleName();
	private Paint mPaint = new Paint();
	private TextPaint mTextPaint = new TextPaint();
	private Context mContext;
	/**
	 * Key limit for drawBloodoxygenLine: points with larger keys are not drawn, and the fill
	 * closes at this key's X position.
	 */
	private float mNowKey;
	/**
	 * Height of the selection strip at the top, set by initData to 50 height units; the plot area
	 * starts below it.
	 */
	private float mSelectBxygenShowHeight = 0;
	private float mSelectBxygenShowWidth = 0;
	private int mSelectBxygenShowValue = 0;
	private String mSelectBxygenShowTime = "";
	private float mYWidth = 0;
	private float mXHeight = 0;

	/**
	 * Readings keyed by hour as a float whose fraction is minutes over 60, so 7.5 means 7:30. The
	 * TreeMap keeps keys ascending, which the line path, firstKey/lastKey and the touch search
	 * rely on.
	 */
	private TreeMap<Float, Integer> mMapBloodoxygenData = new TreeMap<Float, Integer>();
	/**
	 * Screen X of each recorded key, filled in key order by drawBloodoxygenLine and matched by
	 * index to mListBloodoxygenDataTime.
	 */
	private List<Float> mListBloodoxygenDataX = new LinkedList<Float>();
	private List<Float> mListBloodoxygenDataTime = new LinkedList<Float>();

	private float mHeightUnit = 0;
	private float mWidthUnit = 0;

	/**
	 * Selected X position; -1000 lies left of any plot area, so onDraw shows the hint text until a
	 * touch sets a point.
	 */
	private float mVerticalLineX = -1000;

	/**
	 * Must be set true through setmIsConsumeEvent for a selection to be shown; ACTION_UP clears it
	 * again.
	 */
	private boolean mIsConsumeEvent = false;

	private ValueAnimator mAnimator;

	public BloodOxygenLineView(Context context) {
		super(context);
		mContext = context;
	}

	public BloodOxygenLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BloodOxygenLineView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	/**
	 * Null or empty input keeps the previous data; one point is drawn at once, two or more are
	 * revealed by the animator.
	 */
	public void setMapBloodoxygenData(Map<Float, Integer> mapData) {
		if (mapData != null && mapData.size() >= 1) {
			mMapBloodoxygenData.clear();
			mMapBloodoxygenData.putAll(mapData);
			if (mMapBloodoxygenData.size() == 1) {
				invalidate();
			} else {
				startAnimator();
			}
		} else {
			Log.e(TAG, "传过来的血氧数据为空！");
		}
	}

	public void setmIsConsumeEvent(boolean isConsumeEvent) {
		this.mIsConsumeEvent = isConsumeEvent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float viewWidth = getWidth();
		float viewHeight = getHeight();

		// initData must run first because every size below is in units derived from the current
		// view size.
		initData(viewWidth, viewHeight);

		// 获取四个边距，左右边距为0时使用默认值
		float layoutLeft = getPaddingLeft() == 0 ? mWidthUnit * 60
				: getPaddingLeft();
		float layoutRight = getPaddingRight() == 0 ? mWidthUnit * 80
				: getPaddingRight();
		float layoutTop = getPaddingTop();
		float layoutBottom = getPaddingBottom();

		// 计算画Y轴的范围
		float timeYStartX = layoutLeft;
		// The Y labels span from below the selection strip down to the top of the X axis band.
		float timeYStartY = layoutTop + mSelectBxygenShowHeight;
		float timeYStopX = layoutLeft + mYWidth;
		float timeYStopY = viewHeight - layoutBottom - mXHeight;
		// 画Y轴的血氧刻度值
		drawY(canvas, timeYStartX, timeYStartY, timeYStopX, timeYStopY);

		// 计算画X轴的范围
		float heartXStartX = layoutLeft + mYWidth;
		float heartXStopX = viewWidth - layoutRight;
		float heartXStartY = viewHeight - layoutBottom - mXHeight;
		float heartXStopY = viewHeight - layoutBottom;
		drawX(canvas, heartXStartX, heartXStartY, heartXStopX, heartXStopY);

		// 画血氧线
		drawBloodoxygenLine(canvas, layoutLeft + mYWidth, layoutTop
				+ mSelectBxygenShowHeight, viewWidth - layoutRight,
				viewHeight - layoutBottom - mXHeight);

		// The selection shows only while its line lies within the plot and consumption is on;
		// otherwise the hint text fills the strip.
		if (mVerticalLineX >= layoutLeft + mYWidth
				&& mVerticalLineX <= viewWidth - layoutRight && mIsConsumeEvent) {
			drawSelectBxygenResult(canvas, mVerticalLineX - mSelectBxygenShowWidth / 2.0f, layoutTop,
					mVerticalLineX + mSelectBxygenShowWidth / 2.0f, layoutTop
							+ mSelectBxygenShowHeight);
			drawVerticalLine(canvas, mVerticalLineX, layoutTop
					+ mSelectBxygenShowHeight, viewHeight
					- layoutBottom - mXHeight);
		} else {
			drawTextSlidingToShow(canvas, layoutLeft, layoutTop,
					viewWidth - layoutRight, layoutTop
							+ mSelectBxygenShowHeight);
		}
	}

	/**
	 * 画Y轴血氧刻度值
	 * 
	 * @param canvas
	 * @param startX
	 * @param startY
	 * @param stopX
	 * @param stopY
	 */
	private void drawY(Canvas canvas, float startX, float startY, float stopX,
			float stopY) {
		mTextPaint.reset();
		// Text size is 20 averaged units; on a 740x400 view both units are 1, giving 20 px.
		float textSize = ((mHeightUnit + mWidthUnit) / 2.0f) * 20;
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.parseColor("#CCFFFFFF"));
		mTextPaint.setAntiAlias(true);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		// Half of bottom plus top is the offset from the baseline to the text's middle, so
		// subtracting it centers the text on a Y.
		final float fontHeight = (fontMetrics.bottom + fontMetrics.top) / 2.0f;
		float hourDrawX = (startX + stopX) / 2.0f;
		// A quarter of the range equals 10 steps of drawBloodoxygenLine's value scale, so label i
		// (70, 80, 90, 100) sits at the height of value 60+10i.
		float hourDisplayAddHeight = (stopY - startY + fontHeight) / 4.0f;
		int drawI = 70;// 开始数值

		for (int i = 1; i <= 4; i++) {
			canvas.drawText("" + drawI, hourDrawX, stopY - fontHeight - i
					* hourDisplayAddHeight, mTextPaint);
			drawI += 10;
		}
		mTextPaint.reset();
	}

	/**
	 * 画最下排时间和圆点
	 * 
	 * @param canvas
	 * @param startX
	 * @param startY
	 * @param stopX
	 * @param stopY
	 */
	private void drawX(Canvas canvas, float startX, float startY, float stopX,
			float stopY) {
		mTextPaint.reset();
		mPaint.reset();
		float textSize = ((mHeightUnit + mWidthUnit) / 2.0f) * 20;
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(Color.parseColor("#CCFFFFFF"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#CCFFFFFF"));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		final float fontHeight = (fontMetrics.bottom + fontMetrics.top) / 2.0f;
		float roundDraw = ((mWidthUnit + mHeightUnit) / 2.0f) * 3;
		// Leaves one dot radius at each end and splits the rest into 24 steps, so dot i sits where
		// drawBloodoxygenLine plots key i.
		float roundXSpread = (stopX - startX - roundDraw * 2) / 24f;
		for (int i = 1; i <= 24; i++) {
			float roundX = i * roundXSpread + startX + roundDraw;
			// Every fifth hour (5, 10, 15, 20) gets a label and a dot of double radius.
			if (i % 5 == 0) {
				canvas.drawText(i + mContext.getString(R.string.heart_rate_hour), roundX, stopY + fontHeight,
						mTextPaint);
				canvas.drawCircle(roundX, startY, roundDraw * 2, mPaint);
			} else {
				canvas.drawCircle(roundX, startY, roundDraw, mPaint);
			}

		}
		mTextPaint.reset();
		mPaint.reset();
	}

	private void drawBloodoxygenLine(Canvas canvas, float startX, float startY,
			float stopX, float stopY) {
		mTextPaint.reset();
		mPaint.reset();
		float textSize = ((mHeightUnit + mWidthUnit) / 2.0f) * 20;
		mTextPaint.setTextSize(textSize);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		final float fontHeight = (fontMetrics.bottom + fontMetrics.top) / 2.0f;
		float roundDraw = ((mWidthUnit + mHeightUnit) / 2.0f) * 3;
		float roundXSpread = (stopX - startX - roundDraw * 2) / 24f;
		// Uses one step per percentage point over 60, with 40 steps covering the plot. Value v is
		// drawn at stopY-(v-60)*spread, so 95 lies 35 steps up.
		float bloodoxygenLineYSpread = (stopY - startY + fontHeight) / 40f;
		float bloodoxygenRoundDraw = ((mWidthUnit + mHeightUnit) / 2.0f) * 5;
		float bloodoxygenLineY = 0.0f;

		// 画出血氧参考线（95）
		mPaint.setColor(Color.parseColor("#F48336"));
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth((mWidthUnit + mHeightUnit) / 2f);
		bloodoxygenLineY = stopY - bloodoxygenLineYSpread * 35f;
		canvas.drawLines(new float[] { startX, bloodoxygenLineY, stopX,
				bloodoxygenLineY }, mPaint);

		if (mMapBloodoxygenData == null || mMapBloodoxygenData.size() < 1) {
			return;
		} else if (mMapBloodoxygenData.size() == 1) {
			mPaint.reset();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.WHITE);
			Float key = mMapBloodoxygenData.firstKey();
			float roundX = key * roundXSpread + startX + roundDraw;
			mListBloodoxygenDataX.clear();
			mListBloodoxygenDataTime.clear();
			mListBloodoxygenDataX.add(roundX);
			mListBloodoxygenDataTime.add(key);
			canvas.drawCircle(
					roundX,
					stopY
							- (mMapBloodoxygenData.get(key) - 60)
							* bloodoxygenLineYSpread, roundDraw, mPaint);
			mPaint.reset();
			return;
		} else {

			mPaint.reset();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.WHITE);
			mPaint.setAntiAlias(true);
			float firstKey = mMapBloodoxygenData.firstKey();
			Path path = new Path();
			float roundX = 0;
			mListBloodoxygenDataX.clear();
			mListBloodoxygenDataTime.clear();
			int bloodoxygenMaxValue = 0;
			// Keys arrive ascending, so the path runs left to right. Each position is recorded
			// before the mNowKey check, so the lists also hold the first key beyond the animated
			// position.
			for (Float key : mMapBloodoxygenData.keySet()) {

				roundX = key * roundXSpread + startX + roundDraw;
				mListBloodoxygenDataX.add(roundX);
				mListBloodoxygenDataTime.add(key);

				if (key > mNowKey)
					break;

				canvas.drawCircle(
						roundX,
						stopY
								- (mMapBloodoxygenData.get(key) - 60)
								* bloodoxygenLineYSpread,
						bloodoxygenRoundDraw, mPaint);
				// The first key starts the path and later keys extend it.
				if (key == firstKey) {
					path.moveTo(
							roundX,
							stopY
									- (mMapBloodoxygenData.get(key) - 60)
									* bloodoxygenLineYSpread);
				} else {
					path.lineTo(
							roundX,
							stopY
									- (mMapBloodoxygenData.get(key) - 60)
									* bloodoxygenLineYSpread);
				}

				// Tracks the highest drawn value, which sets the top of the fill gradient.
				if (bloodoxygenMaxValue < mMapBloodoxygenData.get(key)) {
					bloodoxygenMaxValue = mMapBloodoxygenData.get(key);
				}

			}
			mPaint.reset();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(mWidthUnit + mHeightUnit);
			mPaint.setAntiAlias(true);
			// The outline is stroked before the path is extended to the baseline, so the closing
			// edges are not part of the drawn line.
			canvas.drawPath(path, mPaint);
			// 设置底下填充
			path.lineTo(mNowKey * roundXSpread + startX + roundDraw, stopY);
			path.lineTo(firstKey * roundXSpread + startX + roundDraw, stopY);
			path.close();
			int[] rgb = { Color.argb(153, 255, 255, 255),
					Color.argb(0, 255, 255, 255) };
			// Vertical gradient from 60 percent white at the highest drawn value to transparent at
			// stopY; CLAMP holds the end colors outside that span.
			Shader mShader = new LinearGradient(
					0,
					stopY - (bloodoxygenMaxValue - 60)
							* bloodoxygenLineYSpread, 0, stopY, rgb, null,
					Shader.TileMode.CLAMP);// 创建一个线性渐变。
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setShader(mShader);
			canvas.drawPath(path, mPaint);

		}// end else

		mPaint.reset();
		mTextPaint.reset();
	}

	private void drawSelectBxygenResult(Canvas canvas, float startX,
			float startY, float stopX, float stopY) {
		mTextPaint.reset();
		mPaint.reset();
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		// The radius is half the strip height, so both ends are full semicircles and the shape is
		// a pill.
		float radius = (stopY - startY) / 2.0f;
		// 绘制左边半圆的矩形，大小为[startX,startY,startX+2*r,stopY]
		RectF rectFLeft = new RectF((int) startX, (int) startY,
				(int) (startX + radius * 2.0f), (int) stopY);
		// 绘制右边半圆的矩形，大小为[stopX-2*r,startY,stopX,stopY]
		RectF rectFRlght = new RectF((int) (stopX - radius * 2.0f),
				(int) startY, (int) stopX, (int) stopY);

		Path path = new Path();
		path.moveTo(startX + radius, stopY);
		// 画圆
		path.arcTo(rectFLeft, 90, 180);
		path.lineTo(stopX - radius, startY);
		// 画圆
		path.arcTo(rectFRlght, -90, 180);
		// 路径闭环
		path.close();
		canvas.drawPath(path, mPaint);

		float bloodOxygenResultTextSize = ((mHeightUnit + mWidthUnit) / 2.0f) * 32;
		mTextPaint.setColor(Color.parseColor("#FD8143"));
		mTextPaint.setTextSize(bloodOxygenResultTextSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetrics fontMetricsResult = mTextPaint.getFontMetrics();
		final float fontHeightResult = (fontMetricsResult.bottom
				+ fontMetricsResult.top) / 2.0f;
		// The number is measured at the large size before the size changes, so the percent sign
		// starts right after it.
		float bloondProductSignWidth = mTextPaint.measureText(""
				+ mSelectBxygenShowValue);
		canvas.drawText("" + mSelectBxygenShowValue, startX + mWidthUnit * 12,
				(startY + stopY) / 2.0f - fontHeightResult, mTextPaint);
		
		float bloodOxygenResultTextPercentSize = ((mHeightUnit + mWidthUnit) / 2.0f) * 20;
		mTextPaint.setTextSize(bloodOxygenResultTextPercentSize);
		canvas.drawText("%", startX + mWidthUnit * 12 + bloondProductSignWidth,
				(startY + stopY) / 2.0f - fontHeightResult, mTextPaint);
		
		mTextPaint.reset();

		mTextPaint.setColor(Color.parseColor("#FD8143"));
		mTextPaint.setAntiAlias(true);
		float bloodOxygenResultTextTime = ((mHeightUnit + mWidthUnit) / 2.0f) * 20;
		mTextPaint.setTextSize(bloodOxygenResultTextTime);
		Paint.FontMetrics fontMetricsResultTime = mTextPaint.getFontMetrics();
		final float fontHeightResultTime = (fontMetricsResultTime.bottom + fontMetricsResultTime.top) / 2.0f;
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		// The time is right-aligned 12 units in from the right end, mirroring the value on the
		// left.
		canvas.drawText(mSelectBxygenShowTime, stopX - mWidthUnit * 12, (startY
				+ stopY) / 2.0f - fontHeightResultTime, mTextPaint);
		mTextPaint.reset();
		mPaint.reset();
	}

	/**
	 * 画滑动查看的提示文字
	 * 
	 * @param canvas
	 * @param startX
	 * @param startY
	 * @param stopX
	 * @param stopY
	 */
	private void drawTextSlidingToShow(Canvas canvas, float startX,
			float startY, float stopX, float stopY) {
		mTextPaint.reset();
		mTextPaint.setColor(Color.parseColor("#66FFFFFF"));
		mTextPaint.setAntiAlias(true);
		float textSize = ((mHeightUnit + mWidthUnit) / 2.0f) * 20;
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		final float fontHeight = (fontMetrics.bottom + fontMetrics.top) / 2.0f;
		// Centered in the strip above the plot, using the same baseline offset as the axis labels.
		canvas.drawText(mContext.getString(R.string.slide_it_and_check), (startX + stopX) / 2.0f, (startY + stopY)
				/ 2.0f - fontHeight, mTextPaint);
		mTextPaint.reset();
	}

	/**
	 * 画随手指移动的垂线
	 * 
	 * @param canvas
	 * @param startX
	 * @param startY
	 * @param stopY
	 */
	private void drawVerticalLine(Canvas canvas, float startX, float startY,
			float stopY) {
		mPaint.reset();
		mPaint.setStrokeWidth(mWidthUnit * 2);
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		canvas.drawLine(startX, startY, startX, stopY, mPaint);
		mPaint.reset();
	}

	/**
	 * 初始化参数
	 * 
	 * @param viewWidth
	 * @param viewHeight
	 */
	private void initData(float viewWidth, float viewHeight) {
		// All sizes scale from a 740x400 layout; on a 1480x800 view both units are 2, so the strip
		// is 100 px tall and the bubble 280 px wide.
		mHeightUnit = viewHeight / 400.0f;
		mSelectBxygenShowHeight = 50 * mHeightUnit;
		mWidthUnit = viewWidth / 740.0f;
		mYWidth = 40 * mWidthUnit;
		mXHeight = 33 * mHeightUnit;

		mSelectBxygenShowWidth = 140 * mWidthUnit;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int specWRodel = MeasureSpec.getMode(widthMeasureSpec);
		final int specWSize = MeasureSpec.getSize(widthMeasureSpec);
		final int specHRodel = MeasureSpec.getMode(heightMeasureSpec);
		final int specHSize = MeasureSpec.getSize(heightMeasureSpec);
		// Wrap-content dimensions fall back to 600 by 400 pixels; exact sizes keep the values from
		// super.onMeasure.
		if (specWRodel == MeasureSpec.AT_MOST
				&& specHRodel == MeasureSpec.AT_MOST) {
			this.setMeasuredDimension(600, 400);
		} else if (specWRodel == MeasureSpec.AT_MOST) {
			this.setMeasuredDimension(600, specHSize);
		} else if (specHRodel == MeasureSpec.AT_MOST) {
			this.setMeasuredDimension(specWSize, 400);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 滑动控件进行选中数据

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE: {
			// Needs the lists built by a drawn frame, so touches before drawing or with lists of
			// different sizes only log.
			if (mListBloodoxygenDataX.size() >= 1
					&& mListBloodoxygenDataTime.size() >= 1
					&& mListBloodoxygenDataX.size() == mListBloodoxygenDataTime
							.size()) {
				float touchX = event.getX();
				int xSpread = mListBloodoxygenDataX.size();
				float firstXSpread = mListBloodoxygenDataX.get(0);
				float lastXSpread = mListBloodoxygenDataX.get(xSpread - 1);
				float tempXSpread = 0;
				// Touches beyond the first or last recorded point clamp to that point.
				if (touchX <= firstXSpread) {
					mVerticalLineX = firstXSpread;
					// The hour comes from truncating the key and the minutes from rounding its
					// fraction times 60: key 8.05 gives 8 and 3, shown as 8:03.
					int sptime = (int) mListBloodoxygenDataTime.get(0).floatValue();
					int minute = Math.round((mListBloodoxygenDataTime.get(0) - sptime) * 60);
					mSelectBxygenShowTime = "" + sptime
							+ ":"
							+ (minute >= 10 ? minute : ("0" + minute));
					mSelectBxygenShowValue = mMapBloodoxygenData
							.get(mListBloodoxygenDataTime.get(0));
				} else if (touchX >= lastXSpread) {
					mVerticalLineX = lastXSpread;
					int sptime = (int) mListBloodoxygenDataTime.get(xSpread - 1).floatValue();
					int minute = Math.round((mListBloodoxygenDataTime
							.get(xSpread - 1) - sptime) * 60);
					mSelectBxygenShowTime = "" + sptime
							+ ":"
							+ (minute >= 10 ? minute : ("0" + minute));
					mSelectBxygenShowValue = mMapBloodoxygenData
							.get(mListBloodoxygenDataTime.get(xSpread - 1));
				} else {
					// Finds the neighbouring pair around the touch and snaps to the nearer point;
					// an equal distance picks the left one.
					for (int i = 0; i < xSpread - 1; i++) {
						tempXSpread = mListBloodoxygenDataX.get(i);
						float temp2XSpread = mListBloodoxygenDataX.get(i + 1);
						if (touchX >= tempXSpread && touchX <= temp2XSpread) {
							if (Math.abs(touchX - tempXSpread) <= Math
									.abs(touchX - temp2XSpread)) {
								mVerticalLineX = tempXSpread;
								int sptime = (int) mListBloodoxygenDataTime.get(i).floatValue();
								int minute = Math.round((mListBloodoxygenDataTime
										.get(i) - sptime) * 60);
								mSelectBxygenShowTime = "" + sptime
										+ ":"
										+ (minute >= 10 ? minute
												: ("0" + minute));

								mSelectBxygenShowValue = mMapBloodoxygenData
										.get(mListBloodoxygenDataTime.get(i));
							} else {
								mVerticalLineX = temp2XSpread;
								int sptime = (int) mListBloodoxygenDataTime.get(i + 1).floatValue();
								int minute = Math.round((mListBloodoxygenDataTime
										.get(i + 1) - sptime) * 60);
								mSelectBxygenShowTime = ""
										+ sptime
										+ ":"
										+ (minute >= 10 ? minute
												: ("0" + minute));
								mSelectBxygenShowValue = mMapBloodoxygenData
										.get(mListBloodoxygenDataTime
												.get(i + 1));
							}
							break;
						}
					}
				}
			} else {
				Log.e(TAG, "error data!");
			}
			break;
		}
		// Lifting the finger returns the line to the sentinel and turns consumption off, so the
		// next frame shows the hint text.
		case MotionEvent.ACTION_UP: {
			mVerticalLineX = -1000;
			mIsConsumeEvent = false;
		}
		default:
			break;
		}
		// Redraws after every event so the line and bubble follow the finger.
		invalidate();
		return super.onTouchEvent(event);
	}

	private void startAnimator() {
		// Cancelling a running animator stops it from still updating mNowKey for the old data.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(mMapBloodoxygenData
				.firstKey().floatValue(), mMapBloodoxygenData.lastKey()
				.floatValue());
		mAnimator = valueAnimator;
		valueAnimator
				.setDuration((long) (mMapBloodoxygenData.size() * 0.1 * 1000));
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Each frame moves the draw limit forward linearly between the first and
						// last key, then redraws.
						mNowKey = (Float) animation.getAnimatedValue();
						invalidate();
					}
				});
		valueAnimator.start();
	}
}
