/*
 * Runs one device command off the main thread for the P2P compile screen. It reads the screen's
 * compile type, maps it to a command, and performs the command through the SdkManager singleton
 * only when the screen's connect result is 0, storing the return value on the screen. For each of
 * the four known types it then sends an empty message to the screen's handler, even when the
 * command was skipped, so the UI can react.
 */
package base.p2p;

import com.android.icetech.base.p2p.P2PCompleteCompileActivity;
import com.android.icetech.base.p2p.P2PCompleteCompileActivity.CommandTask;
import base.p2p.sdk.SdkManager;

import galvovo.SDK;

public class ResourceCommandThread extends Thread {
    public final CommandTask owner;

    public ResourceCommandThread(CommandTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int command;
        super.run();
        String type = P2PCompleteCompileActivity.getCompileType(this.owner.activity);
        // An unknown type maps to -1, which matches no case below, so nothing runs and no message
        // is sent.
        switch (type) {
            default:
                command = -1;
                break;
            case "RESOURCE_CUT_WS":
                command = 3;
                break;
            case "RESOURCE_OPEN_BRAKE":
                command = 0;
                break;
            case "RESOURCE_REBOOT":
                command = 1;
                break;
            case "RESOURCE_CUT_IOT":
                command = 2;
        }
        switch (command) {
            case 3:
                // Fetches the server params, sets enabled to 1 and sends them back; when no params
                // are available no result is stored, yet message 5 is still sent.
                if (P2PCompleteCompileActivity.getConnectResult(this.owner.activity) == 0) {
                    SDK.ServerParams info = SdkManager.getInstance().getCachedInfo();
                    if (info != null) {
                        info.enabled = 1;
                        P2PCompleteCompileActivity.setCutResult(this.owner.activity, SdkManager.getInstance().send(info));
                    }
                }
                P2PCompleteCompileActivity.getHandler(this.owner.activity).sendEmptyMessage(5);
                break;
            case 2:
                // Same flow as the case above but with enabled set to 0, and the send result is
                // stored through setRebootResult.
                if (P2PCompleteCompileActivity.getConnectResult(this.owner.activity) == 0) {
                    SDK.ServerParams info = SdkManager.getInstance().getCachedInfo();
                    if (info != null) {
                        info.enabled = 0;
                        P2PCompleteCompileActivity.setRebootResult(this.owner.activity, SdkManager.getInstance().send(info));
                    }
                }
                P2PCompleteCompileActivity.getHandler(this.owner.activity).sendEmptyMessage(6);
                break;
            case 1:
                // SdkManager.shutdown asks the SDK to reboot and returns nothing, so no result is
                // stored here.
                if (P2PCompleteCompileActivity.getConnectResult(this.owner.activity) == 0)
                    SdkManager.getInstance().shutdown();
                P2PCompleteCompileActivity.getHandler(this.owner.activity).sendEmptyMessage(4);
                break;
            case 0:
                // getStatus calls the SDK's openGateEx and yields 0 when no SDK exists.
                if (P2PCompleteCompileActivity.getConnectResult(this.owner.activity) == 0)
                    P2PCompleteCompileActivity.setCompileResult(this.owner.activity, SdkManager.getInstance().getStatus());
                P2PCompleteCompileActivity.getHandler(this.owner.activity).sendEmptyMessage(3);
                break;
        }
    }
}
