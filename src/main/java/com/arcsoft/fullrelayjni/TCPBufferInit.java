/*
 * Holds STUN and TURN server hosts and ports. Each setter assigns one public field, and anything
 * left unset stays null or 0.
 */
package com.arcsoft.fullrelayjni;

public class TCPBufferInit {

	public TCPBufferInit(){}

	public void setStunServer(String stunserver){
		this.stunserver = stunserver;
	}
	public void setStunServerPort(int stunserverport){
		this.stunserverport = stunserverport;
	}
	public void setTurnServer(String turnserver){
		this.turnserver = turnserver;
	}
	public void setTurnServerPort(int turnserverport){
		this.turnserverport = turnserverport;
	}

	public String stunserver;
	public int stunserverport;
	public String turnserver;
	public int turnserverport;
}
