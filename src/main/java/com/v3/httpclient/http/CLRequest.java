/*
 * Carries one HTTP request's parts as public fields. These are domain and path, two payload
 * strings (data and unencryptData), a user agent, flow info, header and form maps, an optional
 * upload file with its form key, and a request id. Several constructors fill different subsets of
 * these fields. toString renders a multi-line dump for logging.
 */
package com.v3.httpclient.http;

import java.io.File;
import java.util.HashMap;

public class CLRequest {
    public String domain;
    public String path;
    public String data;
    public String unencryptData;
    /**
     * userAgent and flowInfo default to the empty string, and every constructor keeps them
     * non-null by swapping a null argument for ""; only direct field writes or the setters can
     * make them null.
     */
    public String userAgent = "";
    public String flowInfo = "";
    /**
     * headerData is set only by the ten-argument constructor or setHeaderData; every other
     * constructor leaves it null, so readers must handle null.
     */
    public HashMap<String,String> headerData;
    public HashMap<String,String> formData;
    public String uploadFileKey;
    public File uploadFile;
    public String reqId;

    public CLRequest() {
    }

    @Override
    public String toString() {
        return String.format("\nurl=%s%s \ndata=%s \nuserAgent=%s \nflowInfo=%s \n" +
                        "headerData=%s \nformData=%s \nuploadFileKey=%s \nuploadFile=%s \nreqId=%s"
                ,domain,path,unencryptData,userAgent,flowInfo,
                headerData!=null?headerData.toString():null,formData!=null?formData.toString():null,uploadFileKey,uploadFile!=null?uploadFile.getAbsolutePath():null,reqId);
    }

    public String getPath() {
        return path;
    }

    public String getData() {
        return data;
    }

    public String getDomain() {
        return domain;
    }

    public String getUnencryptData() {
        return unencryptData;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getFlowInfo() {
        return flowInfo;
    }

    public HashMap<String, String> getHeaderData() {
        return headerData;
    }

    public HashMap<String, String> getFormData() {
        return formData;
    }

    public String getUploadFileKey() {
        return uploadFileKey;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public String getReqId() {
        return reqId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setUnencryptData(String unencryptData) {
        this.unencryptData = unencryptData;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setFlowInfo(String flowInfo) {
        this.flowInfo = flowInfo;
    }

    public void setHeaderData(HashMap<String, String> headerData) {
        this.headerData = headerData;
    }

    public void setFormData(HashMap<String, String> formData) {
        this.formData = formData;
    }

    public void setUploadFileKey(String uploadFileKey) {
        this.uploadFileKey = uploadFileKey;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * Six-argument form: null userAgent and flowInfo become "", but path is stored as given, so a
     * null path stays null here, unlike the longer constructors; headerData and reqId are left
     * null.
     */
    public CLRequest(String domain, String path, String data, String userAgent, String flowInfo, String unencryptData){
        this.domain = domain;
        this.path = path;
        this.data = data;
        this.userAgent = userAgent!=null?userAgent:"";
        this.flowInfo = flowInfo!=null?flowInfo:"";
        this.formData = null;
        this.uploadFileKey = null;
        this.uploadFile = null;
        this.unencryptData = unencryptData;
    }

    /**
     * Minimal form for a plain payload; every map, upload and id field stays null and
     * unencryptData is not set.
     */
    public CLRequest(String domain, String path, String data){
        this.domain = domain;
        this.path = path;
        this.data = data;
        this.userAgent = "";
        this.flowInfo = "";
    }
    /**
     * Multipart form without reqId or headerData; a null path becomes "", so toString prints an
     * empty path rather than null.
     */
    public CLRequest(String domain, String path, String data, String userAgent, String flowInfo,
                     HashMap<String,String> formData, String uploadFileKey, File uploadFile){
        this.domain = domain;
        this.path = path!=null?path:"";
        this.data = data;
        this.userAgent = userAgent!=null?userAgent:"";
        this.flowInfo = flowInfo!=null?flowInfo:"";
        this.formData = formData;
        this.uploadFileKey = uploadFileKey;
        this.uploadFile = uploadFile;
    }

    /**
     * Same as the eight-argument form, plus reqId.
     */
    public CLRequest(String domain, String path, String data, String userAgent, String flowInfo,
                     HashMap<String,String> formData, String uploadFileKey, File uploadFile, String reqId) {
        this.domain = domain;
        this.path = path!=null?path:"";
        this.data = data;
        this.userAgent = userAgent!=null?userAgent:"";
        this.flowInfo = flowInfo!=null?flowInfo:"";
        this.formData = formData;
        this.uploadFileKey = uploadFileKey;
        this.uploadFile = uploadFile;
        this.reqId = reqId;
    }

    /**
     * Fullest form and the only constructor that takes headerData; it applies the same null-to-""
     * rules for path, userAgent and flowInfo.
     */
    public CLRequest(String domain, String path, String data, String userAgent, String flowInfo,
                     HashMap<String,String> headerData, HashMap<String,String> formData, String uploadFileKey, File uploadFile, String reqId){
        this.domain = domain;
        this.path = path!=null?path:"";
        this.data = data;
        this.userAgent = userAgent!=null?userAgent:"";
        this.flowInfo = flowInfo!=null?flowInfo:"";
        this.headerData = headerData;
        this.formData = formData;
        this.uploadFileKey = uploadFileKey;
        this.uploadFile = uploadFile;
        this.reqId = reqId;
    }
}
