package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ice.iceplate.ActivateService;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the manifest's launcher activity as the host does, follows
 * each activity the app starts, and for every screen prints its texts and writes a screenshot under
 * target/start/. -Dstart.seconds sets how long each screen runs (default 4). With -Dstart.user and
 * -Dstart.password it also acts as a user: agrees to the privacy dialog and logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What a device's package manager gives every app, and Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = new File("target/native-libs").getAbsolutePath();
        // What the system does when the main screen binds the plate engine's licence service: creates
        // it and hands its binder (Robolectric hands none).
        Service licence = Robolectric.buildService(ActivateService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ActivateService.class), licence.onBind(new Intent(app, ActivateService.class)));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long seconds = Long.getLong("start.seconds", 4);
        File dir = new File("target/start");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = run(app, seconds);
            System.out.println("== screen " + screen + ": " + type.getName());
            List<View> roots = rootViews(activity);
            for (View root : roots) {
                printTexts(root);
            }
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            screenshot(activity, roots, png);
            System.out.println("   screenshot: " + png.getPath());
            if (intent == null && act(activity, roots)) {
                intent = run(app, seconds);
            }
        }
    }

    /** Runs the main looper for the given seconds of app time (HTTP answers arrive meanwhile); returns the next started activity. */
    private static Intent run(Application app, long seconds) throws InterruptedException {
        Intent next = null;
        for (int step = 0; step < seconds * 10 && next == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // a system screen (permission dialog, settings page): named, and the app's screen stays
                System.out.println("   (asks the system: " + next.getAction() + ")");
                next = null;
            }
        }
        return next;
    }

    /** What a user given by -Dstart.user does on this screen: agree to the privacy dialog, or log in. */
    private static boolean act(Activity activity, List<View> roots) {
        String user = System.getProperty("start.user");
        if (user == null) {
            return false;
        }
        for (View root : roots) {
            View agree = root.findViewById(id(activity, "tv_yes"));
            if (agree != null && agree.isShown()) {
                System.out.println("   (agree)");
                return agree.performClick();
            }
        }
        View name = activity.findViewById(id(activity, "edit_username"));
        if (name instanceof TextView && name.isShown()) {
            System.out.println("   (log in as " + user + ")");
            ((TextView) name).setText(user);
            ((TextView) activity.findViewById(id(activity, "edit_psw"))).setText(System.getProperty("start.password", ""));
            View agreement = activity.findViewById(id(activity, "check_user_agreement"));
            if (agreement instanceof android.widget.Checkable && !((android.widget.Checkable) agreement).isChecked()) {
                agreement.performClick();
            }
            return activity.findViewById(id(activity, "btn_login")).performClick();
        }
        return false;
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The root views of the activity's windows: its own and its dialogs'. */
    @SuppressWarnings("unchecked")
    private static List<View> rootViews(Activity activity) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>();
        for (View root : (List<View>) views.get(instance)) {
            android.content.Context context = root.getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (context == activity || root == activity.getWindow().getDecorView()) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, List<View> roots, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View root : roots) {
            if (root == decor || root.getVisibility() != View.VISIBLE || root.getWidth() == 0) {
                continue;
            }
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
