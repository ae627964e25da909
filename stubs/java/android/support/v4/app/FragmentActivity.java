// Stand-in for the support library's FragmentActivity: Glide 3.7 and ARouter test for it; the app's screens are AndroidX ones, never this.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
