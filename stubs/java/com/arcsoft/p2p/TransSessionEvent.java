// Stand-in for the camera vendor's native P2P library: the answer to a file transfer offer (the SDK declines them).
package com.arcsoft.p2p;

public class TransSessionEvent {
}
