package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 仿ios的Switch开关自定义view.<br>
 */
public class SwitchView extends View {

    /**
     * on 初始状态.
     */
    public static final int STATE_SWITCH_ON = 4;
    /**
     * off 初始状态.
     */
    public static final int STATE_SWITCH_OFF = 1;
    /**
     * off -> on 状态.
     */
    public static final int STATE_SWITCH_OFF2 = 2;
    /**
     * on -> off 状态.
     */
    public static final int STATE_SWITCH_ON2 = 3;

    private int mWidth;
    private int mHeight;

    /** paint. */
    private final Paint paint = new Paint();

    /** switch path. */
    private final Path sPath = new Path();
    /** ball path. */
    private final Path bPath = new Path();
    /** bRectF. */
    private final RectF bRectF = new RectF();

    /** on/off 状态. */
    private int state = STATE_SWITCH_OFF;
    /** last state of on/off. */
    private int lastState = state;

    /** switch left x. */
    private float sLeft;
    /** switch right x. */
    private float sRight;
    /** switch top y. */
    private float sTop;
    /** switch bottom y. */
    private float sBottom;
    /** switch path width. */
    private float sWidth;
    /**  switch path height. */
    private float sHeight;
    /** switch path center x. */
    private float sCenterX;
    /** switch path center y. */
    private float sCenterY;

    /** ball path left x. */
    private float bLeft;
    /** ball path right x. */
    private float bRight;
    /** ball path top y. */
    private float bTop;
    /** ball path bottom y. */
    private float bBottom;
    /** ball path width. */
    private float bWidth;
    /**  ball path height. */
    private float bHeight;
    /** ball radius. */
    private float bRadius;
    /** ball offset. */
    private float bOffset;
    /** ball stroke width. */
    private float bStrokeWidth;

    /** shadow height. */
    private float shadowHeight;
    /** switch scale. */
    private float sScale;
    /** ball  translate percent from 1.0 to 0.0. */
    private float bAnim;
    /** switch scale percent from 1.0 to 0.0. */
    private float sAnim;

    /** ball in 'off' state left x value. */
    private float bOffLeftX;
    /** ball in 'off2' state left x value. */
    private float bOff2LeftX;
    /** ball in 'on' state left x value. */
    private float bOnLeftX;
    /** ball in 'on2' state left x value. */
    private float bOn2LeftX;

