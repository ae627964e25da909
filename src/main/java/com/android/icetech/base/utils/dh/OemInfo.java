/*
 * Holds one serializable bundle of account and environment settings: a product key and secret,
 * user id and password, a QR key, a token, and flags for development, international and GB-store
 * modes. Every field is public and also has a plain setter and getter, so callers may use either
 * path to the same value. Nothing here validates or defaults the values, so each string stays null
 * and each flag stays false until something sets it.
 */
package com.android.icetech.base.utils.dh;

import java.io.Serializable;

public class OemInfo implements Serializable{
    public boolean isInternational;
    /**
     * 是否是国标
     */
    public boolean isGBStore;

    public boolean isDevEnv;
    public String productKey;
    public String productSecret;
    public String userId;
    public String password;
    public String qrKey;
    public String token;

    public void setProductKey(String key){
        productKey=key;
    }

    public void setProductSecret(String secre){
        productSecret=secre;
    }

    public void setUserId(String userId1){
        userId=userId1;
    }

    public void setPassword(String pwd){
        password=pwd;
    }

    public void setQrKey(String qk){
        qrKey=qk;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevEnv(boolean isDevEnv) {
        this.isDevEnv = isDevEnv;
    }

    public void setInternational(boolean international) {
        isInternational = international;
    }

    public void setGBStore(boolean GBStore) {
        isGBStore = GBStore;
    }

    public String getProductKey(){
        return productKey;
    }

    public String getProductSecret(){
        return productSecret;
    }

    public String getUserId(){
        return userId;
    }

    public String getPassword(){
        return password;
    }
    public String getQrKey(){
        return qrKey;
    }

    public String getToken() {
        return token;
    }

    /**
     * A method may share the name of a boolean field because Java keeps fields and methods in
     * separate namespaces, so this getter and the public field refer to the same value.
     */
    public boolean isDevEnv() {
        return isDevEnv;
    }

    public boolean isInternational() {
        return isInternational;
    }

    public boolean isGBStore() {
        return isGBStore;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, and a string that was never
        // set prints as the word null.
        return "OemInfo{" +
                "productKey='" + productKey + '\'' +
                ", productSecret='" + productSecret + '\'' +
                ", isDevEnv=" + isDevEnv +
                ", userId='" + userId + '\'' +
                ", password='" + password + '\'' +
                ", qrKey='" + qrKey + '\'' +
                ", token=" + token + '\'' +
                ", isInternational=" + isInternational + '\'' +
                ", isGBStore=" + isGBStore + '\'' +
                '}';
    }
}
