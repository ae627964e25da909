package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * 视频录像时间<br>
 */
@Root(name = "videoRecordTime" ,strict = false)
public class VideoRecordTime extends BaseIntValueObject {

}
