/*
 * Each char is split into its high byte then its low byte, and each byte is shifted MSB-first
 * through polynomial 0x1021. A null array returns the start value 0xFFFF unchanged.
 */
package com.v2.clsdk.utils;

/**
 * CRC-16 (CCITT, start 0xFFFF) over the low 16 bits of each char.
 */
public class CRCUtil {
    public static int doCrc(char[] data) {
        int crc = 0xFFFF;
        if (data == null) {
            return crc;
        }
        for (char c : data) {
            for (int shift = 8; shift >= 0; shift -= 8) {
                crc ^= ((c >> shift) & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) : (crc << 1);
                    // The left shift can carry past bit 15; the mask keeps crc in 16 bits.
                    crc &= 0xFFFF;
                }
            }
        }
        return crc;
    }
}
