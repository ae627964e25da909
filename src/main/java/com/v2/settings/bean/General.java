/*
 * Holds a large set of optional setting objects, one public field per setting, each typed by a
 * class from this package and tagged with c_2 and required = false, while the class itself carries
 * n_2 with the name general and strict = false. Callers may write a field directly or through its
 * setter, and read it directly or through its getter; both routes reach the same reference, and
 * nothing is validated or copied on the way. A few accessor pairs are aliases over one field:
 * getHDR and getHdr, getLight and getLightControl, getPIRDetection and getPirDetection, and
 * getOfflineSpeechRecongize and getSpeechRecognition, each with matching setters. toString renders
 * only a subset of the fields as one line of name=value pairs.
 */
package com.v2.settings.bean;

import k.l.a.c_2;
import k.l.a.n_2;

/**
 * No constructor is declared, so the implicit no-argument constructor yields an instance whose
 * fields are all null. A field gets a value only through a direct write or a setter call, and
 * stays null otherwise.
 */
@n_2(name = "general",strict = false)
public class General {
  /**
   * The field shares its simple name with its type HDR. getHDR and getHdr both return it, and
   * setHDR and setHdr both overwrite it, so either spelling reaches the same value. It is not part
   * of the toString output.
   */
  @c_2(required = false)
  public HDR HDR;
  /**
   * TimeZone here resolves to the class in this package, not java.util.TimeZone, because no import
   * names another one. Code in this class that wants the JDK type must write it fully qualified.
   */
  @c_2(required = false)
  public TimeZone timeZone;
  @c_2(required = false)
  public MacAddress macAddress;
  @c_2(required = false)
  public DeviceId deviceId;
  @c_2(required = false)
  public WifiNetWork wifiNetWork;
  @c_2(required = false)
  public AntiFlicker antiFlicker;
  /**
   * Besides hdVideo, only dvrPlan and sdkVersion pass an explicit name to c_2. The given names
   * HDVideo, DVRPlan and SDKVersion differ from the field names in letter case, while every other
   * field uses c_2 without a name.
   */
  @c_2(name = "HDVideo", required = false)
  public HDVideo hdVideo;
  @c_2(name = "DVRPlan", required = false)
  public DVRPlan dvrPlan;
  @c_2(required = false)
  public VideoQuality videoQuality;
  @c_2(required = false)
  public CameraImageRotate cameraImageRotate;
  @c_2(required = false)
  public Status status;
  @c_2(required = false)
  public ScheduleTurnOff scheduleTurnOff;
  @c_2(required = false)
  public InfraredLight infraredLight;
  @c_2(required = false)
  public NightVision nightVision;
  @c_2(required = false)
  public StatusLight statusLight;
  @c_2(required = false)
  public CameraSound cameraSound;
  @c_2(required = false)
  public VolumeMute volumeMute;
  @c_2(required = false)
  public ScheduleMute scheduleMute;
  @c_2(required = false)
  public MotionRegions motionRegions;
  @c_2(required = false)
  public MotionSensitivity motionSensitivity;
  @c_2(required = false)
  public SoundSensitivity soundSensitivity;
  @c_2(required = false)
  public NotificationInterval notificationInterval;
  @c_2(required = false)
  public MagicZoom magicZoom;
  @c_2(required = false)
  public Title title;
  @c_2(required = false)
  public Description description;
  @c_2(required = false)
  public RecordTo recordTo;
  /**
   * motionDetection, motionRegions, motionSensitivity and the later motionDetectionSchedules are
   * separate fields. Nothing in this class links them or checks that they agree, so each one is
   * set and read on its own.
   */
  @c_2(required = false)
  public MotionDetection motionDetection;
  @c_2(required = false)
  public SoundDetection soundDetection;
  @c_2(required = false)
  public FaceDetection faceDetection;
  @c_2(required = false)
  public CloudRecord cloudRecord;
  @c_2(required = false)
  public ScheduleCloudRecord scheduleCloudRecord;
  @c_2(required = false)
  public WifiQuality wifiQuality;
  @c_2(required = false)
  public NetworkQuality networkQuality;
  @c_2(required = false)
  public PhoneNotification phoneNotification;
  @c_2(required = false)
  public EmailNotification emailNotification;
  @c_2(required = false)
  public OfflineConfig offlineConfig;
  @c_2(required = false)
  public NightVisionSensitivity nightVisionSensitivity;
  @c_2(required = false)
  public WebSocket webSocket;
  @c_2(required = false)
  public SdCard sdCard;
  @c_2(required = false)
  public AlarmBuzz alarmBuzz;
  @c_2(required = false)
  public ImageType imageType;
  /**
   * This field is given the explicit name SDKVersion in c_2, but its accessors are getSdkVersion
   * and setSdkVersion, which follow the field name rather than that given name.
   */
  @c_2(name = "SDKVersion", required = false)
  public SDKVersion sdkVersion;
  @c_2(required = false)
  public Model model;
  /**
   * Log is this package's own class, found without an import. A single-type import of another
   * class named Log would shadow it, and this field would change type.
   */
  @c_2(required = false)
  public Log log;
  @c_2(required = false)
  public SdcardFeature sdcardFeature;
  @c_2(required = false)
  public SelfDefine selfDefine;
  /**
   * timeOSD and extOSD here, and titleOSD near the end of the class, are three separate fields.
   * Only timeOSD and extOSD appear in toString.
   */
  @c_2(required = false)
  public TimeOSD timeOSD;
  @c_2(required = false)
  public TamperDetection tamperDetection;
  @c_2(required = false)
  public SelfUnreg selfUnreg;
  @c_2(required = false)
  public Reboot reboot;
  @c_2(required = false)
  public P2pthumb p2pthumb;
  @c_2(required = false)
  public ExtOSD extOSD;
  @c_2(required = false)
  public LiveCtrl liveCtrl;
  @c_2(required = false)
  public FisheyeInstallPos fisheyeInstallPos;
  @c_2(required = false)
  public DeviceType deviceType;
  @c_2(required = false)
  public FullDuplexTalk fullDuplexTalk;
  /**
   * hlStatus, hlPeroid and hlFrequency are independent fields, and toString prints them in this
   * order. The spelling hlPeroid carries over into its accessors, getHlPeroid and setHlPeroid.
   */
  @c_2(required = false)
  public HlStatus hlStatus;
  @c_2(required = false)
  public HlPeroid hlPeroid;
  @c_2(required = false)
  public HlFrequency hlFrequency;
  /**
   * The field is called image but holds a ScreenShot. getImage and setImage are its accessors, and
   * toString prints it under the key image.
   */
  @c_2(required = false)
  public ScreenShot image;
  @c_2(required = false)
  public ImageTimingLevel imageTimingLevel;
  /**
   * imageTimingLevels differs from imageTimingLevel only by the trailing s. It is a distinct field
   * of a distinct type, with its own getter and setter.
   */
  @c_2(required = false)
  public ImageTimingLevels imageTimingLevels;
  @c_2(required = false)
  public ImageTimingSchedule imageTimingSchedule;
  @c_2(required = false)
  public MechicalShutter mechicalShutter;
  @c_2(required = false)
  public SoundIDLoc soundIDLoc;
  @c_2(required = false)
  public BootSound bootSound;
  @c_2(required = false)
  public MotionTrackBackTime motionTrackBackTime;
  @c_2(required = false)
  public LocalRecording localRecording;
  @c_2(required = false)
  public ScreenshotWatermark screenshotWatermark;
  @c_2(required = false)
  public VideoRecordTime videoRecordTime;
  /**
   * The field is named light but typed LightControl. getLight and getLightControl both return it,
   * and setLight and setLightControl both assign it, so the two names see one shared value.
   */
  @c_2(required = false)
  public LightControl light;
  @c_2(required = false)
  public RichText richText;
  /**
   * g4NetWork and wifiNetWork are separate fields. Setting one leaves the other as it was, and
   * toString prints both.
   */
  @c_2(required = false)
  public G4NetWork g4NetWork;
  @c_2(required = false)
  public AudioVideo audioVideo;
  /**
   * This field, and PIRStatus and PIRDetection below, carry the same simple names as their types.
   * Inside a method, a bare PIRSensitivity in an expression such as PIRSensitivity.x is read as
   * the field, not the class.
   */
  @c_2(required = false)
  public PIRSensitivity PIRSensitivity;
  @c_2(required = false)
  public PIRStatus PIRStatus;
  @c_2(required = false)
  public BellRing bellRing;
  @c_2(required = false)
  public RecordModel recordModel;
  /**
   * peopleDetectionNotify and peopleDetection are independent fields with separate accessors.
   * Writing one does not touch the other.
   */
  @c_2(required = false)
  public PeopleDetectionNotify peopleDetectionNotify;
  @c_2(required = false)
  public PeopleDetection peopleDetection;
  @c_2(required = false)
  public RecordTime recordTime;
  @c_2(required = false)
  public TalkVolume talkVolume;
  @c_2(required = false)
  public MotionTrack motionTrack;
  @c_2(required = false)
  public MotionTrackSensitivity motionTrackSensitivity;
  /**
   * soundIDLocDuration and soundIDLocVolume sit beside the earlier soundIDLoc as three separate
   * fields. toString prints all three, each under its own key.
   */
  @c_2(required = false)
  public SoundIDLocDuration soundIDLocDuration;
  @c_2(required = false)
  public SoundIDLocVolume soundIDLocVolume;
  @c_2(required = false)
  public IdLocBackTime idLocBackTime;
  @c_2(required = false)
  public AutoTracking autoTracking;
  @c_2(required = false)
  public Andlink andlink;
  @c_2(required = false)
  public ViewTimeline viewTimeline;
  /**
   * Shared by two accessor spellings: getPIRDetection and getPirDetection return it, and
   * setPIRDetection and setPirDetection assign it. A value written through one spelling is read
   * back through the other.
   */
  @c_2(required = false)
  public PIRDetection PIRDetection;
  @c_2(required = false)
  public DeviceLensPTZ deviceLensPTZ;
  @c_2(required = false)
  public LightIntensity lightIntensity;
  @c_2(required = false)
  public AcoustoOptic acoustoOptic;
  /**
   * acoustoOpticAlarmDur and acoustoOpticAlarmFeature are absent from toString, unlike
   * acoustoOptic, so their values never show in that text.
   */
  @c_2(required = false)
  public AcoustoOpticAlarmDur acoustoOpticAlarmDur;
  @c_2(required = false)
  public AcoustoOpticAlarmFeature acoustoOpticAlarmFeature;
  @c_2(required = false)
  public OpticalZoom opticalZoom;
  @c_2(required = false)
  public PTZPano ptzPano;
  @c_2(required = false)
  public AutoCruise autoCruise;
  /**
   * getOfflineSpeechRecongize and getSpeechRecognition both return this field, and
   * setOfflineSpeechRecongize and setSpeechRecognition both assign it. Whichever setter ran last
   * decides what both getters return.
   */
  @c_2(required = false)
  public OfflineSpeechRecongize offlineSpeechRecongize;
  @c_2(required = false)
  public CameraFocus cameraFocus;
  @c_2(required = false)
  public NoPtzPreset noPtzPreset;
  @c_2(required = false)
  public ZoomRatio zoomRatio;
  @c_2(required = false)
  public BinoCam binoCam;
  @c_2(required = false)
  public BinoParam binoParam;
  /**
   * The type is spelled SDCardRecordDuration, but the field and its accessors,
   * getSdCardRecordDuration and setSdCardRecordDuration, use the sdCard casing.
   */
  @c_2(required = false)
  public SDCardRecordDuration sdCardRecordDuration;

