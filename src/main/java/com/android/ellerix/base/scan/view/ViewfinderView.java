/*
 * Draws a camera viewfinder overlay: a dimming mask around a centred square frame, four blue
 * corner marks, a caption below the frame and a scan-line bitmap that slides down through the
 * frame. A Timer started in the constructor posts message 17 every 100 ms to a Handler, which
 * moves the line and asks for a redraw. onDraw recomputes the frame geometry on every pass but
 * builds the scan-line rectangle only once, on the first draw. stopScanAnimation ends the ticks,
 * after which the line stays where it is.
 */
package com.android.ellerix.base.scan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.android.icetech.parking.R;
import app.ui.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class ViewfinderView extends View {

    public Paint  maskPaint     = new Paint();
    public Paint  cornerPaint   = new Paint();
    public Paint  textPaint     = new Paint();
    public Rect   frameRect;
    public Bitmap scanLineImage;
    public Rect   scanLineRect;
    public int    frameHalfSize = 0;
    public int    frameLeft, frameRight, frameTop, frameBottom;
    public int    scanTop;
    public int    scanBottom;
    public int    scanStartTop;
    public int    scanStartBottom;

    /**
     * Runs on the Timer's background thread, so it only posts a message rather than touching view
     * state itself.
     */
    public TimerTask scanTask = new TimerTask() {
        @Override
        public void run() {
            animationHandler.sendEmptyMessage(17);
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                // move the scan line down; once past the frame, restart it above its start position
                if (scanLineRect != null) {
                    scanTop += 20;
                    scanBottom += 20;
                    // Example on a 1080x1920 view: the line starts at 610..710 and
                    // frameRect.bottom is 1310, so after 31 ticks the bottom reaches 1330 and the
                    // line restarts at 560..660.
                    if (scanBottom > frameRect.bottom + 1) {
                        scanTop = scanStartTop - 50;
                        scanBottom = scanStartBottom - 50;
                    }
                    scanLineRect.top = scanTop;
                    scanLineRect.bottom = scanBottom;
                }
                ViewfinderView.this.postInvalidate();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero delay and a 100 ms period give ten ticks a second from the first moment the view
        // exists.
        new Timer().schedule(scanTask, 0, 100);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // 测试屏幕尺寸
        int screenMinSize = Math.min(width, height);
        // Views whose short side is 1080 to 1620 px get a fixed half size of 250; a 720 px side
        // gets 720 / 4 = 180.
        if (screenMinSize >= 1080 && screenMinSize <= 1620) {
            frameHalfSize = 250;
        } else {
            frameHalfSize = screenMinSize / 4;
        }

        //// ================================取景框======================
        //中间位置
        frameLeft = width / 2 - frameHalfSize;
        frameRight = width / 2 + frameHalfSize;
        frameTop = height / 2 - frameHalfSize;
        frameBottom = height / 2 + frameHalfSize;
        // The drawn frame is padded 100 px beyond the inner square on each side, so 250 gives a
        // 700 px frame.
        frameRect = new Rect(frameLeft - 100, frameTop - 100, frameRight + 100, frameBottom + 100);

        maskPaint.setColor(Color.argb(128, 0, 0, 0));
        // These four strips cover the top, left, right and bottom, leaving frameRect clear; the +1
        // keeps its right and bottom edges out of the mask.
        canvas.drawRect(0, 0, width, frameRect.top, maskPaint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, maskPaint);
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, maskPaint);
        canvas.drawRect(0, frameRect.bottom + 1, width, height, maskPaint);


        ////============取景框动画==============

        if (scanLineRect == null) {
            scanTop = frameTop - 100;
            scanStartTop = frameTop - 100;
            scanBottom = frameTop;// initial scan line
            scanStartBottom = frameTop;// initial scan line
            // The line extends 130 px past the inner square, which is 30 px beyond the frame on
            // each side.
            scanLineRect = new Rect(frameLeft - 130, scanTop, frameRight + 130, scanBottom);
            scanLineImage = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line);

        }
        // Draw the scan line image

        canvas.drawBitmap(scanLineImage, null, scanLineRect, null);


        //绘制4个圆角
        cornerPaint.setColor(ResourceUtils.instance.getColor(getContext(), R.color.color_blue_007EE6));
        cornerPaint.setStrokeWidth(4);
        cornerPaint.setAntiAlias(true);

        //左上角
        canvas.drawLine(frameLeft - 100, frameTop - 100, frameLeft + 50 - 100, frameTop - 100, cornerPaint);
        canvas.drawLine(frameLeft - 100, frameTop - 100, frameLeft - 100, frameTop + 50 - 100, cornerPaint);

        //右上角
        canvas.drawLine(frameRight + 100, frameTop - 100, frameRight - 50 + 100, frameTop - 100, cornerPaint);
        canvas.drawLine(frameRight + 100, frameTop - 100, frameRight + 100, frameTop + 50 - 100, cornerPaint);

        //左下角
        canvas.drawLine(frameLeft - 100, frameBottom + 100, frameLeft - 100, frameBottom - 50 + 100, cornerPaint);
        canvas.drawLine(frameLeft - 100, frameBottom + 100, frameLeft + 50 - 100, frameBottom + 100, cornerPaint);

        //右下角
        canvas.drawLine(frameRight + 100, frameBottom + 100, frameRight + 100, frameBottom - 50 + 100, cornerPaint);
        canvas.drawLine(frameRight + 100, frameBottom + 100, frameRight - 50 + 100, frameBottom + 100, cornerPaint);


        textPaint.setAntiAlias(true);
        textPaint.setColor(ResourceUtils.instance.getColor(getContext(), R.color.color_white_FFFFFF));
        textPaint.setTextSize(ResourceUtils.instance.getDimensionPixelSize2(getContext(), R.dimen.dimen_28_dip));

        Rect bounds = new Rect();

        textPaint.getTextBounds(ResourceUtils.instance.getString(getContext(), R.string.str_plate_scan_frame), 0,
                ResourceUtils.instance.getString(getContext(), R.string.str_plate_scan_frame).length(), bounds);

        // The caption is centred horizontally, and its baseline sits 50 px below the frame.
        int x = (getMeasuredWidth() / 2) - (bounds.width() / 2);

        canvas.drawText(ResourceUtils.instance.getString(getContext(), R.string.str_plate_scan_frame), x, frameRect.bottom + 50, textPaint);
    }

    /**
     * After the first call scanTask is null, so later calls only clear the queue again; onDraw
     * still draws the line at its last position.
     */
    public void stopScanAnimation() {
        // Cancelling stops further ticks; the messages already queued are removed after it.
        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
        animationHandler.removeMessages(17);
    }
}
