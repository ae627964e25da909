/*
 * Extends CLGPBaseMessage with the target did, a session type, a command and sub-command number,
 * the LAN IP and port, and a result string. The port is held as a String rather than a number, and
 * toString is the only behaviour the class adds.
 */
package com.v2.clsdk.model;

/**
 * 向下发送信令命令耗时统计数据
 */
public class CLGPSessionCmdMessage extends CLGPBaseMessage {
    public String did;//did
    public int    type;//会话类型
    public int    cmd;//命令号
    public int    subcmd;//子命令号
    public String ip;//内网ip地址
    public String port;//内网端口
    public String res;

    public int getCmd() {
        return cmd;
    }

    public String getDid() {
        return did;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getRes() {
        return res;
    }

    public int getSubcmd() {
        return subcmd;
    }

    public int getType() {
        return type;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setSubcmd(int subcmd) {
        this.subcmd = subcmd;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only the fields declared in this class, starting with type, and leaves out the
        // inherited ones such as actionId and the times. String fields are quoted, so a null shows
        // as 'null' inside quotes.
        return "CLGPSessionCmdMessage{" +
                "type=" + type +
                ", cmd=" + cmd +
                ", subcmd=" + subcmd +
                ", did='" + did + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", res='" + res + '\'' +
                '}';
    }
}
