/*
 * Two string helpers. The first gzip-compresses text and returns it Base64-encoded. The second
 * DES-encrypts text with a key built from DES_KEY and returns it hex-encoded through
 * DESEncryptUtil.
 */
package com.v2.clsdk.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GZipUtils {
	public static String compressForGzip(String str) { 
		// Null or empty input returns null, as does any exception below.
		if(TextUtils.isEmpty(str)){
			return null;
		}
		try { 
			ByteArrayOutputStream out = new ByteArrayOutputStream(); 
			GZIPOutputStream gzip;
			gzip = new GZIPOutputStream(out);
			// getBytes uses the platform default charset.
			gzip.write(str.getBytes()); 
			// The gzip stream must be closed before toByteArray, because close writes the
			// remaining deflate data and the gzip trailer.
			gzip.close(); 
			
			byte[] data = out.toByteArray(); 
			out.flush(); 
			out.close(); 
			// Base64.DEFAULT wraps lines, so the result contains line breaks.
			return Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);
		}catch (UnsupportedEncodingException e) { 
			e.printStackTrace(); 
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	} 

	/**
	 * Only the first 8 bytes reach the cipher; getKey truncates or pads.
	 */
	public static byte[] DES_KEY = "DES_KEY_PLACEHOLDER".getBytes();

	/**
	 * Get encrypted information
	 */
	@SuppressLint("TrulyRandom") 
	public static String encrypt(String value) throws Exception {
		// Exceptions from key setup or the cipher propagate to the caller; there is no fallback
		// value.
		Key key = getKey(DES_KEY);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] b = cipher.doFinal(value.getBytes());
		return DESEncryptUtil.byteArr2HexStr(b);
	}

	/**
	 * build key objects
	 */
	public static Key getKey(byte[] arrBTmp)
	{
		// DES takes an 8-byte key. Longer input is cut to its first 8 bytes, and shorter input
		// leaves the remaining bytes zero, e.g. a 5-byte array fills indices 0–4 only.
		byte[] arrB = new byte[8];
		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++)
		{
			arrB[i] = arrBTmp[i];
		}
		return new SecretKeySpec(arrB, "DES");
	}
	
	
}
