/*
 * Draws a one-month calendar grid on a rounded white card and lets the user swipe between months
 * and tap a day to select it. Each onDraw lays out the title, weekday row and three month grids
 * (previous, shown, next) shifted by the current drag distance, rebuilding the list of tappable
 * day centres as it goes. Touch input feeds a GestureDetector that updates mScrollDistanceX; on
 * release the view snaps back, jumps, or animates to the adjacent month, and moveView commits the
 * change by scrolling one view-width per page. Only days between the bind date and the now date,
 * inclusive, are recorded as tappable; others are drawn grey.
 */
package com.garbebex.sharkey.main.activity.calendar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.garbebex.sharkeyII.R;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 日历控件
 */
public class DateView extends View{

    /**
     * 减速插值器
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        // Quintic ease-out, f(t) = (t-1)^5 + 1: f(0)=0, f(1)=1, and at t=0.5 it already returns 1
        // - 0.03125 = 0.96875, so motion starts fast and slows at the end.
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    private final String TAG = "HeartRateLine";
    private Context mContext;
    private Paint mPaint = new Paint();
    private TextPaint mTextPaint = new TextPaint();

    private float mHeightUnit; //高度单位
    private float mWidthUnit; //宽度单位
    private int mPageNum; //当前的页码

    private int mCircleColor = Color.parseColor("#FE698D"); //圆圈的颜色

    private Calendar mCalendar = Calendar.getInstance(); //表示控件中现在显示的日期
    private Calendar mBindCalendar = Calendar.getInstance(); //表示手环绑定的日期
    private Calendar mNowCalendar = Calendar.getInstance(); //表示现在日期
    private Calendar mSelectCalendar = Calendar.getInstance(); //表示选择的日期
    private float mScrollDistanceX; //手指在屏幕上移动的距离
    private float mVelocityX; //水平方向运动的速度，用于fling

    /**
     * Rebuilt during drawing; touch hit-testing reads it, so it holds coordinates from the last
     * frame drawn, including any drag offset at that time.
     */
    private List<CircleCentretPoint> mListCircleCentre = new LinkedList<CircleCentretPoint>();//存储圆圈的中心点
    /**
     * Created in the first onDraw, so touch handling relies on at least one draw having happened.
     */
    private Rect mDateAreaRect; //日期区域矩形
    private boolean isHaveSelectDate = false; //是否已经选择了日期

