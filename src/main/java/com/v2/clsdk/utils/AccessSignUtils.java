/*
 * Builds an HMAC-SHA256 request signature: hashMap2Message flattens a parameter map into a
 * canonical string, and genSha256Sign signs it with a key derived from the current UTC date, the
 * method, secreKey and apiKey. Because the date feeds the key, the signature changes at UTC
 * midnight, so signer and verifier must compute it on the same UTC day.
 */
package com.v2.clsdk.utils;

import org.apache.commons.codec.binary.Hex;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AccessSignUtils {
    public static final String algorithm = "HmacSHA256";
    public static final String sigKeyName="signature";
    /**
     * Returns the lowercase hex signature of the canonical message built from argMap; for a null
     * or empty argMap, hashMap2Message yields null instead of a message.
     */
    static public String genSha256Sign(Map<String,String> argMap, String method, String apiKey, String secreKey) throws Exception {
        String message= hashMap2Message(argMap,method);
        return genSha256Sign(method,message,apiKey,secreKey);
    }
    static public String genSha256Sign(String method,String message, String apiKey, String secreKey) throws Exception {
        // chained HMAC: date, secreKey and apiKey derive the key that signs the message
        byte[] postKey  = hmacSHA256(getUTCTimeStr(),method.getBytes("UTF-8"));
        postKey = hmacSHA256(secreKey,postKey);
        postKey = hmacSHA256(apiKey,postKey);
        byte[] postSign = hmacSHA256(message,postKey);
        return  Hex.encodeHexString(postSign);
    }
    public static String getUTCTimeStr()
    {  Calendar calen = Calendar.getInstance();
        // Subtracting the zone and daylight offsets shifts local time to UTC wall time, which the
        // default-zone formatter then prints; at 01:30 local in a UTC+8 zone without DST, eight
        // hours are removed and the previous day's date is returned.
        int UTC8 = calen.get(Calendar.ZONE_OFFSET);
        int DST = calen.get(Calendar.DST_OFFSET);
        calen.add(Calendar.MILLISECOND, -(UTC8 + DST));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(calen.getTime());
    }
    public static byte[] hmacSHA256(String message, byte[] secretKey) throws Exception
    {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(secretKey, algorithm));
        return mac.doFinal(message.getBytes("UTF-8"));
    }
    public static String hashMap2Message(Map<String, String> argMap,String method)
    {
        if(!parameterCheck(argMap))
        {
            return null;
        }
        List<String> keyList = new ArrayList<String>(argMap.keySet());
        // Keys sort ignoring case and pairs follow the method with no separator, so GET with {b=2,
        // A=1, signature=x} gives GETA=1b=2.
        Collections.sort(keyList, String.CASE_INSENSITIVE_ORDER);
        StringBuilder argMessage=new StringBuilder(method);
        for(String key:keyList)
        {
            // Only the exact lowercase key is skipped; a key spelled Signature is still signed.
            if(!key.equals(sigKeyName)){
                argMessage.append(key);
                argMessage.append("=");
                argMessage.append(argMap.get(key));
            }
        }
        return argMessage.toString();
    }
    public static boolean parameterCheck(Map<String, String> argMap) {
        if (argMap == null || argMap.isEmpty()) {
            return  Boolean.FALSE;
        }
        return  Boolean.TRUE;
    }

}