  /**
   * ptz, mic and speaker are the last three entries that toString renders. No field declared after
   * speaker appears in that text.
   */
  @c_2(required = false)
  public Ptz ptz;
  @c_2(required = false)
  public Mic mic;
  @c_2(required = false)
  public Speaker speaker;

  /**
   * The fields from here through personStatus have getters and setters like the rest, but toString
   * leaves them out, so its text shows none of their values.
   */
  @c_2(required = false)
  public FaceRecognitionArgs faceRecognitionArgs;
  @c_2(required = false)
  public ForceDestroyAlert forceDestroyAlert;
  /**
   * cruiseMode, cruiseSchedules, cruiseInterval, cruiseSpeed and cruisePoint are independent
   * fields. This class neither ties them together nor checks that they are consistent.
   */
  @c_2(required = false)
  public CruiseMode cruiseMode;
  @c_2(required = false)
  public MotionDetectionSchedules motionDetectionSchedules;
  @c_2(required = false)
  public PrivacyRegion privacyRegion;
  @c_2(required = false)
  public CruiseSchedules cruiseSchedules;
  @c_2(required = false)
  public CruiseInterval cruiseInterval;
  @c_2(required = false)
  public CruiseSpeed cruiseSpeed;
  @c_2(required = false)
  public CruisePoint cruisePoint;
  /**
   * personRegion, personDirection, personSchedules and personStatus are separate fields. Any one
   * may be set while the others stay null.
   */
  @c_2(required = false)
  public PersonRegion personRegion;
  @c_2(required = false)
  public PersonDirection personDirection;
  @c_2(required = false)
  public PersonSchedules personSchedules;
  @c_2(required = false)
  public PersonStatus personStatus;
  /**
   * videoAdjustData and videoAdjust are separate fields with separate accessors. Setting one
   * leaves the other unchanged, and neither appears in toString.
   */
  @c_2(required = false) public VideoAdjustData videoAdjustData;
  @c_2(required = false)
  public VideoAdjust videoAdjust;