    /** 状态改变监听器. */
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn() {
            // The view state changes first, so getState() already reports ON inside the external
            // callback.
            toggleSwitch(STATE_SWITCH_ON);
            OnStateChangedListener outListener = getListener();
            if (null != outListener) {
                outListener.toggleToOn();
            }
        }
        @Override
        public void toggleToOff() {
            toggleSwitch(STATE_SWITCH_OFF);
            OnStateChangedListener outListener = getListener();
            if (null != outListener) {
                outListener.toggleToOff();
            }
        }
    };

    private OnStateChangedListener listenerOut;

    private RadialGradient shadowGradient;

    private final Object objectLock = new Object();

    /**
     * SwitchView.
     * @param context context
     */
    public SwitchView(Context context) {
        this(context, null);
    }

    /**
     * SwitchView.
     * @param context context
     * @param attrs   attr
     */
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height always follows width: 100 px wide gives 65 px tall. The height spec is ignored.
        this.setMeasuredDimension(sizeWidth, (int) (sizeWidth * 0.65f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // calc switch values.
        sTop = 0;
        sLeft = 0;
        sRight = mWidth;
        // The track takes the top 91% of the height, and the rest is room for the ball's shadow.
        // Width 100 gives height 65, sBottom 59.15 and shadowHeight 5.85.
        sBottom = 0.91f * mHeight;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        sCenterX = (sRight + sLeft) / 2f;
        sCenterY = (sBottom + sTop) / 2f;
        // calc shadow values.
        shadowHeight = mHeight - sBottom;
        // calc ball values.
        bTop = 0;
        bLeft = 0;
        // The ball box is a square whose side equals the track height, 59.15 in the example.
        bRight = sBottom;
        bBottom = sBottom;
        bWidth = bRight - bLeft;
        bHeight = bBottom - bTop;
        bRadius = bHeight / 2 * 0.95f;
        bOffset = bRadius * 0.2f;
        // This is always 5% of the ball height: about 2.96 in the example, with bOffset about
        // 5.62.
        bStrokeWidth = (bHeight / 2 - bRadius) * 2;
        bOnLeftX = sWidth - bWidth;
        // In the pressed-on state the ball is stretched by bOffset, so it starts bOffset further
        // left and its right end stays at the track end.
        bOn2LeftX = bOnLeftX - bOffset;
        bOffLeftX = 0;
        bOff2LeftX = 0;
        // calc switch scale value.
        sScale = 1f - bStrokeWidth / sHeight;

        // init switch path's round rect.
        final RectF rectF = new RectF(sLeft, sTop, sBottom, sBottom);
        // A left and a right half circle of diameter sBottom, joined by close(), form the
        // pill-shaped track.
        sPath.reset();
        sPath.arcTo(rectF, 90f, 180f);
        rectF.left = sRight - sBottom;
        rectF.right = sRight;
        sPath.arcTo(rectF, 270f, 180f);
        sPath.close();
        // init ball path's round rect.
        bRectF.left = bLeft;
        bRectF.right = bRight;
        // Top and bottom are set only here; calcBPath rewrites left and right on every frame.
        bRectF.top = bTop + bStrokeWidth / 2f;
        bRectF.bottom = bBottom - bStrokeWidth / 2f;
        // shadow gradient.
        shadowGradient = new RadialGradient(bWidth / 2.0f, bWidth / 2.0f,
                bWidth / 2.0f, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);

    }

    /**
     * calc ball path.
     * @param percent percent from 1.0 to 0.0
     */
    private void calcBPath(final float percent) {
        bPath.reset();
        // left semicircle.
        bRectF.left = bLeft + bStrokeWidth / 2f;
        bRectF.right = bRight - bStrokeWidth / 2f;
        bPath.arcTo(bRectF, 90f, 180f);
        // right semicircle.
        bRectF.left = bLeft + bOffset * percent + bStrokeWidth / 2f;
        bRectF.right = bRight + bOffset * percent - bStrokeWidth / 2f;
        bPath.arcTo(bRectF, 270f, 180f);
        bPath.close();
    }

    /**
     * calc posX Animation and return x distance.
     * @param percent percent from 1.0 to 0.0
     * @return x offset value.
     */
    private float calcBTranslate(final float percent) {
        // The target is picked from the step state - lastState, with states from 1 to 4. Percent 1
        // puts the ball at the previous position and 0 at the new one.
        int stateFlag = state - lastState;
        float transX = 0;

        switch (stateFlag) {
            case 4:
                break;
            case 3:
                transX = bOnLeftX - (bOnLeftX - bOffLeftX) * percent;
                break;
            case 2:
                if (state == STATE_SWITCH_ON) {
                    transX = bOnLeftX - (bOnLeftX - bOff2LeftX) * percent;
                } else if (state == STATE_SWITCH_ON) {
                    transX = bOn2LeftX - (bOn2LeftX - bOffLeftX) * percent;
                }
                break;
            case 1:
                if (state == STATE_SWITCH_OFF2) {
                    transX = bOff2LeftX - (bOff2LeftX - bOffLeftX) * percent;
                } else if (state == STATE_SWITCH_ON) {
                    transX = bOnLeftX - (bOnLeftX - bOn2LeftX) * percent;
                }
                break;
            case 0:
                break;
            case -1:
                if (state == STATE_SWITCH_ON2) {
                    transX = bOn2LeftX + (bOnLeftX - bOn2LeftX) * percent;
                } else if (state == STATE_SWITCH_OFF) {
                    transX = bOffLeftX + (bOff2LeftX - bOffLeftX) * percent;
                }
                break;
            case -2:
                if (state == STATE_SWITCH_OFF) {
                    transX = bOffLeftX + (bOn2LeftX - bOffLeftX) * percent;
                } else if (state == STATE_SWITCH_OFF2) {
                    transX = bOff2LeftX + (bOnLeftX - bOff2LeftX) * percent;
                }
                break;
            case -3:
                transX = bOffLeftX + (bOnLeftX - bOffLeftX) * percent;
                break;
            case -4:
                break;
            default:
                break;
        }

        // bOffLeftX is 0, so this returns transX itself.
        return transX - bOffLeftX;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // paint param.
        paint.setAntiAlias(true);
        // final switch state flag.
        boolean onFlag = (state == STATE_SWITCH_ON
                || state == STATE_SWITCH_ON2);

        // draw switch round rect.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(onFlag ? 0xFF2876EC : 0xFFE3E3E3);
        canvas.drawPath(sPath, paint);
        // calc switch/ball scale & trans-x percent value.
        sAnim = (sAnim - 0.1f) > 0 ? (sAnim - 0.1f) : 0;
        bAnim = (bAnim - 0.1f) > 0 ? (bAnim - 0.1f) : 0;

        // draw zoom circle
        float sPercent = onFlag ? sAnim : (1.0f - sAnim);
        sPercent = sScale * sPercent;
        // The scale pivot moves from the track centre toward the on-position ball centre: 40.85 +
        // 28.10 - 50, about 18.95, in the example.
        float sTranslateX = (bOnLeftX + bRadius - sCenterX);
        float sTransXPct = onFlag ? (1.0f - sAnim) : sAnim;
        sTranslateX = sTranslateX * sTransXPct;

        // draw outer circle
        canvas.save();
        canvas.scale(sPercent, sPercent, sCenterX + sTranslateX, sCenterY);
        paint.setColor(Color.WHITE);
        canvas.drawPath(sPath, paint);
        canvas.restore();

        // draw ball
        canvas.save();
        float transPct = calcBTranslate(bAnim);
        // The shadow is the ball shape shifted down by shadowHeight; the later translate undoes
        // this before the ball itself is drawn.
        canvas.translate(transPct, shadowHeight);
        boolean bOnFlag = (state == STATE_SWITCH_ON2
                || state == STATE_SWITCH_OFF2);
        // In OFF2 or ON2 the stretch grows as bAnim falls; in ON or OFF it relaxes back to a
        // circle.
        float bTransXPct = bOnFlag ? (1.0f - bAnim) : bAnim;
        calcBPath(bTransXPct);

        // draw shadow
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        // The gradient shader gives the shadow its fade and is removed before the white fill.
        paint.setShader(shadowGradient);
        canvas.drawPath(bPath, paint);
        paint.setShader(null);
        canvas.translate(0, -shadowHeight);
        // Shrinking the ball to 0.98 about its centre lets the shadow show around its edge.
        canvas.scale(0.98f, 0.98f, bWidth / 2.0F, bWidth / 2.0F);

        // draw ball
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(bPath, paint);
        // give ball some strokewidth.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bStrokeWidth * 0.5f);
        paint.setColor(onFlag ? 0xFF2775EB : 0xFFBFBFBF);
        canvas.drawPath(bPath, paint);
        canvas.restore();

        // paint reset.
        paint.reset();

        if (sAnim > 0 || bAnim > 0) {
            invalidate();
        }

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // In an intermediate state, or while both animations still run, events go to View
        // unhandled.
        if ((state != STATE_SWITCH_ON && state != STATE_SWITCH_OFF)
                || sAnim * bAnim != 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                // Claiming DOWN is what delivers the later UP or CANCEL; a CANCEL leaves the
                // state as it is.
                return true;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                lastState = state;
                if (state == STATE_SWITCH_OFF) {
                    refreshState(STATE_SWITCH_OFF2);
                } else if (state == STATE_SWITCH_ON) {
                    refreshState(STATE_SWITCH_ON2);
                }

                bAnim = 1;
                invalidate();
                // The internal listener switches synchronously to ON or OFF with lastState OFF2 or
                // ON2. The redraw posted by refreshState therefore already sees the final state.
                if (null != listener) {
                    if (state == STATE_SWITCH_OFF2) {
                        listener.toggleToOn();
                    } else if (state == STATE_SWITCH_ON2) {
                        listener.toggleToOff();
                    }
                }
            default :
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * refreshState.
     *
     * @param nowState new state
     */
    private void refreshState(final int nowState) {
        // Keep the previous value here: calcBTranslate and toggleSwitch both read the pair.
        lastState = state;
        state = nowState;
        this.postInvalidate();
    }

    public int getState() {
        return state;
    }

    /**
     * @param flag true : on/false : off
     */
    public void setState(final boolean flag) {
        // This jumps without restarting sAnim or bAnim and without calling either listener.
        refreshState(flag ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    public interface OnStateChangedListener {
        /**
         * off -> on.
         */
        void toggleToOn();
        /**
         * on -> off.
         */
        void toggleToOff();

    }

    private void toggleSwitch(final boolean on) {
        final int which = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSwitch(which);
            }
        }, 300);
    }
    private synchronized void toggleSwitch(final int which) {

        // Only the final states ON and OFF are applied; any other value is ignored.
        if ((which == STATE_SWITCH_ON || which == STATE_SWITCH_OFF)) {
            // The fill animation restarts only when crossing between the off side and the on side.
            // This must run before refreshState overwrites lastState.
            if (which == STATE_SWITCH_ON
                    && (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2)
                    || which == STATE_SWITCH_OFF
                    && (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2)) {
                sAnim = 1.0f;
            }
            bAnim = 1;
            refreshState(which);
        }
    }

    /**
     * set OnStateChangedListener.
     *
     * @param listener OnStateChangedListener
     */
    public void setOnStateChangedListener(
            final OnStateChangedListener listener) {
        // Null is refused, so a listener once set cannot be cleared. The lock pairs with
        // getListener.
        synchronized (objectLock) {
            if (null != listener) {
                this.listenerOut = listener;
            } else {
                throw new IllegalArgumentException("empty listener");
            }
        }
    }
    private OnStateChangedListener getListener() {
        synchronized (objectLock) {
            return listenerOut;
        }
    }
}