    /**
     * 手势检测器
     */
    private GestureDetector mGestureDetector = new GestureDetector
            (new GestureDetector.SimpleOnGestureListener(){
        // The distance is measured from the gesture's first down event, not from the previous
        // scroll step, so it is the total horizontal drag.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mScrollDistanceX = e2.getX() - e1.getX();
            invalidate(mDateAreaRect);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        // The velocity is stored for ACTION_UP, which uses it to time the settle animation.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mScrollDistanceX = e2.getX()-e1.getX();
            mVelocityX = velocityX;
            invalidate(mDateAreaRect);
            return super.onFling(e1,e2,velocityX,velocityY);
        }
    });

    public DateView(Context context) {
        super(context);
        mContext = context;
    }



    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }



    /**
     * 判断是否已经选中了一个日期
     */
    public boolean isHaveSelectDate() {
        return isHaveSelectDate;
    }

    /**
     * 设置现在的日期
     */
    public void setNowDate(Date date) {
        mNowCalendar.setTime(date);
    }

    /**
     * 设置绑定手环的日期
     */
    public void setBindDate(Date date) {
        mBindCalendar.setTime(date);
    }

    /**
     * 设置选择日期的日期
     */
    public void setSelectDate(Date date) {
        // Also moves the displayed month to the selected date, so the dialog opens on that month.
        mCalendar.setTime(date);
        mSelectCalendar.setTime(date);
    }

    /**
     * 获取选中的日期
     */
    public Date getSelectDate() {
        return mSelectCalendar.getTime();
    }

    /**
     * 设置圆圈的颜色
     */
    public void setCircleColor(int color) {
        this.mCircleColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = getPaddingLeft();
        int right =  getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        float w = getWidth();
        float h = getHeight();
        // Units are recomputed every frame so layout follows the current size.
        initData(w,h);

        // Every x is shifted by w*mPageNum because moveView scrolls the view by that amount;
        // adding it back keeps the card on screen after any number of page changes.
        drawBackGround(canvas,
                left + w*mPageNum,
                top ,
                w - right + w*mPageNum,
                h - bottom);

        drawTitle(canvas,
                left + w*mPageNum,
                top,
                w - right + w*mPageNum,
                top + mHeightUnit*88);

        drawWeekTitle(canvas,
                left + w*mPageNum,
                top + mHeightUnit*118,
                w - right + w*mPageNum,
                top + mHeightUnit*142);

        drawDates(canvas,
                left + w*mPageNum,
                top + mHeightUnit*172,
                w - right + w*mPageNum,
                h - bottom - mHeightUnit*30);

        // The touch area starts at the weekday row and is in the same page-shifted coordinates,
        // which is why onTouchEvent adds mPageNum*getWidth() to event x.
        mDateAreaRect = new Rect((int)(left + w*mPageNum),(int)(top + mHeightUnit*142)
                , (int)(w - right + w*mPageNum),(int)(h - bottom));
    }

    /**
     * 绘制标题
     * @param canvas canvas
     * @param left 左边
     * @param top 上边
     * @param right 右边
     * @param bottom 下边
     */
    private void drawTitle(Canvas canvas, float left, float top, float right, float bottom) {
        //复位画笔
        mTextPaint.reset();
        mPaint.reset();

        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setAntiAlias(true);
        // Text sizes scale with the average of both units, so non-uniform stretching still gives a
        // sensible size.
        float textSize = ((mHeightUnit + mWidthUnit) / 2) *32;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        int y = mCalendar.get(Calendar.YEAR);
        int m = mCalendar.get(Calendar.MONTH) + 1;
        // Month is zero-padded to two digits, so month 3 appears as ".03".
        String txt =  y + "." + ((m < 10) ? ("0" + m) : m);
        float x = (left + right)/2;
        float y1 = (top + bottom)/2;
        float textWidth =  mTextPaint.measureText(txt); //文字宽度
        FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        canvas.drawText(txt, x, y1 - (fontMetrics.bottom + fontMetrics.top) / 2, mTextPaint);

        float arrowHeight = 40*mHeightUnit;
        float arrowWidth = 40*mWidthUnit;
        // Arrows sit 80 width-units beyond each edge of the centred title text, so they move
        // outward as the text gets wider.
        float space = textWidth/2 + 80*mWidthUnit;
        Rect leftRect = new Rect((int) (x - space - arrowWidth),(int)(y1 - arrowHeight/2)
                , (int)(x - space),(int)(y1 + arrowHeight/2));
        Rect rightRect = new Rect((int) (x + space),(int)(y1 - arrowHeight/2)
                , (int)(x + space + arrowWidth),(int)(y1 + arrowHeight/2));
        // Bitmaps are decoded on each draw and recycled right after being drawn.
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow_big);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow_big);
        canvas.drawBitmap(bitmap1,null,leftRect,mPaint);
        canvas.drawBitmap(bitmap2,null,rightRect,mPaint);
        bitmap1.recycle();
        bitmap2.recycle();

        mPaint.setColor(Color.parseColor("#F5F6FA"));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mHeightUnit*2);
        canvas.drawLine(right,bottom,left,bottom,mPaint);

        //复位画笔
        mTextPaint.reset();
        mPaint.reset();
    }

    /**
     * 绘制星期的标题
     * @param canvas canvas
     * @param left 左边
     * @param top 上边
     * @param right 右边
     * @param bottom 下边
     */
    private void drawWeekTitle(Canvas canvas, float left, float top, float right, float bottom) {
        //复位画笔
        mTextPaint.reset();

        float leftBlank = 30 * mWidthUnit;
        float rightBlank = 30 * mWidthUnit;
        // ir and tr use the same formulas as drawDate so each weekday label sits over its column
        // of circles; at 660 px width, ir=33, tr=(660-60-66)/6=89, giving centres 63, 152, … 597.
        float ir = ((mHeightUnit + mWidthUnit)/2)*66 / 2;
        float tr = (right - left - leftBlank - rightBlank - 2*ir)/6;

        float textSize = ((mHeightUnit + mWidthUnit)/2) * 24;
        String[] weekTitle = new String[7];
        weekTitle[0] = mContext.getString(R.string.all_abbreviation_sunday);
        weekTitle[1] = mContext.getString(R.string.all_abbreviation_monday);
        weekTitle[2] = mContext.getString(R.string.all_abbreviation_tuesday);
        weekTitle[3] = mContext.getString(R.string.all_abbreviation_wednesday);
        weekTitle[4] = mContext.getString(R.string.all_abbreviation_thursday);
        weekTitle[5] = mContext.getString(R.string.all_abbreviation_friday);
        weekTitle[6] = mContext.getString(R.string.all_abbreviation_saturday);

        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);

        FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float dy = (fontMetrics.bottom + fontMetrics.top) / 2;

        // Index 0 is Sunday, matching drawDate, which places Calendar.SUNDAY (value 1) in column
        // 0.
        for(int i =0 ; i < weekTitle.length ; ++i) {
            canvas.drawText(weekTitle[i],left + leftBlank + ir + tr * i, bottom + dy,mTextPaint);
        }

        //复位画笔
        mTextPaint.reset();
    }

    /**
     * 绘制当前日期的日期区域
     * @param canvas canvas
     * @param left  左边
     * @param top 上边
     * @param right 右边
     * @param bottom 底边
     */
    private void drawDates(Canvas canvas, float left, float top, float right, float bottom) {
        float w = right - left; //控件宽度

        // i = -1, 0, 1 draws the previous, shown and next months one date-area width apart, all
        // shifted by the drag distance, so dragging reveals a neighbour.
        for(int i = -1 ; i < 2 ; i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mCalendar.getTime()); //设置时间
            cal.add(Calendar.MONTH, i); //向前向后移动一个月
            cal.set(Calendar.DAY_OF_MONTH, 1);

            drawDate(  canvas,
                    left + mScrollDistanceX + i*w,
                    top,
                    right + mScrollDistanceX + i*w,
                    bottom,
                    cal
            );
        }
    }

    /**
     * 绘制给定的月份的日期
     */
    private void drawDate(Canvas canvas, float left, float top, float right, float bottom, Calendar cal) {
        mPaint.reset();
        mTextPaint.reset();

        //确定行数
        int DayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);//这个月有多少天
        int startDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);//第一天是星期几
        // Number of cells needed including leading blanks; e.g. 31 days starting on Wednesday
        // (DAY_OF_WEEK 4) gives 34 cells, so 5 rows; 28 days starting Sunday gives 28 cells, so
        // exactly 4.
        int row = DayOfMonth + startDayOfWeek - 1;

        int r;
        if(row % 7 == 0) {
            r = row /7;
        }
        else {
            r = (row/7 + 1);
        }

        float leftBlank = 30 * mWidthUnit; //左边的空白
        float rightBlank = 30 * mWidthUnit; //右边的空白

        float sir = ((mHeightUnit + mWidthUnit)/2)*50 / 2; //选中的圆圈的半径
        float ir = ((mHeightUnit + mWidthUnit)/2)*66 / 2; //圆圈的半径

        float circleWidth = ((mHeightUnit + mWidthUnit)/2)*4;    //圆圈的宽度

        float tr = (right - left - leftBlank - rightBlank - 2*ir)/6; //两个圆圈之间的宽度
        // A Gregorian month has at least 28 days, so r is at least 4 and r-1 is never zero here.
        float br = (bottom - top - 2*ir)/(r-1); //两个圆圈之间的高度
        float textSize = ((mHeightUnit + mWidthUnit)/2) * 24;

        int dx = cal.get(Calendar.MONTH);
        int ds = mCalendar.get(Calendar.MONTH);

        //圆圈画笔
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(circleWidth);
        mPaint.setColor(mCircleColor);
        mPaint.setAntiAlias(true);

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);

        FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float dy = (fontMetrics.bottom + fontMetrics.top) / 2;

        // count is incremented before use, so the first cell holds 2 - startDayOfWeek; for a
        // Wednesday start that is -2, -1, 0, then day 1 in column 3.
        int count = 1 - startDayOfWeek;//表示开始日期

        //如果这个月等于中心月，
        if(dx == ds){
            // Months are drawn in order -1, 0, 1, so this clear drops the previous month's points
            // and keeps the shown and next months' points. Only the month field is compared, not
            // the year.
            mListCircleCentre.clear();
        }


        for(int counter = 0; counter < r; counter++){//行
            for(int i = 0; i < 7; i++){//列
                count++;

                if(count <= 0) {
                    continue;
                }

                if(count > DayOfMonth) {
                    continue;
                }

                //恢复默认颜色
                mTextPaint.setColor(Color.BLACK);
                mPaint.setColor(mCircleColor);

                cal.set(Calendar.DAY_OF_MONTH, count);
                // compareTo compares full instants, and cal keeps the time of day copied from
                // mCalendar, so that time takes part in the bind/now range check.
                if(cal.compareTo(mBindCalendar) >= 0
                        && cal.compareTo(mNowCalendar) <= 0) {
                    mListCircleCentre.add(new CircleCentretPoint(left + leftBlank + ir + tr * i,
                            top + ir + br * counter,cal.getTime()));
                } else {
                    //不在绑定日期与现在日期之间的日期显示为灰色
                    mTextPaint.setColor(Color.parseColor("#E5E5E5"));
                    mPaint.setColor(Color.parseColor("#E5E5E5"));
                }

                float x = left + leftBlank + ir + tr * i;
                float y = top + ir + br * counter;
                canvas.drawCircle(x,y,ir,mPaint);

                //判断是否是选中的日期
                if(cal.compareTo(mSelectCalendar) == 0) {
                    //画实心圆
                    mPaint.setStyle(Paint.Style.FILL);
                    // Reached only when cal equals mSelectCalendar to the millisecond. This holds
                    // because setSelectDate sets both calendars to the same time, and a tap stores
                    // a date produced by this same cal.
                    mTextPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x,y,sir,mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);
                }

                //画日期文字
                if(count < 10) {
                    // Single digits are zero-padded, so day 5 is drawn as "05"; subtracting dy
                    // centres the text vertically on the circle.
                    canvas.drawText("0" + count,x,y - dy,mTextPaint);
                }
                else {
                    canvas.drawText("" + count,x,y - dy,mTextPaint);
                }
                mTextPaint.setColor(Color.BLACK);
            }//for-i
        }//for-counter

        mTextPaint.reset();
        mPaint.reset();
    }

    /**
     * 对数据进行初始化
     */
    private void initData(float w,float h) {
        // 660×670 is the reference size all layout constants are written for; a 1320 px wide view
        // gives mWidthUnit = 2, doubling every horizontal constant.
        mHeightUnit = h /670;
        mWidthUnit = w /660;
    }

    /**
     * 绘制背景
     * @param canvas canvas
     * @param left 左边坐标
     * @param top 顶部坐标
     * @param right 右边坐标
     * @param bottom 底部坐标
     */
    private void drawBackGround(Canvas canvas, float left, float top, float right, float bottom) {
        mPaint.reset();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        // Corner radius of the white card: 30 units, averaged over both axes.
        float ir = ((mHeightUnit + mWidthUnit)/2)*30;
        Path path = new Path();
        // The outline runs clockwise, with a quarter-circle arc before each corner, and close()
        // joins it back to the start.
        path.moveTo(left,ir);
        path.arcTo(new RectF(left,top, left + 2*ir, top + 2*ir)
                ,180,90);

        path.lineTo(right - ir, top);
        path.arcTo(new RectF(right - 2*ir, top, right, top + 2*ir)
                ,-90,90);

        path.lineTo(right, bottom - ir);
        path.arcTo(new RectF(right - 2*ir, bottom - 2*ir, right, bottom)
                ,0,90);

        path.lineTo(left + ir, bottom);
        path.arcTo(new RectF(left, bottom - 2*ir, left + 2*ir, bottom)
                ,90,90);

        path.close();
        canvas.drawPath(path,mPaint);

        mPaint.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With wrap_content (AT_MOST) on either axis, that axis falls back to the 660×670 pixel
        // reference size; other modes keep the size from super.onMeasure.
        if(widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(660,670);
        }else if(widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(660,heightSize);
        }else if(heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize,670);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so mScrollDistanceX is already updated before the
        // switch below reads it.
        mGestureDetector.onTouchEvent(event);

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //触摸点不在日期区域内时，交给父控件处理
                if(event.getX() + mPageNum *this.getWidth() < mDateAreaRect.left
                        || event.getX() + mPageNum *this.getWidth() > mDateAreaRect.right
                        || event.getY() < mDateAreaRect.top
                        || event.getY() > mDateAreaRect.bottom) {
                    // Returning false on DOWN means this view receives no further events for that
                    // gesture, so the parent can handle it.
                    return false;
                }

                //只有在没有scroll时，才能选择日期
                if(mScrollDistanceX != 0) {
                    // A leftover drag offset means the view is still mid-swipe, so the tap is
                    // consumed without selecting anything.
                    isHaveSelectDate = false; //先将选择设置为false;
                    return true;
                }

                float x = event.getX() + mPageNum *this.getWidth();
                float y = event.getY();
                float ir = ((mHeightUnit + mWidthUnit)/2)*66 / 2;
                // Squared radius, compared against CircleCentretPoint.getDistance, which also
                // returns a squared distance, so no square root is needed; e.g. ir = 33 gives
                // 1089.
                ir = ir*ir;

                CircleCentretPoint point ;
                for(int i = 0; i< mListCircleCentre.size(); i++){
                    point = mListCircleCentre.get(i);
                    if(point.getDistance(x,y) <= ir) {
                        mSelectCalendar.setTime(point.date);
                        invalidate(mDateAreaRect);
                        isHaveSelectDate = true;
                        // Passing the DOWN to View's own handling lets the later UP become a
                        // click, which the dialog's OnClickListener listens for.
                        return super.onTouchEvent(event);
                    }
                }
                isHaveSelectDate = false; //先将选择设置为false;
                //在这里一直返回true，因为前面已经判断过在控件内部,且没有选中任何一个有效日期，这时要将触摸事件屏蔽
                return true;

            case MotionEvent.ACTION_UP:
                float w = mDateAreaRect.right - mDateAreaRect.left;

                // A drag of a seventh of the width or less snaps back to zero; the break falls
                // through to super.onTouchEvent, so a plain tap still produces a click.
                if(Math.abs(mScrollDistanceX) <= w / 7) {
                    mScrollDistanceX -= (mScrollDistanceX);
                    invalidate();
                    break;
                }
                else if(Math.abs(mScrollDistanceX) >= w * 6 / 7) {
                    // Only the sign matters to moveView: a positive drag goes to the previous
                    // month, a negative one to the next.
                    mScrollDistanceX += (mScrollDistanceX);

                    moveView(w,mScrollDistanceX);
                    break;
                }
                else if(w == Math.abs(mScrollDistanceX)) {
                    //不做任何事情
                }
                else{
                    float distance = 0;

                    if( mScrollDistanceX > 0) {
                        // Remaining gap to a full page in the drag direction; e.g. w = 700 and a
                        // drag of +300 gives 400, and the result is later passed to moveView as
                        // positive.
                        distance = w - mScrollDistanceX;
                    }
                    else {
                        distance = -w - mScrollDistanceX;
                    }

                    // The fling velocity is raised to at least w, which caps the animation at 750
                    // ms per full page; e.g. 400/700*750 ≈ 428 ms.
                    mVelocityX = (mVelocityX > w ? mVelocityX : w);
                    //使用动画移动控件
                    startAnimator(distance);
                }
                //不返回给父控件
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     *  移动日历到下一页或上一页
     */
    private void moveView(float w, float distance) {
        // A positive distance means the finger moved right, revealing the earlier month.
        if(distance > 0) {
            mCalendar.add(Calendar.MONTH, -1);
            --mPageNum;
        }
        else {
            mCalendar.add(Calendar.MONTH, 1);
            ++mPageNum;
        }
        // Scrolling by whole view widths moves the canvas origin; onDraw adds the same page offset
        // back, so content stays visible while mPageNum records how many pages have passed.
        scrollTo(mPageNum * getWidth(),0);
        mVelocityX = 0;
        mScrollDistanceX = 0;
        invalidate();
    }

    /**
     * 使用动画使得控件继续移动距离
     */
    private void startAnimator(final float distance) {

        // The animation ends in onAnimationEnd, which commits the page change through moveView
        // using the sign of distance.
        ValueAnimator animator = ValueAnimator.ofFloat(0,distance);

        //设置动画移动时间
        animator.setDuration((long) Math.abs(distance/mVelocityX*750));

        //设置插值器
        animator.setInterpolator(sInterpolator);

        //移动Action
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame redraws the three months at the animated offset.
                mScrollDistanceX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        //动画移动结束后相关事件
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // The width is read again at the end of the animation, so it follows the latest
                // drawn date area.
                float w = mDateAreaRect.right - mDateAreaRect.left;
                moveView(w,distance);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animator.start();
    }

    /**
     * 描述用于存储日期的圆心在控件中的位置
     */
    private final class CircleCentretPoint{
        float x;
        float y;
        Date date;

        public CircleCentretPoint(float x, float y , Date d) {
            this.x = x;
            this.y = y;
            this.date = d;
        }

        /**
         * Returns the squared distance, so callers must compare it with a squared radius.
         */
        public float getDistance(float x, float y) {
            return (this.x - x) *(this.x - x) +(this.y - y) *(this.y - y);
        }
    }
}
