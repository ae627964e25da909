/*
 * Runs a background Android service that owns a Linphone Core for SIP calling and passes its
 * events on to static SDK listeners. onCreate copies the bundled config files into the app's files
 * directory, builds the Core from them, attaches coreListenerStub and leaves only the PCMU audio
 * codec enabled. onStartCommand then publishes the instance, starts the Core and drives it by
 * calling iterate every 20 ms on a single-thread executor. Call-state changes control the looping
 * ringtone, end calls whose remote user agent lacks a fixed prefix, and start a once-per-second
 * statistics timer while media streams run. onDestroy releases the player, both executors and the
 * Core, and clears the static instance.
 */
package midevel.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.CallStats;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.PayloadType;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.core.StreamType;
import org.linphone.mediastream.Version;

public class MidevelService extends Service {

    public static final String TAG = "MidevelSdk YeService";
    /**
     * Set only by the first onStartCommand and cleared in onDestroy, so isReady, getInstance and
     * getCore all see null until the service has started.
     */
    public static MidevelService sInstance;
    /**
     * Static, so a listener set through one instance stays in place for later instances; every
     * callback checks it for null before use.
     */
    public static MidevelCoreListener midevelCoreListener;
    public static MidevelCallInfoListener midevelCallInfoListener;
    public Core mCore;
    public ScheduledThreadPoolExecutor executor;
    public MediaPlayer mediaPlayer;
    public boolean isDebug = false;
    public boolean autoAnswer = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String basePath = getFilesDir().getAbsolutePath();
        Log.i(TAG, "MidevelService " + "onCreate");
        dumpDeviceInformation();
        // A single thread is enough, because this executor only runs the iterate loop, and one
        // thread keeps those calls serial.
        executor = new ScheduledThreadPoolExecutor(corePoolSize);
        try {
            String initialConfig = basePath + "/.linphonerc";
            // The user config is written only when it is absent, so changes that the Core saved
            // into it survive restarts, while the factory config below is overwritten on every
            // create.
            copyIfNotExist(R.raw.linphonerc_default, initialConfig);
            copyFromPackage(R.raw.linphonerc_factory, "linphonerc");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.e(TAG, ioe.getMessage());
        }
        String linphonerc = basePath + "/.linphonerc";
        String linphonerfactory = basePath + "/linphonerc";
        // The Core reads the user and factory files that the copies above produced; if a copy
        // failed, the error is only logged and creation still goes ahead.
        mCore = Factory.instance().createCore(linphonerc, linphonerfactory, this);
        mCore.setUserAgent("MidevelSdk(5.0.10.5.9)", Build.DEVICE + "-" + Build.MODEL);
        mCore.addListener(coreListenerStub);
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.incoming_ring_tone);
        }
        // Runs before any call, so from the start PCMU is the only audio payload type left
        // enabled.
        setVoiceCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The player is released before the executors are shut down, and the Core is stopped last;
        // the iterate task checks mCore for null, so a tick that is still running after mCore is
        // cleared does nothing.
        stopSelf();
        if (executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
        if (mInfoIExecutor != null) {
            this.mInfoIExecutor.shutdownNow();
            this.mInfoIExecutor = null;
        }
        if (mCore != null) {
            mCore.stop();
        }
        this.mCore = null;
        sInstance = null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A repeated start request returns at once, so the Core is started and the iterate task
        // scheduled only once per instance.
        if (sInstance != null) {
            return START_STICKY;
        }
        // Must be set before configureCore, because getCore reads the Core through sInstance.
        sInstance = this;
        mCore.start();
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(corePoolSize);
        }
        // With no initial delay and the 20 ms Iteration_Interval, the Core is iterated about 50
        // times a second; Linphone delivers the listener callbacks from inside these iterate
        // calls.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (mCore != null) {
                    mCore.iterate();
                }
            }
        }, 0, Iteration_Interval, TimeUnit.MILLISECONDS);

        configureCore();
        return START_STICKY;
    }

    /**
     * Keeps both the onCreate and onStartCommand executors at one thread.
     */
    public final int corePoolSize = 1;

    private void dumpDeviceInformation() {
        StringBuilder sb = new StringBuilder();
        sb.append("DEVICE=").append(Build.DEVICE).append("\n");
        sb.append("MODEL=").append(Build.MODEL).append("\n");
        sb.append("MANUFACTURER=").append(Build.MANUFACTURER).append("\n");
        sb.append("SDK=").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("Supported ABIs=");
        for (String abi : Version.getCpuAbis()) {
            sb.append(abi).append(", ");
        }
        sb.append("\n");
        Log.i(TAG, sb.toString());
    }

    /**
     * Logs the host app's package versionName and versionCode, or "unknown" when the package
     * lookup fails.
     */
    private void dumpInstalledLinphoneInformation() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
            Log.e(TAG, nnfe.getMessage());
        }
        if (info != null) {
            Log.i(TAG, "[MidevelService] version is " + info.versionName + " (" + info.versionCode + ")");
        } else {
            Log.i(TAG, "[MidevelService] version is unknown");
        }
    }

    public static boolean isReady() {
        return sInstance != null;
    }

    public static MidevelService getInstance() {
        return sInstance;
    }

    // Core iteration period in milliseconds
    static final private int Iteration_Interval = 5 * 4;

    /**
     * Translates Core callbacks into MidevelCoreListener calls, maps Linphone enums with
     * YeCallState.fromInt and YeRegistrationState.fromInt, and ends any call that allowUserAgent
     * rejects before any listener hears of it.
     */
    public CoreListenerStub coreListenerStub = new CoreListenerStub() {
        @Override
        public void onCallStateChanged(Core lc, Call call, Call.State cstate, String message) {
            if (allowUserAgent(call)) {
                // Every state other than IncomingReceived silences the ringtone, so answering,
                // ending or failing a call all stop the ring.
                if (cstate != Call.State.IncomingReceived) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                } else {
                    if (mediaPlayer != null) {
                        // A stopped MediaPlayer must be prepared again before start, so stop then
                        // prepare restarts the ring from the beginning even if it was already
                        // playing.
                        mediaPlayer.stop();
                        try {
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mediaPlayer.start();
                    }
                }
                // Shuts down the statistics timer as soon as the call ends, so its ticks do not
                // keep polling the Core after the call.
                if (cstate == Call.State.End || cstate == Call.State.Error) {
                    if (mInfoIExecutor != null) {
                        Log.i(TAG, "mInfoIxecutor is cancel");
                        mInfoIExecutor.shutdownNow();
                        mInfoIExecutor = null;
                    }
                }
                if (midevelCoreListener != null) {
                    if (Call.State.IncomingReceived == cstate) {
                        midevelCoreListener.onIncomingCallback(call.getRemoteAddress().getUsername());
                        if (autoAnswer) {
                            // Auto-answer happens only after the incoming callback and only when a
                            // core listener is set, because this block sits inside the listener
                            // null check.
                            Midevel.acceptCall();
                        }
                    }

                    if (Call.State.StreamsRunning == cstate) {
                        // Starts the statistics timer when there is somewhere to send its output;
                        // initTimer returns early if one is already running, so repeated
                        // StreamsRunning events start no second timer.
                        if (isDebug || midevelCallInfoListener != null) {
                            initTimer();
                        }
                    }
                    // Sent for every state, including IncomingReceived and StreamsRunning, after
                    // the state-specific handling above.
                    midevelCoreListener.onCallStateChanged(call.getCallLog().getCallId(), YeCallState.fromInt(cstate), message, call.getRemoteAddress().getUsername(), call.getDuration(), call.getCurrentParams().videoEnabled());
                } else {
                    Log.d(TAG, "midevelCoreListener is null ");
                }
            } else {
                call.terminate();
                Log.e(TAG, "Not target server, not allowed");
                try {
                    throw new Exception("Not target server, not allowed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRegistrationStateChanged(final Core lc, final ProxyConfig cfg, RegistrationState cstate, String smessage) {
            Log.d(TAG, "sip:" + cfg.getContact().getUsername() + "--state:" + cstate + "-- message:" + smessage);
            // On failure, registration is turned off for this proxy config; the edit and done
            // calls bracket the change so the Core applies it as one update.
            if (cstate == RegistrationState.Failed) {
                cfg.edit();
                cfg.enableRegister(false);
                cfg.done();
            }
            if (midevelCoreListener != null) {
                midevelCoreListener.onRegistrationStateChanged(cfg.getContact().getUsername(), YeRegistrationState.fromInt(cstate), smessage);
            } else {
                Log.d(TAG, "midevelCoreListener is null ");
            }
        }

        @Override
        public void onDtmfReceived(final Core lc, final Call call, final int dtmf) {
            if (midevelCoreListener != null) {
                // The integer tone is turned into decimal text and decoded two digits at a time by
                // dec2Str.
                midevelCoreListener.onDtmfReceived(dec2Str(String.valueOf(dtmf)));
            } else {
                Log.d(TAG, "midevelCoreListener is null ");
            }
        }
    };


    public static Core getCore() {
        // Dereferences sInstance directly, so callers must check isReady first or they will get a
        // NullPointerException.
        return sInstance.mCore;
    }

    /**
     * Called from onStartCommand after the Core has started; it enables echo cancellation and sets
     * the ringtone to loop, with an error handler that resets the player.
     */
    private void configureCore() {
        getCore().enableEchoCancellation(true);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.reset();
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "Configuring Core");
    }

    /**
     * The existence check uses the full path, but the copy passes only the file name, since
     * openFileOutput always writes inside the app's files directory.
     */
    private void copyIfNotExist(int ressourceId, String target) throws IOException {
        File lFileToCopy = new File(target);
        if (!lFileToCopy.exists()) {
            copyFromPackage(ressourceId, lFileToCopy.getName());
        }
    }

    private void copyFromPackage(int ressourceId, String target) throws IOException {
        // MODE_PRIVATE truncates any existing file, so each copy fully replaces the target.
        FileOutputStream lOutputStream = openFileOutput(target, MODE_PRIVATE);
        InputStream lInputStream = getResources().openRawResource(ressourceId);
        int readByte;
        byte[] buff = new byte[8048];
        // read returns the number of bytes filled, so a short last chunk is written with only its
        // valid length.
        while ((readByte = lInputStream.read(buff)) != -1) {
            lOutputStream.write(buff, 0, readByte);
        }
        lOutputStream.flush();
        lOutputStream.close();
        lInputStream.close();
    }

    public void setMidevelCallInfoListener(MidevelCallInfoListener midevelCallInfoListener) {
        MidevelService.midevelCallInfoListener = midevelCallInfoListener;
    }

    public void setAutoAnswer(boolean autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    /**
     * A new tone is used only when a player already exists, meaning after onCreate and before
     * onDestroy; the old player is released before its replacement is created, and looping is set
     * here because configureCore is not run again.
     */
    public void setIncomingRingToneId(int rawId) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, rawId);
            mediaPlayer.setLooping(true);

        } else {
            Log.d(TAG, "mediaPlayer is null ");
        }
    }

    public void setMidevelCoreListener(MidevelCoreListener midevelCoreListener) {
        MidevelService.midevelCoreListener = midevelCoreListener;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Non-null only while a statistics timer is active; initTimer, the call-end handler, the
     * timer's own task and onDestroy all clear it.
     */
    public ScheduledThreadPoolExecutor mInfoIExecutor;

    private void initTimer() {
        if (mInfoIExecutor != null) {
            return;
        }
        Log.i(TAG, "Midevel CallInfo");
        mInfoIExecutor = new ScheduledThreadPoolExecutor(1);
        mInfoIExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Each tick looks the current call up again, so when no call is left the timer
                // shuts itself down.
                Call mCall = getCore().getCurrentCall();
                if (mCall == null) {
                    ScheduledThreadPoolExecutor infoExecutor = mInfoIExecutor;
                    if (infoExecutor != null) {
                        infoExecutor.shutdown();
                        // The field is cleared only if it still holds this executor, so a timer
                        // that another path has just replaced is not wiped out.
                        if (mInfoIExecutor == infoExecutor) {
                            mInfoIExecutor = null;
                        }
                    }
                    Log.i(TAG, "mCall is null,mInfoIxecutor is cancel");
                    return;
                }
                // Released, parameter-less or stats-less ticks are skipped without stopping the
                // timer, so it keeps polling until the call is gone.
                if (mCall.getState() == Call.State.Released) {
                    return;
                }
                CallParams cp = mCall.getCurrentParams();
                if (cp == null) {
                    return;
                }
                CallStats st = mCall.getStats(StreamType.Audio);
                PayloadType pt = cp.getUsedAudioPayloadType();
                // For video calls the video stream's statistics and payload type replace the audio
                // ones, so the report covers one stream only.
                if (cp.videoEnabled()) {
                    st = mCall.getStats(StreamType.Video);
                    pt = cp.getUsedVideoPayloadType();
                }
                if (st == null || pt == null) {
                    return;
                }
                if (isDebug) {
                    // Clock rate is divided as integers, so 8000 gives "8kHz" and 44100 gives
                    // "44kHz"; the "##.##" pattern keeps at most two decimals, so a loss rate of
                    // 1.2345 becomes "1.23%".
                    midevelCoreListener.onCallInfo(
                            pt.getMimeType() + " / " + pt.getClockRate() / 1000 + "kHz",
                            st.getUploadBandwidth() + " kbits/s",
                            st.getDownloadBandwidth() + " kbits/s",
                            new DecimalFormat("##.##").format(st.getSenderLossRate()) + "%",
                            new DecimalFormat("##.##").format(st.getReceiverLossRate()) + "%",
                            cp.getSentVideoDefinition() != null ? cp.getSentVideoDefinition().getName() : "",
                            cp.getReceivedVideoDefinition() != null ? cp.getReceivedVideoDefinition().getName() : "",
                            cp.getSentFramerate() + "",
                            cp.getReceivedFramerate() + ""
                    );
                }
                if (midevelCallInfoListener != null) {
                    midevelCallInfoListener.onCallInfoCallBack(
                            pt.getMimeType() + " / " + pt.getClockRate() / 1000 + "kHz",
                            st.getUploadBandwidth() + " kbits/s",
                            st.getDownloadBandwidth() + " kbits/s",
                            new DecimalFormat("##.##").format(st.getSenderLossRate()) + "%",
                            new DecimalFormat("##.##").format(st.getReceiverLossRate()) + "%",
                            cp.getSentVideoDefinition() != null ? cp.getSentVideoDefinition().getName() : "",
                            cp.getReceivedVideoDefinition() != null ? cp.getReceivedVideoDefinition().getName() : "",
                            cp.getSentFramerate() + "",
                            cp.getReceivedFramerate() + ""
                    );
                }
            }
        }, 2, 1, TimeUnit.SECONDS);
        Log.i(TAG, "mInfoIxecutor is start");
    }

    /**
     * Same pattern as setVoiceCode, but it leaves VP8 as the only enabled video payload type.
     */
    private void setVideoCode() {
        if (mCore != null) {
            PayloadType[] pts = mCore.getVideoPayloadTypes();
            for (PayloadType p : pts) {
                if ("VP8".equals(p.getMimeType())) {
                    p.enable(true);
                } else {
                    p.enable(false);
                }
            }
        }
    }

    private void setVoiceCode() {
        if (mCore != null) {
            PayloadType[] pts = mCore.getAudioPayloadTypes();
            for (PayloadType p : pts) {
                if ("PCMU".equals(p.getMimeType())) {
                    p.enable(true);
                } else {
                    p.enable(false);
                }
            }
        }
    }

    // Decodes pairs of decimal digits into characters
    private String dec2Str(String digits) {
        StringBuilder sb = new StringBuilder();
        // Reads non-overlapping two-digit pairs, so "7265" gives the characters with codes 72 and
        // 65, "HA"; with an odd length the last digit is dropped, so "123" yields only the
        // character with code 12.
        for (int i = 0; i < digits.length() - 1; i += 2) {
            String substring = digits.substring(i, i + 2);
            int charCode = Integer.parseInt(substring, 10);
            sb.append((char) charCode);
        }
        return sb.toString();
    }

    private boolean allowUserAgent(Call call) {
        // A missing call or missing user agent is allowed through; any other call must have a user
        // agent that starts with the fixed prefix, or it is ended.
        if (call == null || call.getRemoteUserAgent() == null) {
            return true;
        } else {
            return call.getRemoteUserAgent().startsWith("YunEasy");
        }
    }
}
