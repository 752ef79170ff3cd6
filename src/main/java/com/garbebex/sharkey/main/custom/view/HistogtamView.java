/*
 * Draws a bar chart of up to seven dated entries, each bar scaled against the aim value, with a
 * day-of-month label under each bar, and turns touches into date selection and left or right fling
 * callbacks. onDraw calls drawRuling first because it computes unitHei, the pixel height of one
 * unit, which drawTimeAndHis then uses for bar heights. drawTimeAndHis also rebuilds hisAttrs with
 * each bar's left edge and date, and onTouchEvent hit-tests taps against that list, so taps select
 * nothing until a draw has run. dateFocus is shared by touch handling and setFocusDate.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 *
 * history score draw
 * 
 */
public class HistogtamView extends View {
	private final static String TAG = "HistogtamView";
	private final static int ORANGE = 0xFFFF6600;
	private final static int GRAY_LINE =  0xFF66B9FF;
	private final static int DAY_TEXT_COLOR =  0xffffffff;
	/**
	 * Overwritten in the constructor by the unit attribute, default 10; bar heights are counted in
	 * multiples of it.
	 */
	private int unit = 10000;
	/**
	 * Overwritten by the aim attribute, default 40; it sets the scale, so a weight equal to aim
	 * reaches four fifths of the chart height unless a larger weight rescales the chart.
	 */
	private int aim = 40000;
	private boolean aimNeedColor = false;
	private boolean aimLineNeed = false;
	private int aimColor = ORANGE;

	private int rulPaddingLeft =  13;
	private int rulPaddingRight = 13;

	private int rulTextBlank = 3;
	private int textAdj = 5;
	private int textDefSize = 13;
	private int datePadding = 13;
	private int dateTextPadding = 7;
	private int dayPaddingRight = 13;
	private int dayPaddingLeft = 10;
	private float dpUnit;
	private float lineHei = 1;
	private int textBottomAdj = 10;
	private int dateHei = 30;
	
	//加了个数据绘图单位高度
	private float unitHei;
	private float hisWid;
	private int tX = 60;
	private int tY = 190;
	/**
	 * Set once a gesture has been handled, by a tap in the date strip or by a reported fling, so
	 * the rest of that gesture fires no further fling callbacks.
	 */
	private boolean dealFiling = false;
	
	private LinkedHashMap<Date, HistogtamBean> histogtamBeans;
	private OnHisChangeListener onHisChangeListener;
	
	private Date dateFocus;
	private OnHisFiling onHisFiling;

	private Paint paint;
	private Bitmap bmpCurrDate;
	private String month;
	
	/**
	 * Bar positions from the last drawTimeAndHis pass, in draw order; replaced by a new list on
	 * each draw.
	 */
	private List<HisAttr> hisAttrs = new ArrayList<>();
	
	
	private class HisAttr {
		private float hisStartX;
		private Date date;
		public float getHisStartX() {
			return hisStartX;
		}
		public void setHisStartX(float hisStartX) {
			this.hisStartX = hisStartX;
		}
		public Date getDate() {
			return date;
		}
		public void setDate(Date date) {
			this.date = date;
		}
	}

	public HistogtamView(Context context) {
		this(context, null);
	}

	public HistogtamView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Seven keys starting at the current time, one day apart, each holding what getHbean
		// returns.
		histogtamBeans = initMap();
		
