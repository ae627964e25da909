// Stand-in for the UMeng share SDK (com.umeng.socialize): no share app is on this machine, so a share ends in onError.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WXWORK
}
