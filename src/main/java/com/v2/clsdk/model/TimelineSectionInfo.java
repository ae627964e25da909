package com.v2.clsdk.model;

public class TimelineSectionInfo {
}
