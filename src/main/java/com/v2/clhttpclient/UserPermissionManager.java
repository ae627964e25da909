/*
 * Stores the privilege list received at login in a shared singleton and answers permission checks
 * against it. containsUserPermission matches a UserPriType against each entry's type.
 * isHasUserPermission matches a UserPer or a raw code string against each entry's code. Both enums
 * compare through toString, which returns their text value. Until setUerPerList is called, every
 * check returns false on the empty initial list.
 */
package com.v2.clhttpclient;

import com.v2.clhttpclient.api.model.LoginResult;

import java.util.ArrayList;

public class UserPermissionManager {

    public static UserPermissionManager instance;
    /**
     * Starts empty; setUerPerList replaces it with the caller's list, and a null list makes every
     * check return false.
     */
    public ArrayList<LoginResult.LoginResultBean.PrivListBean> mPrivList = new ArrayList<>();

    public UserPermissionManager() {

    }

    public static UserPermissionManager getInstance() {
        if (instance == null) {
            instance = new UserPermissionManager();
        }
        return instance;
    }

    /**
     * 是否是这个区域的权限
     *
     * @param privType 区域
     * @return true 有这个区域
     */
    public boolean containsUserPermission(UserPriType privType) {

        boolean isContains = false;

        if (mPrivList != null) {
            for (LoginResult.LoginResultBean.PrivListBean bean : mPrivList) {
                // Compares exact strings: UserPriType.VideoControl checks for type "videoControl".
                if (bean.getType().equals(privType.toString())) {
                    isContains = true;
                    break;
                }

            }
        }

        return isContains;
    }

    /**
     * String-based form of the check below; the code is compared exactly as given.
     */
    @Deprecated
    public boolean isHasUserPermission(String permissionCode) {
        boolean isHasPermission = false;

        if (mPrivList != null) {
            for (LoginResult.LoginResultBean.PrivListBean bean : mPrivList) {
                if (bean.getCode().equals(permissionCode)) {
                    isHasPermission = true;
                    break;
                }
            }

        }
        return isHasPermission;
    }

    /**
     * 是否含有权限
     *
     * @param userPer 权限类型
     * @return true 有这个权限
     */
    public boolean isHasUserPermission(UserPer userPer) {

        boolean isHasPermission = false;

        if (mPrivList != null) {
            for (LoginResult.LoginResultBean.PrivListBean bean : mPrivList) {
                // Exact equality only, with no wildcard handling: an entry with code
                // "videoControl:*" does not satisfy UserPer.VideoControl_Live, whose text is
                // "videoControl:live".
                if (bean.getCode().equals(userPer.toString())) {
                    isHasPermission = true;
                    break;
                }
            }

        }
        return isHasPermission;
    }

    /**
     * Stores the reference as is, without copying.
     */
    public void setUerPerList(ArrayList<LoginResult.LoginResultBean.PrivListBean> priv) {
        this.mPrivList = priv;
    }

    /**
     * Privilege areas; each constant carries the type string that containsUserPermission compares.
     */
    public enum UserPriType {
        CompanyManage("companyManage"), // 企业配置
        AttendanceManage("attendanceManage"), //  考勤管理
        VideoControl("videoControl"), // 视频管理
        CloudStore("cloudStore"), // 云存储
        ZBGL("zbgl"); // 远程督导

        public final String text;

        private UserPriType(final String text) {
            this.text = text;
        }

        /**
         * Returning text instead of the constant name makes the checks compare values such as
         * "companyManage" rather than names such as "CompanyManage".
         */
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * 权限类型
     */
    public enum UserPer {

        // video control 视频管理
        VideoControl_All("videoControl:*"), // 视频管理
        /**
         * Each code is an area prefix and an action separated by a colon, with "*" as the action
         * for the whole-area entries.
         */
        VideoControl_Live("videoControl:live"), // 直 播
        VideoControl_Playback("videoControl:playback"), // 回放
        VideoControl_Message("videoControl:message"), // 消息推送
        VideoControl_VideoDownload("videoControl:videoDownload"), // 视频下载
        VideoControl_PtzControl("videoControl:ptzControl"), // 云台控制
        VideoControl_VoiceTalk("videoControl:voiceTalk"), // 语音对讲

        // video patrol
        VideoPatrol_All("videoPatrol:*"), // 视频巡查

        // resource MANAGE 资源管理
        ResourceManage_All("resourceManage:*"), // 资源管理,
        /**
         * Uses the resourceManageV2 prefix, unlike ResourceManage_All, so it is matched against
         * different codes.
         */
        ResourceManage_OrgManage("resourceManageV2:orgManage"), // 组织管理,
        /**
         * Kept for callers but marked deprecated, together with ResourceManage_RoleManage.
         */
        @Deprecated
        ResourceManage_UserManage("resourceManage:userManage"), // 用户管理（已失效）
        @Deprecated
        ResourceManage_RoleManage("resourceManage:roleManage"), // 角色管理（已失效）
        ResourceManage_DeviceManage("resourceManageV2:deviceManage"), // 设备管理，2.0

        // map MANAGE 地图管理
        MapManager_ALL("mapManage:*"), // 地图管理
        MapManager_Map("mapManage:mapSetting"), // 地图设置

        // face MANAGE 人脸管理
        FaceManage_ALL("faceManage:*"), // 人脸管理
        FaceManager_RECOGNIZATION("faceManage:recognition"), // 人脸识别

        // superviseInspect MANAGE 行为管理
        SuperviseInspect_VideoEvent("superviseInspect:videoEvent"), //视频事件

        FaceManager_LIBRARY("faceManage:library"), // 人脸库

        // customer  Attendance manage 客流管理
        CustomerManage_EnterStoreRecord("customerManage:enterStoreRecord"), // 入店记录
        CustomerManage_ALL("customerManage:*"), // 客流管理

        // Company MANAGE 企业管理
        CompanyManage_ALL("companyManage:*"), // 企业配置
        CompanyManage_userManage("companyManage:userManage"), // 用户管理
        CompanyManage_roleManage("companyManage:roleManage"), // 角色管理

        // package manage 套餐管理
        PackageManage_packageQuery("packageManage:packageQuery"), // 套餐查询

        // ZBGL 进入远程供导
        ZBGL_live("zbgl:live"), // 供导直播

        /**
         * Ends the constant list so that the field and constructor can follow.
         */
        ;

        public final String text;

        private UserPer(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

    }

}
