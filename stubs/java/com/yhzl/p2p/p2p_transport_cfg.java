// Stand-in for the P2P library's transport settings (com.yhzl.p2p, a device's native library).
package com.yhzl.p2p;

public class p2p_transport_cfg {
    public P2PClient.P2PClientCallBack cb;
    public String server;
    public int port;
    public int use_tcp_connect_srv;
    public int terminal_type;
    public int user_data;
    public String user;
    public String password;
}
