/*
 * Contract for a message body: getBytes encodes the fields into bytes, and parse fills the fields
 * back from such bytes.
 */
package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.UtilException;

import java.io.UnsupportedEncodingException;

public interface IDataMethod {
	public abstract byte[] getBytes() throws UtilException, UnsupportedEncodingException;

	public void parse(byte[] data) throws MessageException,	UtilException, UnsupportedEncodingException;
}
