package com.android.icetech.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Runs the services the app asked to start, as the system would, and waits on the main looper. */
public final class StartedServices {
    private final List<ServiceController<? extends Service>> running = new ArrayList<>();

    /** Creates and starts each service asked for so far (named ones only; the others stay queued). */
    @SuppressWarnings("unchecked")
    public <T extends Service> T run(Class<T> wanted) {
        Application app = RuntimeEnvironment.getApplication();
        T found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                ServiceController<? extends Service> c = Robolectric.buildService(cls, i).create().startCommand(0, running.size() + 1);
                running.add(c);
                if (cls == wanted) found = (T) c.get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    public void destroyAll() {
        for (int i = running.size() - 1; i >= 0; i--) running.get(i).destroy();
        running.clear();
    }

    /** Lets the main looper and the app's threads work until the condition holds (10 s at most). */
    public static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) throw new AssertionError("waited in vain for " + what);
    }
}