		paint = new Paint();
		bmpCurrDate = BitmapFactory.decodeResource(this.getResources(),
		R.drawable.motion_history_current_day);


		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HistogtamView);
		// Pixels per dp, kept fractional so a 1.5 density screen gives 1.5 and a 0.75 one gives
		// 0.75; every dp size below scales by this.
		dpUnit = TypedValue.applyDimension( //
				TypedValue.COMPLEX_UNIT_DIP, //
				1f, //
				this.getContext().getResources().getDisplayMetrics());
		Log.i(TAG, "one dip is: " + dpUnit);
		
		unit = a.getInt(R.styleable.HistogtamView_unit, 10);
		aim = a.getInt(R.styleable.HistogtamView_aim, 40);
		aimNeedColor = a.getBoolean(R.styleable.HistogtamView_aimNeedColor, false);
		aimLineNeed = a.getBoolean(R.styleable.HistogtamView_aimLineNeed, false);
		aimColor = a.getColor(R.styleable.HistogtamView_aimColor, ORANGE);
		month = a.getString(R.styleable.HistogtamView_month);
		
		hisWid = 16f * dpUnit;//dp to px
		
		rulPaddingLeft = (int) (rulPaddingLeft * dpUnit);//dp to px
		rulPaddingRight = (int) (rulPaddingRight * dpUnit);//dp to px
		rulTextBlank = (int) (rulTextBlank * dpUnit);//dp to px
		
		textAdj = (int) (textAdj * dpUnit);
		textDefSize = (int) (textDefSize * dpUnit);
		datePadding = (int) (datePadding * dpUnit);
		dateTextPadding = (int) (dateTextPadding * dpUnit);
		dayPaddingRight = (int) (dayPaddingRight * dpUnit);
		dayPaddingLeft = (int) (dayPaddingLeft * dpUnit);
		
		lineHei = lineHei * dpUnit;
		textBottomAdj = (int) (textBottomAdj * dpUnit);
		dateHei = (int) (dateHei * dpUnit);

		a.recycle();
	}
	public LinkedHashMap<Date, HistogtamBean> getHistogtamBeans() {
		return histogtamBeans;
	}

	/**
	 * Does not redraw or reset dateFocus; the new map shows on the next draw, and its iteration
	 * order sets the left-to-right bar order.
	 */
	public void setHistogtamBeans(LinkedHashMap<Date, HistogtamBean> histogtamBeans) {
		this.histogtamBeans = histogtamBeans;
	}


	private LinkedHashMap<Date, HistogtamBean> initMap(){
		LinkedHashMap<Date, HistogtamBean> histogtamBeans = new LinkedHashMap<>();
		Date monday = DateUtils.addMonths(new Date(), 0);
		for(int i = 0 ; i < 7 ; i++){
			histogtamBeans.put(DateUtils.addDays(monday, i), getHbean());
		}
		return histogtamBeans;
	}

	private HistogtamBean getHbean(){
		return null;
	}

	public HistogtamView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRuling(canvas, paint);
		if (histogtamBeans == null || histogtamBeans.isEmpty()) {
			return;
		}
		drawTimeAndHis(canvas, paint);
	}

	/**
	 * draw chart web
	 */
	private void drawRuling(Canvas canvas, Paint paint) {
		paint.reset();
		float hei = getHeight() - dateHei;

		float hasMax = hei * 4 / 5;
		float zero = hei;
		float whole = hasMax;// 全部画图域值
		float maxNum = aim;// 最大值
		Iterator<Date> key = histogtamBeans.keySet().iterator();
		while(key.hasNext()){
			Date date = key.next();
			HistogtamBean histogtamBean = histogtamBeans.get(date);
			if(histogtamBean == null){
				continue;
			}
			// Only 90% of each weight competes with aim, so weights up to aim / 0.9 keep the
			// default scale; a weight of 60 with aim 40 gives 54, which becomes maxNum.
			float floatNum = histogtamBean.getWeightForDrawHis() * 1;
			float fNum = floatNum  * 9 / 10;
			if (fNum > maxNum){
				maxNum = fNum;
			}
		}

		if(maxNum > aim){
			// Shrinks the aim height so the tallest bar still fits: with whole 160, aim 40 and
			// maxNum 54, whole becomes about 118.5, and the bar of 60 is drawn about 177.8 px tall
			// in a 200 px area.
			whole = aim * whole / maxNum;
		}
		int lstRightWei = getWidth() - rulPaddingRight;

		int unitNum = aim / unit;
		// Pixels per unit, read by drawTimeAndHis; aim 40, unit 10 and whole 160 give 40 px.
		unitHei = unit * whole / aim;

		// 画目标线
		if (aimLineNeed) {
			float currHei = zero - whole;
			drawLine(canvas, paint, lineHei, GRAY_LINE, rulPaddingLeft, currHei, lstRightWei, currHei);
		}
	}

	/**
	 * draw data
	 */
	private void drawTimeAndHis(Canvas canvas, Paint paint) {
		paint.reset();
		float hei = getHeight() - dateHei;
		float wid = getWidth();
		
		drawLine(canvas, paint, lineHei, GRAY_LINE, 0, hei - lineHei, wid, hei - lineHei);
		// draw datapart
		Date fday = histogtamBeans.keySet().iterator().next();
		
		if(dateFocus == null){
			dateFocus = fday;
		}
		
		float brightBarPadding = dpUnit * 4;
		float hereWid = hisWid;
		// Gap so that seven bars plus the 4 dp padding at each end fill the width: at 360 px and 1
		// px per dp, (360 - 112 - 8) / 6 = 40, placing bars at 4, 60, 116 and so on up to 340.
		float mg = (getWidth() - hereWid * 7 - 2 * brightBarPadding) / 6;//横向空白
		int i = 0;
		float tmp_padding = 0;
		hisAttrs = new ArrayList<>(7);
		Iterator<Date> key = histogtamBeans.keySet().iterator();
		while(key.hasNext()){
			Date date = key.next();
			String day = DateFormatUtils.format(date, "dd");
			float startX;
			HistogtamBean histogtamBean = histogtamBeans.get(date);
			// Null entries are skipped without counting, so later bars close up rather than
			// leaving an empty slot.
			if(histogtamBean == null){
				continue;
			}
			i++;

			// Weight in units times unitHei from drawRuling: weight 20, unit 10 and 40 px per unit
			// give 80 px.
			float currHei = histogtamBean.getWeightForDrawHis() * 1 / unit * unitHei;//当前日画图高度

			float cri = 5f * dpUnit;
			// Any positive weight is drawn at least 5 dp tall so small values stay visible; zero
			// keeps zero height.
			if(histogtamBean.getWeightForDrawHis() > 0 && currHei < cri){
				currHei = cri;
			}

			// draw datapart
			if (i == 1) {
				startX = brightBarPadding + tmp_padding;
				tmp_padding = startX;
			} else {
				startX = tmp_padding + hereWid + mg;
				tmp_padding = startX;
			}
			
			HisAttr hisAttr = new HisAttr();
			hisAttr.setDate(date);
			hisAttr.setHisStartX(startX);
			hisAttrs.add(hisAttr);
			
			float startY = getHeight() - dateHei - currHei;
			float stopX = startX + hereWid;
			float stopY = getHeight() - dateHei - lineHei - lineHei;
			// Bars end two line widths above the date strip, clear of the baseline's stroke; a bar
			// shorter than that would come out inverted, so it collapses to zero height.
			if(startY > stopY){//由于日期线变粗导致的绘图产生的间断的情况的处理
				startY = stopY;
			}
			
			drawRect(canvas, paint, startX, startY, stopX, stopY, histogtamBean.getColor());

			drawText(canvas, paint, day, startX, getHeight() - textBottomAdj, textDefSize, -1);
		}
	}

	private void drawDottedLine(Canvas canvas, Paint paint, float startX, float startY, float stopX, float stopY) {
		paint.setStyle(Paint.Style.STROKE);    //设置画笔样式为描边
	    paint.setStrokeWidth(3);               //设置画笔粗细为3像素
	    paint.setColor(GRAY_LINE);
	 
	    Path path = new Path();                //使用path绘制路径
	    path.moveTo(startX, startY);
	    path.lineTo(stopX, stopY);
	     
	    //设置绘制虚线
	    paint.setPathEffect(new DashPathEffect(new float[]{5,5}, 1)); 
	    canvas.drawPath(path, paint);
	}
	
	/**
	 * canvas.drawLine
	 */
	private void drawLine(Canvas canvas, Paint paint, float width, int color, float startX,
			float startY, float stopX, float stopY) {
		paint.setStrokeWidth(width);
		paint.setColor(color);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	/**
	 * canvas.drawRect
	 */
	private void drawRect(Canvas canvas, Paint paint, float startX, float startY, float stopX,
			float stopY, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(startX, startY, stopX, stopY, paint);
	}

	/**
	 * canvas.drawText
	 */
	private float drawText(Canvas canvas, Paint paint, String text, float startX, float startY,
			float textSize, int color) {
		// Resets the paint first, so whatever draws next must set its own style and colour;
		// returns the text's measured width.
		paint.reset();
		paint.setStrokeWidth(10);
		paint.setColor(color);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT);
		float tectWid = paint.measureText(text);
		canvas.drawText(text, startX, startY, paint);

		return tectWid;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dealFiling = false;
			tX = (int) event.getX();
			tY = (int) event.getY();

			// Only taps in the bottom date strip select a date; a bar is hit when x lies strictly
			// between its left edge and that edge plus hisWid.
			if (tY > getHeight() - dateHei && tY < getHeight()) {// 如果点击的在日
																	// 的位置上
				Iterator<HisAttr> it = hisAttrs.iterator();
				while(it.hasNext()){
					HisAttr histogtamAttr = it.next();
					if(tX > histogtamAttr.getHisStartX() && tX < histogtamAttr.getHisStartX() + hisWid){
						dateFocus = histogtamAttr.getDate();
						if(onHisChangeListener != null){
							onHisChangeListener.onHisChange(dateFocus);
						}
						
						postInvalidate();
					}
				}
				
				// Marking the gesture handled after a strip tap keeps a later drag in the same
				// gesture from also reporting a fling.
				dealFiling = true;
			}

			break;

		case MotionEvent.ACTION_MOVE: {
			int mX = (int) event.getX();
			int fX = mX - tX;

			if (!dealFiling) {
				// Distance is in raw pixels from the down point, not scaled by dpUnit; more than
				// 100 px right reports onFilingRight, more than 100 px left onFilingLeft.
				if (fX > 100) {
					Log.i(TAG, "...filing right...");
					if(onHisFiling != null){
						onHisFiling.onFilingRight();
					}
					dealFiling = true;
				} else if (fX < -100) {
					Log.i(TAG, "...filing left...");
					if(onHisFiling != null){
						onHisFiling.onFilingLeft();
					}
					dealFiling = true;
				}
			}

			break;
		}
		case MotionEvent.ACTION_UP: {
			break;
		}
		}
		return true;		
	}
	
	/**
	 * Matches by calendar day with DateUtils.isSameDay and stores the map's own key rather than
	 * the argument, so the focus carries the key's time of day; a date on no key's day throws
	 * IllegalArgumentException.
	 */
	public synchronized void setFocusDate(Date dateFocus){
		boolean isContain = false;
		Iterator<Date> key = histogtamBeans.keySet().iterator();
		while(key.hasNext()){
			Date dateInSet = key.next();
			if(DateUtils.isSameDay(dateFocus, dateInSet)){
				this.dateFocus = dateInSet;
				isContain = true;
				break;
			}
		}
		
		if(!isContain){
			throw new IllegalArgumentException("dateFocus arg not in the history map!");
		}
		
		postInvalidate();
	}
	
	public synchronized Date getFocusDate(){
		return dateFocus;
	}
	
	public OnHisChangeListener getOnHisChangeListener() {
		return onHisChangeListener;
	}
	
	public void setOnHisChangeListener(OnHisChangeListener onHisChangeListener) {
		this.onHisChangeListener = onHisChangeListener;
	}
	
	public OnHisFiling getOnHisFiling() {
		return onHisFiling;
	}
	
	public void setOnHisFiling(OnHisFiling onHisFiling) {
		this.onHisFiling = onHisFiling;
	}

	public int getUnit() {
		return unit;
	}

	/**
	 * Neither this nor setAim redraws; the new scale applies from the next onDraw, and unit 0
	 * would make the integer aim / unit in drawRuling throw.
	 */
	public void setUnit(int unit) {
		this.unit = unit;
	}

	public int getAim() {
		return aim;
	}

	public void setAim(int aim) {
		this.aim = aim;
	}
}