  /**
   * Every getter below returns the stored reference itself, or null if the field was never set.
   * None builds a default or makes a copy, so changes made through the returned object are shared
   * with this General.
   */
  public AcoustoOptic getAcoustoOptic() {
    return acoustoOptic;
  }

  public AcoustoOpticAlarmDur getAcoustoOpticAlarmDur() {
    return acoustoOpticAlarmDur;
  }

  public AcoustoOpticAlarmFeature getAcoustoOpticAlarmFeature() {
    return acoustoOpticAlarmFeature;
  }

  public AlarmBuzz getAlarmBuzz() {
    return alarmBuzz;
  }

  public Andlink getAndlink() {
    return andlink;
  }

  public AntiFlicker getAntiFlicker() {
    return antiFlicker;
  }

  public AudioVideo getAudioVideo() {
    return audioVideo;
  }

  public AutoCruise getAutoCruise() {
    return autoCruise;
  }

  public AutoTracking getAutoTracking() {
    return autoTracking;
  }

  public BellRing getBellRing() {
    return bellRing;
  }

  public BinoCam getBinoCam() {
    return binoCam;
  }

  public BinoParam getBinoParam() {
    return binoParam;
  }

  public BootSound getBootSound() {
    return bootSound;
  }

  public CameraFocus getCameraFocus() {
    return cameraFocus;
  }

  public CameraImageRotate getCameraImageRotate() {
    return cameraImageRotate;
  }

  public CameraSound getCameraSound() {
    return cameraSound;
  }

  public CloudRecord getCloudRecord() {
    return cloudRecord;
  }

  public CruiseInterval getCruiseInterval() {
    return cruiseInterval;
  }

  public CruiseMode getCruiseMode() {
    return cruiseMode;
  }

  public CruisePoint getCruisePoint() {
    return cruisePoint;
  }

  public CruiseSchedules getCruiseSchedules() {
    return cruiseSchedules;
  }

  public CruiseSpeed getCruiseSpeed() {
    return cruiseSpeed;
  }

  public Description getDescription() {
    return description;
  }

  public DeviceId getDeviceId() {
    return deviceId;
  }

  public DeviceLensPTZ getDeviceLensPTZ() {
    return deviceLensPTZ;
  }

  public DeviceType getDeviceType() {
    return deviceType;
  }

  public DVRPlan getDvrPlan() {
    return dvrPlan;
  }

  public EmailNotification getEmailNotification() {
    return emailNotification;
  }

  public ExtOSD getExtOSD() {
    return extOSD;
  }

  public FaceDetection getFaceDetection() {
    return faceDetection;
  }

  public FaceRecognitionArgs getFaceRecognitionArgs() {
    return faceRecognitionArgs;
  }

  public FisheyeInstallPos getFisheyeInstallPos() {
    return fisheyeInstallPos;
  }

  public ForceDestroyAlert getForceDestroyAlert() {
    return forceDestroyAlert;
  }

  public FullDuplexTalk getFullDuplexTalk() {
    return fullDuplexTalk;
  }

  public G4NetWork getG4NetWork() {
    return g4NetWork;
  }

  /**
   * Returns the HDR field, the same one getHdr returns. The fully qualified return type names the
   * class that the field is declared with, since the field and its type share the simple name HDR.
   */
  public com.v2.settings.bean.HDR getHDR() {
    return HDR;
  }

  public HDVideo getHdVideo() {
    return hdVideo;
  }

  /**
   * Alias of getHDR that reads the same field, for callers using the Hdr spelling.
   */
  public com.v2.settings.bean.HDR getHdr() {
    return HDR;
  }

  public HlFrequency getHlFrequency() {
    return hlFrequency;
  }

  public HlPeroid getHlPeroid() {
    return hlPeroid;
  }

  public HlStatus getHlStatus() {
    return hlStatus;
  }

  public IdLocBackTime getIdLocBackTime() {
    return idLocBackTime;
  }

  public ScreenShot getImage() {
    return image;
  }

  public ImageTimingLevel getImageTimingLevel() {
    return imageTimingLevel;
  }

  public ImageTimingLevels getImageTimingLevels() {
    return imageTimingLevels;
  }

  public ImageTimingSchedule getImageTimingSchedule() {
    return imageTimingSchedule;
  }

  public ImageType getImageType() {
    return imageType;
  }

  public InfraredLight getInfraredLight() {
    return infraredLight;
  }

  /**
   * Reads the same field as getLightControl. Both return the LightControl stored in light.
   */
  public LightControl getLight() {
    return light;
  }

  /**
   * Alias of getLight that returns the same LightControl reference.
   */
  public LightControl getLightControl() {
    return light;
  }

  public LightIntensity getLightIntensity() {
    return lightIntensity;
  }

  public LiveCtrl getLiveCtrl() {
    return liveCtrl;
  }

  /**
   * localPlaybackMode is declared near the end of the class. A method may read a field declared
   * after it, so this getter compiles regardless of where the field sits.
   */
  public LocalPlaybackMode getLocalPlaybackMode() {
    return localPlaybackMode;
  }

