/*
 * Holds the reply to a bootstrap advert request as plain mutable fields: a status code and
 * message, one BootstrapPage, a map of AdsBean lists, and two separate third-party-ads settings.
 * No method validates or derives anything; each getter returns its field and each setter replaces
 * it. The payload is carried by three nested types: the static BootstrapPage with its inner Extra,
 * the static UseThirdAds, and the inner AdsBean. Both toString methods format with Locale.CHINA
 * and print null for a missing nested object.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GetBootStrapAdvertResult {

    /**
     * Starts at -1 rather than Java's default 0, so an instance whose code was never filled
     * reports -1 until setCode or a parser assigns it.
     */
    public int code = -1; // 错误码
    public String msg; // 错误信息
    public BootstrapPage bootstrapPage;
    /**
     * The Gson annotation binds the JSON key "data" to this field. Renaming the Java field leaves
     * the key unchanged, but editing the annotation changes it. HashMap.get returns null for a key
     * with no list, so callers check both the map and each lookup.
     */
    @SerializedName("data")
    public HashMap<String, List<AdsBean>> mDataList;


    public BootstrapPage getBootstrapPage() {
        return bootstrapPage;
    }

    public int getCode() {
        return code;
    }

    public HashMap<String, List<AdsBean>> getDataList() {
        return mDataList;
    }

    public String getMsg() {
        return msg;
    }
    /**
     * Kept apart from useThirdAdsJson, and setting one never changes the other. A caller that
     * checks only isUseThirdAds therefore never sees the flag held in UseThirdAds.
     */
    public boolean useThirdAds;
    public UseThirdAds useThirdAdsJson;

    public UseThirdAds getUseThirdAdsJson() {
        return useThirdAdsJson;
    }

    /**
     * Static nested, so it can be created without an outer result. Its only field is an int flag,
     * left at 0 when unset.
     */
    public static class UseThirdAds {

        /**
         * Stored as an int rather than a boolean, so callers compare it against the number they
         * expect; 0 is the unset value.
         */
        public int useThirdBootstrapPage;

        public int getUseThirdBootstrapPage() {
            return useThirdBootstrapPage;
        }

        public void setUseThirdBootstrapPage(int useThirdBootstrapPage) {
            this.useThirdBootstrapPage = useThirdBootstrapPage;
        }
    }

    public boolean isUseThirdAds() {
        return useThirdAds;
    }

    public void setBootstrapPage(BootstrapPage bootstrapPage) {
        this.bootstrapPage = bootstrapPage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataList(HashMap<String, List<AdsBean>> dataList) {
        this.mDataList = dataList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUseThirdAds(boolean useThirdAds) {
        this.useThirdAds = useThirdAds;
    }

    public void setUseThirdAdsJson(UseThirdAds useThirdAdsJson) {
        this.useThirdAdsJson = useThirdAdsJson;
    }

    /**
     * Prints only code, msg, useThirdAds and bootstrapPage, leaving out mDataList and
     * useThirdAdsJson. A null bootstrapPage reaches %s as null, which String.format renders as the
     * text "null".
     */
    @Override
    public String toString() {
        return String.format(Locale.CHINA, "[code=%d, msg=%s, useThirdAds=%b, bootstrapPage=%s]",
                code, msg, useThirdAds, bootstrapPage == null ? null : bootstrapPage.toString());
    }

    /**
     * Static nested, holding one splash page advert. The start, end and pop times are longs stored
     * as given, and no method here compares them.
     */
    public static class BootstrapPage {

        public String id; // 开屏广告ID
        public String name; // 名称
        public int duration;
        public String imageUrl; // 广告图片(裁剪)
        public String fullImageUrl; //广告全图
        public String redirectUrl; // 点击图片跳转URL
        public long startTime; // 广告开始时间
        /**
         * A String rather than a boolean, so whoever reads it compares it as text.
         */
        public String skippable;
        public long endTime; // 广告结束时间
        public String documents;
        public int priority;
        public int showRule;
        public String logoutRedirectUrl;
        /**
         * Extra is an inner class of BootstrapPage, so code that builds one by hand needs an
         * existing page, as page.new Extra().
         */
        public Extra extra;

        public long popStartTime; // 开屏弹窗开始时间
        public long popEndTime; // 开屏弹窗结束时间

        public String getDocuments() {
            return documents;
        }

        public int getDuration() {
            return duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public Extra getExtra() {
            return extra;
        }

        public String getFullImageUrl() {
            return fullImageUrl;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLogoutRedirectUrl() {
            return logoutRedirectUrl;
        }

        public String getName() {
            return name;
        }

        public long getPopEndTime() {
            return popEndTime;
        }

        public long getPopStartTime() {
            return popStartTime;
        }

        public int getPriority() {
            return priority;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public int getShowRule() {
            return showRule;
        }

        public String getSkippable() {
            return skippable;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setDocuments(String documents) {
            this.documents = documents;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        public void setFullImageUrl(String fullImageUrl) {
            this.fullImageUrl = fullImageUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLogoutRedirectUrl(String logoutRedirectUrl) {
            this.logoutRedirectUrl = logoutRedirectUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPopEndTime(long popEndTime) {
            this.popEndTime = popEndTime;
        }

        public void setPopStartTime(long popStartTime) {
            this.popStartTime = popStartTime;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setShowRule(int showRule) {
            this.showRule = showRule;
        }

        public void setSkippable(String skippable) {
            this.skippable = skippable;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Prints ten fields and leaves out documents, priority, showRule, logoutRedirectUrl,
         * popStartTime and popEndTime. extra prints through Extra.toString, so adType 2 gives
         * [adType=2], and an unset extra gives null.
         */
        @Override
        public String toString() {
            return String.format(Locale.CHINA, "[id=%s, name=%s, duration=%d, " +
                            "imageUrl=%s, redirectUrl=%s, skippable=%s, startTime=%d, " +
                            "endTime=%d, fullImageUrl=%s, extra=%s]",
                    id, name, duration, imageUrl, redirectUrl, skippable,
                    startTime, endTime, fullImageUrl, extra == null ? null : extra.toString());
        }

        /**
         * Not static, so every Extra belongs to one BootstrapPage instance and keeps a hidden
         * reference to it. Its only data is the int adType, 0 when unset.
         */
        public class Extra {

            public int adType;

            public int getAdType() {
                return adType;
            }

            public void setAdType(int adType) {
                this.adType = adType;
            }

            @Override
            public String toString() {
                return String.format(Locale.CHINA, "[adType=%d]",
                        adType);
            }
        }

    }

    /**
     * Not static, so an AdsBean can only be created with an enclosing result, as result.new
     * AdsBean(). Compared with BootstrapPage, it uses an int id, adds modifyTime, bundleIdList and
     * isDuiba, and has no pop times and no toString.
     */
    public class AdsBean {

        public int id;
        public String name;
        public int duration;
        public String imageUrl;
        public String fullImageUrl;
        public String redirectUrl;
        public long startTime;
        public long endTime;
        public long modifyTime;
        public String documents;
        public int priority;
        /**
         * Held as a single String; no method here splits it into separate entries.
         */
        public String bundleIdList;
        public int showRule;
        public String skippable;
        public int isDuiba;
        public String logoutRedirectUrl;

        //广告类型
        public String type;
        /**
         * Typed as Object, so it accepts any value, and callers check its runtime type before
         * casting. BootstrapPage, by contrast, uses the typed Extra.
         */
        public Object extra;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getFullImageUrl() {
            return fullImageUrl;
        }

        public void setFullImageUrl(String fullImageUrl) {
            this.fullImageUrl = fullImageUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getDocuments() {
            return documents;
        }

        public void setDocuments(String documents) {
            this.documents = documents;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getBundleIdList() {
            return bundleIdList;
        }

        public void setBundleIdList(String bundleIdList) {
            this.bundleIdList = bundleIdList;
        }

        public int getShowRule() {
            return showRule;
        }

        public void setShowRule(int showRule) {
            this.showRule = showRule;
        }

        public String getSkippable() {
            return skippable;
        }

        public void setSkippable(String skippable) {
            this.skippable = skippable;
        }

        public int getIsDuiba() {
            return isDuiba;
        }

        public void setIsDuiba(int isDuiba) {
            this.isDuiba = isDuiba;
        }

        public String getLogoutRedirectUrl() {
            return logoutRedirectUrl;
        }

        public void setLogoutRedirectUrl(String logoutRedirectUrl) {
            this.logoutRedirectUrl = logoutRedirectUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getExtra() {
            return extra;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }
    }

}
