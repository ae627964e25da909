package base.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.p2p.client.P2PConnector;
import base.p2p.sdk.SdkManager;
import device.DeviceStandIn;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** A barrier opening over the P2P tunnel: dispatch, tunnel, the SDK on the local proxies, the gate command. */
public class OpenBrakeTest {

    @Test
    public void opensTheBarrierThroughTheTunnel() throws Exception {
        try (DeviceStandIn device = new DeviceStandIn()) {
            device.routeP2P();
            CompletableFuture<Integer> connected = new CompletableFuture<>();
            P2PConnector connector = new P2PConnector();
            connector.startDispatch(new P2PConnector.ConnectionListener() {
                @Override
                public void p2pConnectDisconnect() {
                }

                @Override
                public void p2pConnectResult(int code) {
                    connected.complete(code);
                }
            }, "ICE-0001");
            assertEquals(0, (int) connected.get(10, TimeUnit.SECONDS));
            SdkManager.getInstance().connectTo("127.0.0.1", connector.getProxyPorts(), null);
            assertEquals(1, SdkManager.getInstance().getStatus());
            assertTrue(device.commands.contains(20581));
            SdkManager.getInstance().sdk.close();
        }
    }
}