  public LocalRecording getLocalRecording() {
    return localRecording;
  }

  public Log getLog() {
    return log;
  }

  /**
   * lowPowerMode, like localPlaybackMode, is declared after the setters and is not rendered by
   * toString.
   */
  public LowPowerMode getLowPowerMode() {
    return lowPowerMode;
  }

  public MacAddress getMacAddress() {
    return macAddress;
  }

  public MagicZoom getMagicZoom() {
    return magicZoom;
  }

  public MechicalShutter getMechicalShutter() {
    return mechicalShutter;
  }

  public Mic getMic() {
    return mic;
  }

  public Model getModel() {
    return model;
  }

  public MotionDetection getMotionDetection() {
    return motionDetection;
  }

  public MotionDetectionSchedules getMotionDetectionSchedules() {
    return motionDetectionSchedules;
  }

  public MotionRegions getMotionRegions() {
    return motionRegions;
  }

  public MotionSensitivity getMotionSensitivity() {
    return motionSensitivity;
  }

  public MotionTrack getMotionTrack() {
    return motionTrack;
  }

  public MotionTrackBackTime getMotionTrackBackTime() {
    return motionTrackBackTime;
  }

  public MotionTrackSensitivity getMotionTrackSensitivity() {
    return motionTrackSensitivity;
  }

  public NetworkQuality getNetworkQuality() {
    return networkQuality;
  }

  public NightVision getNightVision() {
    return nightVision;
  }

  public NightVisionSensitivity getNightVisionSensitivity() {
    return nightVisionSensitivity;
  }

  public NoPtzPreset getNoPtzPreset() {
    return noPtzPreset;
  }

  public NotificationInterval getNotificationInterval() {
    return notificationInterval;
  }

  public OfflineConfig getOfflineConfig() {
    return offlineConfig;
  }

  public OfflineSpeechRecongize getOfflineSpeechRecongize() {
    return offlineSpeechRecongize;
  }

  public OpticalZoom getOpticalZoom() {
    return opticalZoom;
  }

  public P2pthumb getP2pthumb() {
    return p2pthumb;
  }

  /**
   * Returns PIRDetection, the same field getPirDetection returns. The qualified return type names
   * the class that the field of the same simple name holds.
   */
  public com.v2.settings.bean.PIRDetection getPIRDetection() {
    return PIRDetection;
  }

  /**
   * The qualified return type names the class PIRSensitivity, which the field of the same simple
   * name also uses.
   */
  public com.v2.settings.bean.PIRSensitivity getPIRSensitivity() {
    return PIRSensitivity;
  }

  /**
   * Uses the simple type name PIRStatus, which resolves to the class because a return type
   * position only accepts a type, even though a field has the same name.
   */
  public PIRStatus getPIRStatus() {
    return PIRStatus;
  }

  public PeopleDetection getPeopleDetection() {
    return peopleDetection;
  }

  public PeopleDetectionNotify getPeopleDetectionNotify() {
    return peopleDetectionNotify;
  }

  public PersonDirection getPersonDirection() {
    return personDirection;
  }

  public PersonRegion getPersonRegion() {
    return personRegion;
  }

  public PersonSchedules getPersonSchedules() {
    return personSchedules;
  }

  public PersonStatus getPersonStatus() {
    return personStatus;
  }

  public PhoneNotification getPhoneNotification() {
    return phoneNotification;
  }

  /**
   * Alias of getPIRDetection that reads the same PIRDetection field.
   */
  public com.v2.settings.bean.PIRDetection getPirDetection() {
    return PIRDetection;
  }

  public PrivacyRegion getPrivacyRegion() {
    return privacyRegion;
  }

  public Ptz getPtz() {
    return ptz;
  }

  public PTZPano getPtzPano() {
    return ptzPano;
  }

  public Reboot getReboot() {
    return reboot;
  }

  public RecordModel getRecordModel() {
    return recordModel;
  }

  public RecordTime getRecordTime() {
    return recordTime;
  }

  public RecordTo getRecordTo() {
    return recordTo;
  }

  public RichText getRichText() {
    return richText;
  }

  public ScheduleCloudRecord getScheduleCloudRecord() {
    return scheduleCloudRecord;
  }

  public ScheduleMute getScheduleMute() {
    return scheduleMute;
  }

  public ScheduleTurnOff getScheduleTurnOff() {
    return scheduleTurnOff;
  }

  public ScreenshotWatermark getScreenshotWatermark() {
    return screenshotWatermark;
  }

  public SdCard getSdCard() {
    return sdCard;
  }

  public SDCardRecordDuration getSdCardRecordDuration() {
    return sdCardRecordDuration;
  }

  public SdcardFeature getSdcardFeature() {
    return sdcardFeature;
  }

  public SDKVersion getSdkVersion() {
    return sdkVersion;
  }

  public SelfDefine getSelfDefine() {
    return selfDefine;
  }

  public SelfUnreg getSelfUnreg() {
    return selfUnreg;
  }

  public SoundDetection getSoundDetection() {
    return soundDetection;
  }

  public SoundIDLoc getSoundIDLoc() {
    return soundIDLoc;
  }

  public SoundIDLocDuration getSoundIDLocDuration() {
    return soundIDLocDuration;
  }

  public SoundIDLocVolume getSoundIDLocVolume() {
    return soundIDLocVolume;
  }

  public SoundSensitivity getSoundSensitivity() {
    return soundSensitivity;
  }

  public Speaker getSpeaker() {
    return speaker;
  }

  /**
   * Returns offlineSpeechRecongize, the same field as getOfflineSpeechRecongize, so the two names
   * give one value.
   */
  public OfflineSpeechRecongize getSpeechRecognition() {
    return offlineSpeechRecongize;
  }

  public Status getStatus() {
    return status;
  }

  public StatusLight getStatusLight() {
    return statusLight;
  }

  /**
   * Reads subStatusLight, which is separate from statusLight; setting one does not affect the
   * other. The field is declared at the end of the class and is left out of toString.
   */
  public SubStatusLight getSubStatusLight() {
    return subStatusLight;
  }

  public TalkVolume getTalkVolume() {
    return talkVolume;
  }

  public TamperDetection getTamperDetection() {
    return tamperDetection;
  }

  public TimeOSD getTimeOSD() {
    return timeOSD;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }

