/*
 * Routes uncaught exceptions to a single callback so the app is not killed by them. For the main
 * thread, install posts a task that calls Looper.loop() inside a while loop, so a crash in a
 * main-thread message is caught and the loop is entered again. Other threads are covered by
 * replacing the default uncaught-exception handler. uninstall restores the saved handler and posts
 * quit, whose exception ends that loop. All state is static; install and uninstall are
 * synchronized and guarded by installed, so repeated calls do nothing.
 */
package com.android.icetech.base.utils.exception;

import android.os.Handler;
import android.os.Looper;

/**
 * <pre>
 *     desc   : Android 全局异常处理
 * </pre>
 */
public class ExceptionHandler {

    public static boolean installed = false;

    public static Thread.UncaughtExceptionHandler defaultHandler;

    public static ExceptionCallback callback;

    public static synchronized void install(ExceptionCallback callback) {

        if (installed) {
            return;
        }

        installed = true;
        ExceptionHandler.callback = callback;

        // handle exception by the main Handler
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The posted task runs a nested Looper.loop() that handles all later main-thread messages;
        // when one throws, the catch reports it and the while re-enters the loop.
        mainHandler.post(() -> {
            while (true) {

                try {
                    Looper.loop();
                } catch (Throwable e) {
                    if (e instanceof QuitExceptionHandler) {
                        break;
                    }

                    // Copied to a local so that a concurrent uninstall setting callback to null
                    // cannot land between the null check and the call.
                    ExceptionCallback current = ExceptionHandler.callback;
                    if (current != null) {
                        current.onUncaughtException(Looper.getMainLooper().getThread(), e);
                    }
                }
            }
        });

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // handle exception by the custom UncaughtExceptionHandler
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            ExceptionCallback current = ExceptionHandler.callback;
            if (current != null) {
                current.onUncaughtException(thread, e);
            }
        });
    }


    public static void quit() {
        // Has effect only when thrown from a message run by the nested main loop, which is why
        // uninstall posts it to the main Handler.
        throw new QuitExceptionHandler("Quit ExceptionHandler....");
    }

    public static synchronized void uninstall() {

        if (!installed) {
            return;
        }

        installed = false;
        callback = null;

        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        // the thrown QuitExceptionHandler ends the loop started in install()
        new Handler(Looper.getMainLooper()).post(ExceptionHandler::quit);
    }

    public static class QuitExceptionHandler extends RuntimeException {

        public QuitExceptionHandler(String message) {
            super(message);
        }
    }

    public interface ExceptionCallback {
        void onUncaughtException(Thread thread, Throwable e);
    }
}
