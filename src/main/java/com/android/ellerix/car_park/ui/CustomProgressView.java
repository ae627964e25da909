/*
 * Draws an animated semicircular gauge: a grey track over the top half of a square, a gradient
 * progress arc, a white dot at the arc's tip and two centered lines of text. The constructors
 * build the paints and start an animation from 0 to the initial progress. onSizeChanged supplies
 * arcBounds, and each animation frame stores animatedValue and requests a redraw. onDraw reads
 * animatedValue against max to size the arc and place the dot. setProgress replaces the running
 * animator, while setMax and the text setters only store a value and redraw.
 */
package com.android.ellerix.car_park.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import core.common.app.base.R;
import app.ui.activity.DeviceInfo;
import app.ui.ResourceUtils;

/**
 * Description: 自定义进度条View
 */
public class CustomProgressView extends View {

    public Paint progressPaint;
    public Paint trackPaint;
    public Paint textPaint;
    public Paint subTextPaint;

    public RectF arcBounds;
    public Paint dotPaint;
    public ValueAnimator animator;
    /**
     * Value actually drawn; the animator listener moves it toward progress, so the arc can lag
     * behind the progress field.
     */
    public float animatedValue = 0.0F;
    public int max = 100;
    public int progress =6;
    public String text = "";
    public String text2 = "";
    /**
     * Copied from onSizeChanged and used by onDraw to center both text lines horizontally and to
     * place their baselines.
     */
    public int width;

    public int inset = 40;
    /**
     * Reused each frame as the x and y output buffer for PathMeasure.getPosTan.
     */
    public float[] dotPosition = new float[2];
    public int dotRadius = ResourceUtils.instance.getDimensionPixelSize2(DeviceInfo.instance.getAppContext(),R.dimen.dimen_10_dip) ;
    public int getMax() {
        return max;
    }
    public int getProgress() {
        return progress;
    }
    public String getText() {
        return text;
    }
    public String getText2() {
        return text2;
    }
    public CustomProgressView(Context context) {
        super(context);
        initPaints();
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#D8D8D8"));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(ResourceUtils.instance.getDimensionPixelSize2(DeviceInfo.instance.getAppContext(),R.dimen.dimen_22_dip));


        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#00AA44"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(ResourceUtils.instance.getDimensionPixelSize2(DeviceInfo.instance.getAppContext(),R.dimen.dimen_22_dip));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#00AA44"));
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(ResourceUtils.instance.getDimensionPixelSize2(DeviceInfo.instance.getAppContext(),R.dimen.dimen_48_dip));

        subTextPaint = new Paint();
        subTextPaint.setAntiAlias(true);
        subTextPaint.setColor(Color.parseColor("#00AA44"));
        subTextPaint.setFakeBoldText(true);
        subTextPaint.setTextSize(ResourceUtils.instance.getDimensionPixelSize2(DeviceInfo.instance.getAppContext(),R.dimen.dimen_26_dip));



        // Runs during construction, before layout; the first redraws only take effect once
        // onSizeChanged has set arcBounds.
        animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(1800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            animatedValue = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path trackPath = new Path();
        // Starts at 180 degrees (the left point) and sweeps 180 degrees clockwise, so only the
        // upper half of the bounds is drawn.
        trackPath.arcTo(arcBounds, 180f, 180f);
        canvas.drawPath(trackPath, trackPaint);

        int height = getMeasuredHeight();
        // The gradient runs from white at the top-left corner to green at (width/2, height/4), and
        // CLAMP holds the green beyond that point.
        LinearGradient linearGradient = new LinearGradient(0, 0, (getWidth()/2), height/4,
                Color.parseColor("#FFFFFF"), Color.parseColor("#00AA44"), Shader.TileMode.CLAMP);
        progressPaint.setShader(linearGradient);
        // The sweep is scaled to the half circle, so max must be non-zero. For example,
        // animatedValue 50 with max 100 gives a 90 degree sweep, ending at the top of the arc.
        canvas.drawArc(arcBounds, 180f, (animatedValue * 180f / max), false, progressPaint);

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);


        PathMeasure pathMeasure = new PathMeasure(trackPath, false);
        // The dot uses the same fraction as the sweep, applied to the track's length. This keeps
        // the dot on the tip of the progress arc.
        float distance = pathMeasure.getLength() * animatedValue / max;
        pathMeasure.getPosTan(distance, dotPosition, null);

        canvas.drawCircle(dotPosition[0], dotPosition[1], dotRadius, dotPaint);


        float textWidth = textPaint.measureText(text);
        // Both lines are centered by subtracting half their measured width. Their baselines sit a
        // fixed dimension below width/2, which is the circle's center.
        canvas.drawText(text, width / 2 - textWidth / 2, width / 2 +ResourceUtils.instance.getDimensionPixelSize2(getContext(),R.dimen.dimen_20_dip), this.textPaint);
        float subTextWidth = subTextPaint.measureText(text2);
        canvas.drawText(text2, width / 2 - subTextWidth / 2, width / 2 +ResourceUtils.instance.getDimensionPixelSize2(getContext(),R.dimen.dimen_64_dip), this.subTextPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Math.cos takes radians. For a width of 800, the height is 400 + (int)(400 * cos(20)),
        // which is 400 + 163 = 563.
        int height = width / 2 + (int) (width / 2 * Math.cos(20));
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        arcBounds = new RectF();
        arcBounds.left = inset + getPaddingLeft();
        arcBounds.top = inset + getPaddingTop();
        arcBounds.right = width - inset - getPaddingRight();
        // The bottom edge is taken from the width rather than the height, so the bounds stay
        // square and the arc stays circular, even though the measured height is shorter.
        arcBounds.bottom = width - inset - getPaddingBottom();
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int old, int progress) {
        this.progress = progress;
        // The old animator is cancelled first so its listener stops writing animatedValue. Without
        // this, two animators would fight over the value.
        animator.cancel();
        // The animation starts from the caller's old value, not from the current animatedValue, so
        // an interrupted animation jumps to old before moving.
        animator = ValueAnimator.ofFloat(old, progress);
        animator.setDuration(1800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            animatedValue = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.start();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    public void setText2(String text2) {
        this.text2 = text2;
        postInvalidate();
    }
}