  public Title getTitle() {
    return title;
  }

  /**
   * titleOSD is independent of title. Each has its own accessors, and only title appears in
   * toString.
   */
  public TitleOSD getTitleOSD() {
    return titleOSD;
  }

  public VideoAdjust getVideoAdjust() {
    return videoAdjust;
  }

  public VideoAdjustData getVideoAdjustData() {
    return videoAdjustData;
  }

  public VideoQuality getVideoQuality() {
    return videoQuality;
  }

  /**
   * videoRecord and videoRecordTime are separate fields. Only videoRecordTime appears in toString.
   */
  public VideoRecord getVideoRecord() {
    return videoRecord;
  }

  public VideoRecordTime getVideoRecordTime() {
    return videoRecordTime;
  }

  public ViewTimeline getViewTimeline() {
    return viewTimeline;
  }

  public VolumeMute getVolumeMute() {
    return volumeMute;
  }

  public WebSocket getWebSocket() {
    return webSocket;
  }

  public WifiNetWork getWifiNetWork() {
    return wifiNetWork;
  }

  public WifiQuality getWifiQuality() {
    return wifiQuality;
  }

  public ZoomRatio getZoomRatio() {
    return zoomRatio;
  }

  /**
   * Each setter below assigns its argument directly, with no null check, copy or range check.
   * Passing null empties the field, and the caller keeps a shared reference to the stored object.
   */
  public void setAcoustoOptic(AcoustoOptic acoustoOptic) {
    this.acoustoOptic = acoustoOptic;
  }

  public void setAcoustoOpticAlarmDur(AcoustoOpticAlarmDur acoustoOpticAlarmDur) {
    this.acoustoOpticAlarmDur = acoustoOpticAlarmDur;
  }

  public void setAcoustoOpticAlarmFeature(AcoustoOpticAlarmFeature acoustoOpticAlarmFeature) {
    this.acoustoOpticAlarmFeature = acoustoOpticAlarmFeature;
  }

  public void setAlarmBuzz(AlarmBuzz alarmBuzz) {
    this.alarmBuzz = alarmBuzz;
  }

  public void setAndlink(Andlink andlink) {
    this.andlink = andlink;
  }

  public void setAntiFlicker(AntiFlicker antiFlicker) {
    this.antiFlicker = antiFlicker;
  }

  public void setAudioVideo(AudioVideo audioVideo) {
    this.audioVideo = audioVideo;
  }

  public void setAutoCruise(AutoCruise autoCruise) {
    this.autoCruise = autoCruise;
  }

  public void setAutoTracking(AutoTracking autoTracking) {
    this.autoTracking = autoTracking;
  }

  public void setBellRing(BellRing bellRing) {
    this.bellRing = bellRing;
  }

  public void setBinoCam(BinoCam binoCam) {
    this.binoCam = binoCam;
  }

  public void setBinoParam(BinoParam binoParam) {
    this.binoParam = binoParam;
  }

  public void setBootSound(BootSound bootSound) {
    this.bootSound = bootSound;
  }

  public void setCameraFocus(CameraFocus cameraFocus) {
    this.cameraFocus = cameraFocus;
  }

  public void setCameraImageRotate(CameraImageRotate cameraImageRotate) {
    this.cameraImageRotate = cameraImageRotate;
  }

  public void setCameraSound(CameraSound cameraSound) {
    this.cameraSound = cameraSound;
  }

  public void setCloudRecord(CloudRecord cloudRecord) {
    this.cloudRecord = cloudRecord;
  }

  public void setCruiseInterval(CruiseInterval cruiseInterval) {
    this.cruiseInterval = cruiseInterval;
  }

  public void setCruiseMode(CruiseMode cruiseMode) {
    this.cruiseMode = cruiseMode;
  }

  public void setCruisePoint(CruisePoint cruisePoint) {
    this.cruisePoint = cruisePoint;
  }

  public void setCruiseSchedules(CruiseSchedules cruiseSchedules) {
    this.cruiseSchedules = cruiseSchedules;
  }

  public void setCruiseSpeed(CruiseSpeed cruiseSpeed) {
    this.cruiseSpeed = cruiseSpeed;
  }

  public void setDescription(Description description) {
    this.description = description;
  }

