// Stand-in for the support library's Fragment: Glide 3.7 and ARouter test for it; the app's fragments are AndroidX ones, never this.
package android.support.v4.app;

public class Fragment {
}
