/*
 * Renders on-screen views into bitmaps, stacks them top to bottom and inserts the result into the
 * device gallery. Each public save method captures its views and joins them pairwise with
 * concatBitmaps, where the first bitmap sets the width and goes on top. It then hands the image to
 * saveBitmapToGallery, which reports success through OnSaveListener. Capture, join and save run
 * inside one try block, so a failure anywhere in that chain, such as a null bitmap or a zero-sized
 * view, is logged and shown as a failure toast instead of propagating. A null context or activity
 * makes the call do nothing, and the listener is not called.
 */
package app.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.android.icetech.parking.R;
import com.android.icetech.base.ui.title.TitleBarView;
import app.util.log.AppLogger;
import app.util.log.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {

    /**
     * Folder whose file URI is broadcast for a media scan on KitKat and later after each
     * successful save.
     */
    public static final String PICTURES_DIR = "/sdcard/Pictures";

    /**
     * The output is the title bar on top of the full ScrollView content; its width comes from the
     * title bar's bitmap.
     */
    public static void saveTitleAndScroll(Context context, TitleBarView mTopView, ScrollView mScrollView, OnSaveListener onSaveListener) {
        if (null != context) {
            try {
                Bitmap titleBitmap = captureViewOnWhite(mTopView);
                Bitmap scrollBitmap = captureScrollView(mScrollView);
                Bitmap bitmap = concatBitmaps(titleBitmap, scrollBitmap);
                saveBitmapToGallery(context, bitmap, onSaveListener);
            } catch (Exception exception) {
                AppLogger.instance.debug("fetch save image error", exception.getMessage());
                ToastUtils.instance.showToast(context, "下载失败");
            }
        }
    }


    /**
     * The ScrollView content and the LinearLayout are joined first, then the title bar is put on
     * top. The result reads title, scroll content, layout from top to bottom, all at the title
     * bar's width.
     */
    public static void saveComposedImage(Context context, TitleBarView mTopView, ScrollView mScrollView, LinearLayout linearLayout,
                                         OnSaveListener listener) {
        if (context != null) {
            try {
                Bitmap scrollBitmap = ScreenshotSaver.captureScrollView(mScrollView);
                Bitmap tempBitmap = captureLinearLayout(linearLayout);
                Bitmap bottomBitmap = concatBitmaps(scrollBitmap, tempBitmap);
                Bitmap titleBitmap = captureViewOnWhite(mTopView);
                Bitmap allBitmap = concatBitmaps(titleBitmap, bottomBitmap);
                saveBitmapToGallery(context, allBitmap, listener);
            } catch (Exception exception) {
                AppLogger.instance.debug("fetch save image error", exception.getMessage());
                ToastUtils.instance.showToast(context, "下载失败");
            }
        }
    }

    /**
     * The record view goes on top and the TextureView frame below. A null TextureView yields a
     * null frame, so concatBitmaps throws and the catch shows the failure toast.
     */
    public static void saveTextureAndView(Context context, TextureView mView, View record, OnSaveListener listener) {
        if (null != context) {
            try {
                Bitmap viewBitmap = captureView(record);
                Bitmap textureBitmap = captureTextureView(mView);
                Bitmap bitmap = concatBitmaps(viewBitmap, textureBitmap);
                saveBitmapToGallery(context, bitmap, listener);
            } catch (Exception exception) {
                AppLogger.instance.debug("fetch save image error", exception.getMessage());
                ToastUtils.instance.showToast(context, "下载失败");
            }
        }
    }

    public static void saveView(Context context, View view, OnSaveListener listener) {
        if (null != context) {
            try {
                Bitmap viewBitmap = captureViewOnWhite(view);
                saveBitmapToGallery(context, viewBitmap, listener);
            } catch (Exception exception) {
                AppLogger.instance.debug("fetch save image error", exception.getMessage());
                ToastUtils.instance.showToast(context, "下载失败");
            }
        }
    }

    /**
     * The activity serves as the Context for saving and toasts. The title layout is captured on a
     * transparent background and the page comes from the WebView's drawing cache.
     */
    public static void saveWebPage(FragmentActivity activity, RelativeLayout titleView, WebView webView, OnSaveListener listener) {
        if (null != activity) {
            try {
                Bitmap titleBitmap = captureView(titleView);
                Bitmap webPageBitmap = captureWebView(webView);
                Bitmap bitmap = concatBitmaps(titleBitmap, webPageBitmap);
                saveBitmapToGallery(activity, bitmap, listener);
            } catch (Exception exception) {
                AppLogger.instance.debug("fetch save image error", exception.getMessage());
                ToastUtils.instance.showToast(activity, "下载失败");
            }
        }
    }

    public static Bitmap captureWebView(WebView webView) {
        // Returns the view's cached drawing as it is, which can be null; no new bitmap is drawn
        // here.
        return webView.getDrawingCache();
    }

    public static Bitmap captureView(View view) {
        // The bitmap takes the view's current laid-out size, so a view with zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureViewOnWhite(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling white first makes any area the view leaves undrawn come out opaque white in the
        // saved image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    // 截取ScrollView
    public static Bitmap captureScrollView(ScrollView mScrollView) {
        // h sums the children's heights to get the full scrolled content height rather than the
        // visible viewport height. For example, a child 2400 pixels tall inside a ScrollView 1200
        // pixels tall gives a bitmap 2400 pixels tall.
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            h += mScrollView.getChildAt(i).getHeight();
            // Each child gets a white background before drawing, and that background stays set on
            // the live views after the capture.
            mScrollView.getChildAt(i).setBackgroundResource(R.color.color_white_FFFFFF);
        }

        //获取ScrollView实际高度
        bitmap = Bitmap.createBitmap(mScrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        mScrollView.draw(new Canvas(bitmap));

        // Also writes the capture to /sdcard/screen_image.png
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream("/sdcard/screen_image.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the file cannot be opened, the PNG copy is skipped and the bitmap is still returned;
        // errors while flushing or closing are ignored.
        if (null != fos) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException ex) {
            }
        }

        return bitmap;
    }

    // 截取垂直的LinearLayout
    public static Bitmap captureLinearLayout(LinearLayout linearLayout) {
        // Uses the same height summing as captureScrollView, so the bitmap covers every child
        // stacked vertically; margins and padding are not counted.
        int height = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            height += child.getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        linearLayout.draw(canvas);

        return bitmap;
    }

    // 截取textureView
    public static Bitmap captureTextureView(TextureView textureView) {
        Bitmap bitmap = null;
        // A null textureView gives null instead of throwing, so callers must cope with a null
        // bitmap.
        if (null != textureView) {
            bitmap = textureView.getBitmap();
        }

        return bitmap;
    }

    // Stacks bitmap2 below bitmap1, using the width of bitmap1
    public static Bitmap concatBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        int width = bitmap1.getWidth();
        // A 1080x200 first bitmap and a 1080x1500 second bitmap give a 1080x1700 result, with the
        // second drawn into rows 200 to 1700.
        int height = bitmap1.getHeight() + bitmap2.getHeight();

        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);

        Rect srcRect1 = new Rect(0, 0, width, bitmap1.getHeight());
        // Both source rectangles use the first bitmap's width, so a wider second bitmap is cropped
        // on the right.
        Rect srcRect2 = new Rect(0, 0, width, bitmap2.getHeight());
        // The first bitmap is drawn at the origin at its own size, so its source rectangle also
        // serves as its destination.
        Rect destRect = srcRect1;
        RectF destRect1 = new RectF(0, bitmap1.getHeight(), width, height);

        canvas.drawBitmap(bitmap1, srcRect1, destRect, null);
        canvas.drawBitmap(bitmap2, srcRect2, destRect1, null);
        return combinedBitmap;
    }

    public static void saveBitmapToGallery(Context context, Bitmap bitmap, OnSaveListener onSaveListener) {
        // The title is the current time in milliseconds plus ".jpg", so a time of 1234 gives
        // "1234.jpg"; two saves in the same millisecond share a title.
        long time = System.currentTimeMillis();
        String fileName = String.valueOf(time) + ".jpg";
        // insertImage stores the bitmap through the content resolver and returns the new entry's
        // URI string, or null if the insert fails.
        String insertedUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, "");
        // On failure the listener is not called; the user only sees the toast.
        if (null == insertedUrl) {
            AppLogger.instance.debug("fetch save image error", "insertImage returned null");
            ToastUtils.instance.showToast(context, "下载失败");
            return;
        }

        // KitKat and newer send a scan request for the Pictures folder, while older releases send
        // a media-mounted broadcast for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(PICTURES_DIR);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        // Runs only after a successful insert, with the same bitmap that was saved.
        onSaveListener.onSaved(bitmap);
    }

    /**
     * Callback for a finished save; it is not called when capture or insertion fails.
     */
    public interface OnSaveListener {
        void onSaved(Bitmap bitmap);
    }
}