  public void setDeviceId(DeviceId deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceLensPTZ(DeviceLensPTZ deviceLensPTZ) {
    this.deviceLensPTZ = deviceLensPTZ;
  }

  public void setDeviceType(DeviceType deviceType) {
    this.deviceType = deviceType;
  }

  public void setDvrPlan(DVRPlan dvrPlan) {
    this.dvrPlan = dvrPlan;
  }

  public void setEmailNotification(EmailNotification emailNotification) {
    this.emailNotification = emailNotification;
  }

  public void setExtOSD(ExtOSD extOSD) {
    this.extOSD = extOSD;
  }

  public void setFaceDetection(FaceDetection faceDetection) {
    this.faceDetection = faceDetection;
  }

  public void setFaceRecognitionArgs(FaceRecognitionArgs faceRecognitionArgs) {
    this.faceRecognitionArgs = faceRecognitionArgs;
  }

  public void setFisheyeInstallPos(FisheyeInstallPos fisheyeInstallPos) {
    this.fisheyeInstallPos = fisheyeInstallPos;
  }

  public void setForceDestroyAlert(ForceDestroyAlert forceDestroyAlert) {
    this.forceDestroyAlert = forceDestroyAlert;
  }

  public void setFullDuplexTalk(FullDuplexTalk fullDuplexTalk) {
    this.fullDuplexTalk = fullDuplexTalk;
  }

  public void setG4NetWork(G4NetWork g4NetWork) {
    this.g4NetWork = g4NetWork;
  }

  /**
   * setHDR and setHdr both write the single HDR field. Whichever runs last decides the value that
   * both getHDR and getHdr return.
   */
  public void setHDR(com.v2.settings.bean.HDR HDR) {
    this.HDR = HDR;
  }

  public void setHdVideo(HDVideo hdVideo) {
    this.hdVideo = hdVideo;
  }

  /**
   * Alias of setHDR that writes the same HDR field.
   */
  public void setHdr(com.v2.settings.bean.HDR HDR) {
    this.HDR = HDR;
  }

  public void setHlFrequency(HlFrequency hlFrequency) {
    this.hlFrequency = hlFrequency;
  }

  public void setHlPeroid(HlPeroid hlPeroid) {
    this.hlPeroid = hlPeroid;
  }

  public void setHlStatus(HlStatus hlStatus) {
    this.hlStatus = hlStatus;
  }

  public void setIdLocBackTime(IdLocBackTime idLocBackTime) {
    this.idLocBackTime = idLocBackTime;
  }

  /**
   * Accepts a ScreenShot even though the setter is named after the image field, and stores it in
   * that field.
   */
  public void setImage(ScreenShot image) {
    this.image = image;
  }

  public void setImageTimingLevel(ImageTimingLevel imageTimingLevel) {
    this.imageTimingLevel = imageTimingLevel;
  }

  public void setImageTimingLevels(ImageTimingLevels imageTimingLevels) {
    this.imageTimingLevels = imageTimingLevels;
  }

  public void setImageTimingSchedule(ImageTimingSchedule imageTimingSchedule) {
    this.imageTimingSchedule = imageTimingSchedule;
  }

  public void setImageType(ImageType imageType) {
    this.imageType = imageType;
  }

  public void setInfraredLight(InfraredLight infraredLight) {
    this.infraredLight = infraredLight;
  }

  /**
   * setLight and setLightControl assign the same field. For example, setLight(a) followed by
   * setLightControl(b) leaves getLight and getLightControl both returning b.
   */
  public void setLight(LightControl light) {
    this.light = light;
  }

  /**
   * Alias of setLight; the parameter is also named light and is written to the same field.
   */
  public void setLightControl(LightControl light) {
    this.light = light;
  }

  public void setLightIntensity(LightIntensity lightIntensity) {
    this.lightIntensity = lightIntensity;
  }

  public void setLiveCtrl(LiveCtrl liveCtrl) {
    this.liveCtrl = liveCtrl;
  }

  /**
   * Writes localPlaybackMode, one of the fields declared at the end of the class. Its value is not
   * shown by toString.
   */
  public void setLocalPlaybackMode(LocalPlaybackMode localPlaybackMode) {
    this.localPlaybackMode = localPlaybackMode;
  }

  public void setLocalRecording(LocalRecording localRecording) {
    this.localRecording = localRecording;
  }

  public void setLog(Log log) {
    this.log = log;
  }

  public void setLowPowerMode(LowPowerMode lowPowerMode) {
    this.lowPowerMode = lowPowerMode;
  }

  public void setMacAddress(MacAddress macAddress) {
    this.macAddress = macAddress;
  }

  public void setMagicZoom(MagicZoom magicZoom) {
    this.magicZoom = magicZoom;
  }

  public void setMechicalShutter(MechicalShutter mechicalShutter) {
    this.mechicalShutter = mechicalShutter;
  }

  public void setMic(Mic mic) {
    this.mic = mic;
  }

  public void setModel(Model model) {
    this.model = model;
  }

  public void setMotionDetection(MotionDetection motionDetection) {
    this.motionDetection = motionDetection;
  }

  public void setMotionDetectionSchedules(MotionDetectionSchedules motionDetectionSchedules) {
    this.motionDetectionSchedules = motionDetectionSchedules;
  }

  public void setMotionRegions(MotionRegions motionRegions) {
    this.motionRegions = motionRegions;
  }

  public void setMotionSensitivity(MotionSensitivity motionSensitivity) {
    this.motionSensitivity = motionSensitivity;
  }

  public void setMotionTrack(MotionTrack motionTrack) {
    this.motionTrack = motionTrack;
  }

  public void setMotionTrackBackTime(MotionTrackBackTime motionTrackBackTime) {
    this.motionTrackBackTime = motionTrackBackTime;
  }

  public void setMotionTrackSensitivity(MotionTrackSensitivity motionTrackSensitivity) {
    this.motionTrackSensitivity = motionTrackSensitivity;
  }

  public void setNetworkQuality(NetworkQuality networkQuality) {
    this.networkQuality = networkQuality;
  }

  public void setNightVision(NightVision nightVision) {
    this.nightVision = nightVision;
  }

  public void setNightVisionSensitivity(NightVisionSensitivity nightVisionSensitivity) {
    this.nightVisionSensitivity = nightVisionSensitivity;
  }

  public void setNoPtzPreset(NoPtzPreset noPtzPreset) {
    this.noPtzPreset = noPtzPreset;
  }

  public void setNotificationInterval(NotificationInterval notificationInterval) {
    this.notificationInterval = notificationInterval;
  }

  public void setOfflineConfig(OfflineConfig offlineConfig) {
    this.offlineConfig = offlineConfig;
  }

  public void setOfflineSpeechRecongize(OfflineSpeechRecongize offlineSpeechRecongize) {
    this.offlineSpeechRecongize = offlineSpeechRecongize;
  }

  public void setOpticalZoom(OpticalZoom opticalZoom) {
    this.opticalZoom = opticalZoom;
  }

  public void setP2pthumb(P2pthumb p2pthumb) {
    this.p2pthumb = p2pthumb;
  }

  /**
   * The parameter PIRDetection shadows the field of the same name, so this. is what makes the
   * assignment reach the field. Without it the parameter would be assigned to itself and the field
   * would stay unchanged.
   */
  public void setPIRDetection(PIRDetection PIRDetection) {
    this.PIRDetection = PIRDetection;
  }

  /**
   * Same shadowing as setPIRDetection. this.PIRSensitivity names the field, and the bare name
   * names the parameter.
   */
  public void setPIRSensitivity(PIRSensitivity PIRSensitivity) {
    this.PIRSensitivity = PIRSensitivity;
  }

  /**
   * The parameter shadows the PIRStatus field, and this. selects the field as the target of the
   * assignment.
   */
  public void setPIRStatus(PIRStatus PIRStatus) {
    this.PIRStatus = PIRStatus;
  }

  public void setPeopleDetection(PeopleDetection peopleDetection) {
    this.peopleDetection = peopleDetection;
  }

  public void setPeopleDetectionNotify(PeopleDetectionNotify peopleDetectionNotify) {
    this.peopleDetectionNotify = peopleDetectionNotify;
  }

  public void setPersonDirection(PersonDirection personDirection) {
    this.personDirection = personDirection;
  }

  public void setPersonRegion(PersonRegion personRegion) {
    this.personRegion = personRegion;
  }

  public void setPersonSchedules(PersonSchedules personSchedules) {
    this.personSchedules = personSchedules;
  }

  public void setPersonStatus(PersonStatus personStatus) {
    this.personStatus = personStatus;
  }

  public void setPhoneNotification(PhoneNotification phoneNotification) {
    this.phoneNotification = phoneNotification;
  }

  /**
   * The parameter is named pirDetection, so nothing is shadowed. It writes the same field as
   * setPIRDetection.
   */
  public void setPirDetection(PIRDetection pirDetection) {
    this.PIRDetection = pirDetection;
  }

  public void setPrivacyRegion(PrivacyRegion privacyRegion) {
    this.privacyRegion = privacyRegion;
  }

  public void setPtz(Ptz ptz) {
    this.ptz = ptz;
  }

  public void setPtzPano(PTZPano ptzPano) {
    this.ptzPano = ptzPano;
  }

  public void setReboot(Reboot reboot) {
    this.reboot = reboot;
  }

  public void setRecordModel(RecordModel recordModel) {
    this.recordModel = recordModel;
  }

  public void setRecordTime(RecordTime recordTime) {
    this.recordTime = recordTime;
  }

  public void setRecordTo(RecordTo recordTo) {
    this.recordTo = recordTo;
  }

  public void setRichText(RichText richText) {
    this.richText = richText;
  }

  public void setScheduleCloudRecord(ScheduleCloudRecord scheduleCloudRecord) {
    this.scheduleCloudRecord = scheduleCloudRecord;
  }

  public void setScheduleMute(ScheduleMute scheduleMute) {
    this.scheduleMute = scheduleMute;
  }

  public void setScheduleTurnOff(ScheduleTurnOff scheduleTurnOff) {
    this.scheduleTurnOff = scheduleTurnOff;
  }

  public void setScreenshotWatermark(ScreenshotWatermark screenshotWatermark) {
    this.screenshotWatermark = screenshotWatermark;
  }

  public void setSdCard(SdCard sdCard) {
    this.sdCard = sdCard;
  }

  public void setSdCardRecordDuration(SDCardRecordDuration sdCardRecordDuration) {
    this.sdCardRecordDuration = sdCardRecordDuration;
  }

  public void setSdcardFeature(SdcardFeature sdcardFeature) {
    this.sdcardFeature = sdcardFeature;
  }

  public void setSdkVersion(SDKVersion sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setSelfDefine(SelfDefine selfDefine) {
    this.selfDefine = selfDefine;
  }

  public void setSelfUnreg(SelfUnreg selfUnreg) {
    this.selfUnreg = selfUnreg;
  }

  public void setSoundDetection(SoundDetection soundDetection) {
    this.soundDetection = soundDetection;
  }

  public void setSoundIDLoc(SoundIDLoc soundIDLoc) {
    this.soundIDLoc = soundIDLoc;
  }

  public void setSoundIDLocDuration(SoundIDLocDuration soundIDLocDuration) {
    this.soundIDLocDuration = soundIDLocDuration;
  }

  public void setSoundIDLocVolume(SoundIDLocVolume soundIDLocVolume) {
    this.soundIDLocVolume = soundIDLocVolume;
  }

  public void setSoundSensitivity(SoundSensitivity soundSensitivity) {
    this.soundSensitivity = soundSensitivity;
  }

  public void setSpeaker(Speaker speaker) {
    this.speaker = speaker;
  }

  /**
   * Writes offlineSpeechRecongize, the same field setOfflineSpeechRecongize writes. The last call
   * of either setter decides what both getters return.
   */
  public void setSpeechRecognition(OfflineSpeechRecongize offlineSpeechRecongize) {
    this.offlineSpeechRecongize = offlineSpeechRecongize;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public void setStatusLight(StatusLight statusLight) {
    this.statusLight = statusLight;
  }

  /**
   * Writes subStatusLight only; statusLight, set through setStatusLight, is kept as it was.
   */
  public void setSubStatusLight(SubStatusLight subStatusLight) {
    this.subStatusLight = subStatusLight;
  }

  public void setTalkVolume(TalkVolume talkVolume) {
    this.talkVolume = talkVolume;
  }

  public void setTamperDetection(TamperDetection tamperDetection) {
    this.tamperDetection = tamperDetection;
  }

  public void setTimeOSD(TimeOSD timeOSD) {
    this.timeOSD = timeOSD;
  }

  public void setTimeZone(TimeZone timeZone) {
    this.timeZone = timeZone;
  }

  public void setTitle(Title title) {
    this.title = title;
  }

  /**
   * Writes titleOSD only; title, set through setTitle, is unaffected.
   */
  public void setTitleOSD(TitleOSD titleOSD) {
    this.titleOSD = titleOSD;
  }

  public void setVideoAdjust(VideoAdjust videoAdjust) {
    this.videoAdjust = videoAdjust;
  }

  public void setVideoAdjustData(VideoAdjustData videoAdjustData) {
    this.videoAdjustData = videoAdjustData;
  }

  public void setVideoQuality(VideoQuality videoQuality) {
    this.videoQuality = videoQuality;
  }

  /**
   * Writes videoRecord, which is separate from videoRecordTime and is not part of toString.
   */
  public void setVideoRecord(VideoRecord videoRecord) {
    this.videoRecord = videoRecord;
  }

  public void setVideoRecordTime(VideoRecordTime videoRecordTime) {
    this.videoRecordTime = videoRecordTime;
  }

  public void setViewTimeline(ViewTimeline viewTimeline) {
    this.viewTimeline = viewTimeline;
  }

  public void setVolumeMute(VolumeMute volumeMute) {
    this.volumeMute = volumeMute;
  }

  public void setWebSocket(WebSocket webSocket) {
    this.webSocket = webSocket;
  }

  public void setWifiNetWork(WifiNetWork wifiNetWork) {
    this.wifiNetWork = wifiNetWork;
  }

  public void setWifiQuality(WifiQuality wifiQuality) {
    this.wifiQuality = wifiQuality;
  }

  public void setZoomRatio(ZoomRatio zoomRatio) {
    this.zoomRatio = zoomRatio;
  }

  /**
   * These five fields are declared after the methods. Declaration order does not affect how the
   * accessors reach them, but toString includes none of the five.
   */
  @c_2(required = false)
  public VideoRecord videoRecord;
  @c_2(required = false)
  public LocalPlaybackMode localPlaybackMode;
  @c_2(required = false)
  public LowPowerMode lowPowerMode;
  @c_2(required = false)
  public SubStatusLight subStatusLight;
  @c_2(required = false)
  public TitleOSD titleOSD;


  /**
   * Builds one line that starts with General{ and lists name=value pairs in declaration order,
   * from timeZone to speaker. Each value comes from string concatenation, so a null field prints
   * as null and a set field prints what its own toString returns. For example, with only timeZone
   * set, the text begins with General{timeZone= followed by that value, then macAddress=null, and
   * null continues for every other listed field.
   */
  @Override
  public String toString() {
    // The chain leaves out HDR, acoustoOpticAlarmDur, acoustoOpticAlarmFeature and every field
    // declared after speaker, including the five at the end of the class. Although HDR is declared
    // first, the text therefore starts at timeZone. A new field shows up here only if it is also
    // added to this chain.
    return "General{" +
        "timeZone=" + timeZone +
        ", macAddress=" + macAddress +
        ", deviceId=" + deviceId +
        ", wifiNetWork=" + wifiNetWork +
        ", antiFlicker=" + antiFlicker +
        ", hdVideo=" + hdVideo +
        ", dvrPlan=" + dvrPlan +
        ", videoQuality=" + videoQuality +
        ", cameraImageRotate=" + cameraImageRotate +
        ", status=" + status +
        ", scheduleTurnOff=" + scheduleTurnOff +
        ", infraredLight=" + infraredLight +
        ", nightVision=" + nightVision +
        ", statusLight=" + statusLight +
        ", cameraSound=" + cameraSound +
        ", volumeMute=" + volumeMute +
        ", scheduleMute=" + scheduleMute +
        ", motionRegions=" + motionRegions +
        ", motionSensitivity=" + motionSensitivity +
        ", soundSensitivity=" + soundSensitivity +
        ", notificationInterval=" + notificationInterval +
        ", magicZoom=" + magicZoom +
        ", title=" + title +
        ", description=" + description +
        ", recordTo=" + recordTo +
        ", motionDetection=" + motionDetection +
        ", soundDetection=" + soundDetection +
        ", faceDetection=" + faceDetection +
        ", cloudRecord=" + cloudRecord +
        ", scheduleCloudRecord=" + scheduleCloudRecord +
        ", wifiQuality=" + wifiQuality +
        ", networkQuality=" + networkQuality +
        ", phoneNotification=" + phoneNotification +
        ", emailNotification=" + emailNotification +
        ", offlineConfig=" + offlineConfig +
        ", nightVisionSensitivity=" + nightVisionSensitivity +
        ", webSocket=" + webSocket +
        ", sdCard=" + sdCard +
        ", alarmBuzz=" + alarmBuzz +
        ", imageType=" + imageType +
        ", sdkVersion=" + sdkVersion +
        ", model=" + model +
        ", log=" + log +
        ", sdcardFeature=" + sdcardFeature +
        ", selfDefine=" + selfDefine +
        ", timeOSD=" + timeOSD +
        ", tamperDetection=" + tamperDetection +
        ", selfUnreg=" + selfUnreg +
        ", reboot=" + reboot +
        ", p2pthumb=" + p2pthumb +
        ", extOSD=" + extOSD +
        ", liveCtrl=" + liveCtrl +
        ", fisheyeInstallPos=" + fisheyeInstallPos +
        ", deviceType=" + deviceType +
        ", fullDuplexTalk=" + fullDuplexTalk +
        ", hlStatus=" + hlStatus +
        ", hlPeroid=" + hlPeroid +
        ", hlFrequency=" + hlFrequency +
        ", image=" + image +
        ", imageTimingLevel=" + imageTimingLevel +
        ", imageTimingLevels=" + imageTimingLevels +
        ", imageTimingSchedule=" + imageTimingSchedule +
        ", mechicalShutter=" + mechicalShutter +
        ", soundIDLoc=" + soundIDLoc +
        ", bootSound=" + bootSound +
        ", motionTrackBackTime=" + motionTrackBackTime +
        ", localRecording=" + localRecording +
        ", screenshotWatermark=" + screenshotWatermark +
        ", videoRecordTime=" + videoRecordTime +
        ", light=" + light +
        ", richText=" + richText +
        ", g4NetWork=" + g4NetWork +
        ", audioVideo=" + audioVideo +
        ", PIRSensitivity=" + PIRSensitivity +
        ", PIRStatus=" + PIRStatus +
        ", bellRing=" + bellRing +
        ", recordModel=" + recordModel +
        ", peopleDetectionNotify=" + peopleDetectionNotify +
        ", peopleDetection=" + peopleDetection +
        ", recordTime=" + recordTime +
        ", talkVolume=" + talkVolume +
        ", motionTrack=" + motionTrack +
        ", motionTrackSensitivity=" + motionTrackSensitivity +
        ", soundIDLocDuration=" + soundIDLocDuration +
        ", soundIDLocVolume=" + soundIDLocVolume +
        ", idLocBackTime=" + idLocBackTime +
        ", autoTracking=" + autoTracking +
        ", andlink=" + andlink +
        ", viewTimeline=" + viewTimeline +
        ", PIRDetection=" + PIRDetection +
        ", deviceLensPTZ=" + deviceLensPTZ +
        ", lightIntensity=" + lightIntensity +
        ", acoustoOptic=" + acoustoOptic +
        ", opticalZoom=" + opticalZoom +
        ", ptzPano=" + ptzPano +
        ", autoCruise=" + autoCruise +
        ", offlineSpeechRecongize=" + offlineSpeechRecongize +
        ", cameraFocus=" + cameraFocus +
        ", noPtzPreset=" + noPtzPreset +
        ", zoomRatio=" + zoomRatio +
        ", binoCam=" + binoCam +
        ", binoParam=" + binoParam +
        ", sdCardRecordDuration=" + sdCardRecordDuration +
        ", ptz=" + ptz +
        ", mic=" + mic +
        ", speaker=" + speaker +
        '}';
  }
}
