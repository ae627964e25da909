/*
 * Fragment that inflates fragment_video, stores its TextureView in a public static field, and
 * reads a URL from its arguments under "VIDEO_URL" to log it. On destroy it clears that static
 * reference, so the view is reachable from outside only while the fragment lives.
 */
package app.livevideo;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.android.icetech.base.frame.BaseNoneVM;

import app.R;
import app.ui.base.BaseFragment;
import app.util.log.AppLogger;

import androidx.annotation.NonNull;

public class VideoFragment extends BaseFragment<BaseNoneVM> {

    public static String videoUrlKey = "VIDEO_URL";
    public static String videoFragmentKey = "VIDEO_FRAGMENT";
    @SuppressLint("StaticFieldLeak")
    public static TextureView textureView;


    @Override
    public void initArguments() {

    }

    @Override
    public void initView(@NonNull View view) {
        // The field is static and shared, so each instance's initView replaces it and only the
        // latest fragment's view stays reachable.
        textureView = view.findViewById(R.id.textureView);

        String url = null;

        if (getArguments() != null) {
            url = getArguments().getString(videoUrlKey);
            AppLogger.Companion.debug("fetch live url", url);
        }

        if (url != null && !TextUtils.isEmpty(url)) {

        }


    }


    @Override
    public void initData() {

    }


    @Override
    public void onViewClick(@NonNull View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void observeViewModel() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers an onDestroy without a prior initView, or a field another instance
        // already cleared. Nulling it drops the shared reference.
        if (textureView != null) {
            textureView.onFinishTemporaryDetach();
            textureView.destroyDrawingCache();
            textureView = null;
        }
    }


}
