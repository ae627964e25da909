/*
 * Builds lists of native player plugin libraries for the device and writes them out as an
 * INI-style plugin configuration file. The constructor fills three maps, each keyed by a (module
 * type, subtype) pair and valued by a library base name. General modules are chosen from the
 * requested features and the SDK level; decoders and file parsers are chosen from the caller's
 * subtype lists through InitCodecModuleList and InitParserModuleList. The CPU architecture is
 * detected once, when the class is initialised, by scanning /proc/cpuinfo, and every instance
 * shares it through a static field. GenerateConfigFile turns the maps into numbered plugin
 * sections, probing the disk for an architecture-specific build of each decoder and parser, while
 * QueryRequiredModules lists the library file names; both only read the maps, so they see nothing
 * until the argument constructor has filled them.
 */
package com.pelderex.MediaPlayer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
	/**
	 * Key for the three maps. It overrides neither equals nor hashCode, so HashMap compares keys
	 * by identity: two instances with the same type and subtype are two separate entries, and a
	 * lookup with a freshly built instance never finds an existing one. Every put in this class
	 * creates a new instance, so no entry ever replaces another.
	 */
	public class ArcPlayerModuleInfo
	{
		/**
		 * Written as the Type= value of a config section; iSubType below becomes SubType=.
		 */
		public int iModuleType;
		public int iSubType;
		
		public ArcPlayerModuleInfo(int __iModuleType, int __iSubType)
		{
			iModuleType = __iModuleType;
			iSubType = __iSubType;
		}
	};
	
	/**
	 * Capabilities passed to the second constructor; each value only decides whether certain
	 * entries go into mModuleMap. HWDEC_QCOM_ICS, HWDEC_MEDIACODEC and HWDEC_AMLOGIC gate hardware
	 * video readers on specific SDK levels, and every protocol except RTSP selects the general
	 * splitter.
	 */
	public enum E_FEATURE_LIST
	{
	    // HW decoders
	    HWDEC_MEDIACODEC,
	    HWDEC_QCOM_ICS,
	    HWDEC_AMLOGIC,
	    
	    // Protocols
	    PROTOCOL_RTSP,
	    PROTOCOL_HTTP,
	    PROTOCOL_HLS,
	    PROTOCOL_LOCAL,
	    
	    PROTOCOL_MULTISRC,
	}
    
	/**
	 * CPU families that pick a decoder and parser build suffix in GenerateConfigFile: ARMV7A
	 * starts probing at _neon, ARMV6 at _arm11, ARMV5TE at _arm9e and X86 at _x86. getCPUArchType
	 * returns only ARMV7A, ARMV6 or ARMV5TE.
	 */
	public enum E_ARCH_TYPE
	{
	    ARMV5TE,
	    ARMV6,
	    ARMV7A,
	    X86,
	}
	
	/**
	 * SDK level captured once in the constructor from Build.VERSION.SDK_INT. The renderer choices
	 * are fixed at that point, but QueryRequiredModules reads this field again on each call to
	 * pick the JNI library.
	 */
	public int    mOSVersion;
	/**
	 * Computed once when the class is first initialised, before any constructor runs, and shared
	 * by every instance. GenerateConfigFile reads it at call time, so reassigning it changes which
	 * builds later calls probe for.
	 */
	public static E_ARCH_TYPE mArchType = getCPUArchType();
	/**
	 * Holds the features passed in, added into a new list; the constructor only queries it with
	 * contains, and the no-argument constructor leaves it empty.
	 */
	public ArrayList<E_FEATURE_LIST> mFeatureList;
    
    /**
     * Entries that are neither decoders nor parsers. GenerateConfigFile writes these without
     * checking that the file exists, unlike the other two maps.
     */
    public HashMap<ArcPlayerModuleInfo, String> mModuleMap;
    /**
     * Decoder entries, all keyed with MODULE_TYPE_DECODER; InitCodecModuleList rebuilds this map
     * from scratch.
     */
    public HashMap<ArcPlayerModuleInfo, String> mCodecMap;
    /**
     * File parser entries, all keyed with MOUDLE_TYPE_FILE_PARSER; InitParserModuleList rebuilds
     * this map from scratch.
     */
    public HashMap<ArcPlayerModuleInfo, String> mParserMap;
    
    /**
     * Prepended to every library base name, both when writing paths and when listing required
     * files; for example "mp3dec" becomes libmv3_mp3dec.so. It is static and not final, so
     * changing it affects every instance on the next call.
     */
    public static String ARC_MODULE_PREFIX = "libmv3_";
    
    // Module types
    public static final int MODULE_TYPE_DECODER     = 0x64656364;
    public static final int MODULE_TYPE_ENCODER     = 0x656E6364;
    public static final int MODULE_TYPE_VIDEORENDER = 0x7672656E;
    public static final int MODULE_TYPE_SPLITTER	= 0x73706C74;
    public static final int MODULE_TYPE_AUDIOOUTPUT = 0x616F7574;
    public static final int MODULE_TYPE_MUXER       = 0x6D757872;
    public static final int MODULE_TYPE_VIDEOREADER = 0x76726472;
    public static final int MODULE_TYPE_VIDEOWRITER = 0x76777472;
    public static final int MODULE_TYPE_THUMBNAIL   = 0x6774686E;
    public static final int MODULE_TYPE_TRANSCODER  = 0x74727364;
    public static final int MODULE_TYPE_DISPLAY     = 0x64697370;	
    public static final int MODULE_TYPE_PLAYER      = 0x706C7972;
    public static final int MODULE_TYPE_OUTPUTSTREAM= 0x6D6F7073;
    public static final int MODULE_TYPE_MARSHMALLOW = 0x76726D6D;
    public static final int MODULE_TYPE_VIDEOREADER_AMLOGIC    = 0x616D6877;
    public static final int MODULE_TYPE_VIDEOREADER_QCOM8K_ICS = 0x76723166;
    public static final int MODULE_TYPE_VIDEORENDER_ICS        = 0x76726963;
    public static final int MODULE_TYPE_VIDEORENDER_JBMR1      = 0x76726A6D;
    // Codec decoder       
    public static final int CODEC_SUBTYPE_ALL		= 0x7FFFFFFF;
	public static final int CODEC_SUBTYPE_AAC		= 0x61616320;
	public static final int CODEC_SUBTYPE_AC3		= 0x61633320;
	public static final int CODEC_SUBTYPE_DENT_AC3	= 0x646E6574;
	public static final int CODEC_SUBTYPE_IMAADPCM 	= 0x696D6161;
	public static final int CODEC_SUBTYPE_G726      = 0x37323620;
	public static final int CODEC_SUBTYPE_AMRNB     = 0x616D726E;
	public static final int CODEC_SUBTYPE_AMRWB     = 0x616D7277;	
	public static final int CODEC_SUBTYPE_DIVX3		= 0x64697633;
	public static final int CODEC_SUBTYPE_DX50		= 0x64783530;
	public static final int CODEC_SUBTYPE_DIVX		= 0x64697678;
	public static final int CODEC_SUBTYPE_FLAC		= 0x666C6163;
	public static final int CODEC_SUBTYPE_H263		= 0x32363320;
	public static final int CODEC_SUBTYPE_H264		= 0x32363420;
	public static final int CODEC_SUBTYPE_H265		= 0x68657663;
	public static final int CODEC_SUBTYPE_MJPEG		= 0x6D6A7067;
	public static final int CODEC_SUBTYPE_MP2		= 0x6D703220;
	public static final int CODEC_SUBTYPE_MP3		= 0x6D703320;
	public static final int CODEC_SUBTYPE_MP43		= 0x6D703433;
	public static final int CODEC_SUBTYPE_MP4V		= 0x6D703476;
	public static final int CODEC_SUBTYPE_MPEG1		= 0x6D706731;		
	public static final int CODEC_SUBTYPE_MPEG2		= 0x6D706732;
	public static final int CODEC_SUBTYPE_MPEG4		= 0x6D347673;
	public static final int CODEC_SUBTYPE_MPEG4ASP	= 0x6D347661;
	public static final int CODEC_SUBTYPE_OGG		= 0x6F676720;
	public static final int CODEC_SUBTYPE_QCELP		= 0x71637020;
	public static final int CODEC_SUBTYPE_RCOOK		= 0x636F6F6B;
	public static final int CODEC_SUBTYPE_RAAC		= 0x72616163;
	public static final int CODEC_SUBTYPE_RACP		= 0x72616370;
	public static final int CODEC_SUBTYPE_RV10		= 0x52563130;
	public static final int CODEC_SUBTYPE_RV20		= 0x52563230;
	public static final int CODEC_SUBTYPE_RV30		= 0x52563330;
	public static final int CODEC_SUBTYPE_RV40		= 0x52563430;
	public static final int CODEC_SUBTYPE_S263		= 0x73323633;
	public static final int CODEC_SUBTYPE_VP6A		= 0x76703661;
	public static final int CODEC_SUBTYPE_VP6F		= 0x76703666;
	public static final int CODEC_SUBTYPE_VP8       = 0x76703820;
	public static final int CODEC_SUBTYPE_WMA		= 0x776D6120;
	public static final int CODEC_SUBTYPE_WMA9PRO	= 0x776D3970;
	public static final int CODEC_SUBTYPE_WMV1		= 0x776D7631;
	public static final int CODEC_SUBTYPE_WMV2		= 0x776D7632;
	public static final int CODEC_SUBTYPE_WMV3		= 0x776D7633;
	public static final int CODEC_SUBTYPE_WMV7		= 0x776D7637;
	public static final int CODEC_SUBTYPE_WMV8		= 0x776D7638;
	public static final int CODEC_SUBTYPE_WMV9		= 0x776D7639;
	public static final int CODEC_SUBTYPE_XVID		= 0x78766964;

    public static final int CODEC_SUBTYPE_LPCM		= 0x7766646C;

    public static final int OUTPUTSTREAM_SUBTYPE_OUTPUTSTREAM   = 0x6D6F7073;

	// Splitter module
    public static final int SPLITTER_SUBTYPE_GENERAL    = 0x73706C74;
    public static final int SPLITTER_SUBTYPE_MULTISOURCE= 0x6D756C73;
    public static final int SPLITTER_SUBTYPE_RTSP       = 0x61736D65;    

    // Muxer module
    public static final int MUXER_SUBTYPE_MP4	= 0x6D703420;
    public static final int MUXER_SUBTYPE_3G2	= 0x6D703420;
    public static final int MUXER_SUBTYPE_TS    = 0x74732020;
    public static final int MUXER_SUBTYPE_3GP   = 0x33677020;

    public static final int DISPLAY_SUBTYPE_DISPLAY             = 0x64697370;

	// Video reader module
    public static final int VIDEOREADER_SUBTYPE_MC   = 0x61726D63;
    public static final int VIDEOREADER_SUBTYPE_HW   = 0x6877;
    public static final int VIDEOREADER_SUBTYPE_SW   = 0x7377;

    // Video renderer module
    public static final int VIDEORENDER_SUBTYPE_NS          = 0x766E7372;
    public static final int VIDEORENDER_SUBTYPE_PS          = 0x76707372;
    public static final int VIDEORENDER_SUBTYPE_GLES        = 0x676C6573;
    public static final int VIDEORENDER_SUBTYPE_NS_ECLAIR   = 0x6E726563;
    public static final int VIDEORENDER_SUBTYPE_NS_FROYO    = 0x6E726679;
    public static final int VIDEORENDER_SUBTYPE_NS_GB       = 0x6E726762;
    public static final int VIDEORENDER_SUBTYPE_NS_ICS      = 0x6E737234;

    // Video writer module
    public static final int VIDEOWRITER_SUBTYPE_HW   = 0x776877;

    // Audio output module
    public static final int AUDIOUTPUT_SUBTYPE_PCM = 0x70636D20;

    // Thumbnail module
    public static final int THUMBNAIL_SUBTYPE_THUMBNAIL = 0x6774686E;

    // Player module
    public static final int PLAYER_SUBTYPE_PLAYER        = 0x706C7972;
    public static final int PLAYER_SUBTYPE_RTPLAYER      = 0x7274706C;
    
    // ArcPlayer file parser FourCC
    public static final int MOUDLE_TYPE_FILE_PARSER          = 0x70736572;
    /**
     * Wildcard: when the parser list contains this value, InitParserModuleList adds every parser
     * it knows, regardless of the other entries.
     */
    public static final int FILE_PARSER_SUBTYPE_ALL	     = 0x70616C6C;
    public static final int FILE_PARSER_SUBTYPE_MP4		 = 0x6D703420;
    public static final int FILE_PARSER_SUBTYPE_FLV		     = 0x666C7620;
    public static final int FILE_PARSER_SUBTYPE_MP3			 = 0x6D703320;
    public static final int FILE_PARSER_SUBTYPE_MP2			 = 0x6D703220;
    public static final int FILE_PARSER_SUBTYPE_AVI          = 0x61766920;
    public static final int FILE_PARSER_SUBTYPE_MKV          = 0x6D6B7620;
    public static final int FILE_PARSER_SUBTYPE_ASF_STREAMING= 0x61736620;
    public static final int FILE_PARSER_SUBTYPE_OGG          = 0x6F676720;
    public static final int FILE_PARSER_SUBTYPE_AAC          = 0x61616320;
    public static final int FILE_PARSER_SUBTYPE_TS           = 0x74732020;
    public static final int FILE_PARSER_SUBTYPE_RM           = 0x726D2020;
    public static final int FILE_PARSER_SUBTYPE_FLAC         = 0x666C6163;
    
    /**
     * Leaves every map and the feature list empty. GenerateConfigFile then writes only
     * PluginCount=0, and QueryRequiredModules returns only the libraries it appends
     * unconditionally plus the JNI one for the SDK level.
     */
    public ModuleManager()
    {
        mFeatureList    = new ArrayList<ModuleManager.E_FEATURE_LIST>();
        mOSVersion      = android.os.Build.VERSION.SDK_INT;

        mModuleMap      = new HashMap<ArcPlayerModuleInfo, String>();
        mCodecMap       = new HashMap<ArcPlayerModuleInfo, String>();
        mParserMap      = new HashMap<ArcPlayerModuleInfo, String>(); 
    }
    
    /**
     * Registers entries in three passes: common, protocol-driven and SDK-dependent renderer and
     * reader entries go into mModuleMap, then decoders and parsers are added through the two Init
     * helpers using the static architecture. All three list arguments are dereferenced without
     * checks, so a null list throws NullPointerException, while an empty codec or parser list adds
     * no decoders or parsers.
     */
    public ModuleManager(
    		ArrayList<E_FEATURE_LIST> __aFeatures, 
    		ArrayList<Integer>        __aAddCodecs, 
    		ArrayList<Integer>        __aAddFileParsers)
    {
        mFeatureList    = new ArrayList<ModuleManager.E_FEATURE_LIST>();
        mOSVersion      = android.os.Build.VERSION.SDK_INT;

		mFeatureList.addAll(__aFeatures);

        mModuleMap      = new HashMap<ArcPlayerModuleInfo, String>();
        mCodecMap       = new HashMap<ArcPlayerModuleInfo, String>();
        mParserMap      = new HashMap<ArcPlayerModuleInfo, String>(); 
        
        /////////////////////////////////////////////////////////////////////////////////////
        // Common Plugins
        /////////////////////////////////////////////////////////////////////////////////////
        mModuleMap.put(new ArcPlayerModuleInfo(PLAYER_SUBTYPE_PLAYER, PLAYER_SUBTYPE_PLAYER),    "playerbase");
        // Two keys share the "rtplayer" library. QueryRequiredModules lists that file once, but
        // GenerateConfigFile writes a section for each key, both pointing at the same path.
        mModuleMap.put(new ArcPlayerModuleInfo(PLAYER_SUBTYPE_PLAYER, PLAYER_SUBTYPE_RTPLAYER),  "rtplayer");       
        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_AUDIOOUTPUT, AUDIOUTPUT_SUBTYPE_PCM),"rtplayer");        
        // The type here, and in the player, display and splitter keys, is a subtype constant whose
        // value equals the matching MODULE_TYPE_* constant; for example, both OUTPUTSTREAM
        // constants are 0x6D6F7073. The Type written to the config therefore matches the module
        // type.
        mModuleMap.put(new ArcPlayerModuleInfo(OUTPUTSTREAM_SUBTYPE_OUTPUTSTREAM, OUTPUTSTREAM_SUBTYPE_OUTPUTSTREAM), "playerbase");
        mModuleMap.put(new ArcPlayerModuleInfo(DISPLAY_SUBTYPE_DISPLAY, DISPLAY_SUBTYPE_DISPLAY), "mpplat");
        
        // Any of the four non-RTSP protocols adds the general splitter once. If RTSP is also
        // requested, both splitter entries are registered side by side under the same type with
        // different subtypes.
        if(mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_HTTP)||
           mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_HLS)||
           mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_LOCAL)||
           mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_MULTISRC))
        {
		    mModuleMap.put(new ArcPlayerModuleInfo(SPLITTER_SUBTYPE_GENERAL, SPLITTER_SUBTYPE_GENERAL), "sourceparser");        	
        }
        
        if(mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_RTSP))
		{
		    mModuleMap.put(new ArcPlayerModuleInfo(SPLITTER_SUBTYPE_GENERAL, SPLITTER_SUBTYPE_RTSP), "asmespliter");        	
		}

        /////////////////////////////////////////////////////////////////////////////////////
        // Video Renderer/Reader Plugins
        /////////////////////////////////////////////////////////////////////////////////////
        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER, VIDEOREADER_SUBTYPE_SW), "swvideoreader");

        // The renderer is chosen by SDK level. Levels 5–7, 8 and 9–13 each get one native-surface
        // renderer, 14 and up take the branch below, and levels under 5 get no renderer, leaving
        // only the software reader. For example, SDK 19 fails the first three tests and the 15 and
        // 16 limits, passes the 21 limit and gets videorenderer_4.2.
        if (mOSVersion >= 5 && mOSVersion <= 7) // Eclair
        {
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER, VIDEORENDER_SUBTYPE_NS_ECLAIR), "nsvideorenderer_eclair");
        }
        else if (mOSVersion == 8) // Froyo
        {
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER, VIDEORENDER_SUBTYPE_NS_FROYO), "nsvideorenderer_froyo");
        }
        else if (mOSVersion >= 9 && mOSVersion <= 13)// GingerBread
        {
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER, VIDEORENDER_SUBTYPE_NS_GB), "nsvideorenderer_gingerbread");
        }
        else if(mOSVersion >= 14)// ICS 4.0 and above
        {
            // Levels 14 and 15 register the 4.0 renderer and, on these levels only, the Qualcomm
            // hardware reader when HWDEC_QCOM_ICS is requested; the MediaCodec reader is never
            // added here.
            if(mOSVersion <= 15)// ICS 4.0
            {
            	mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS, VIDEORENDER_SUBTYPE_PS), "videorenderer_4.0");
                
            	if(mFeatureList.contains(E_FEATURE_LIST.HWDEC_QCOM_ICS))
            	{
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER_QCOM8K_ICS, VIDEOREADER_SUBTYPE_HW), "hwvideoreader_qcom8k_4.0");                    
            	}
            }
            else
            {
            	// Level 16 reuses the 4.0 renderer under MODULE_TYPE_VIDEORENDER_ICS, levels 17–21
            	// use MODULE_TYPE_VIDEORENDER_JBMR1, and 22 upward use MODULE_TYPE_MARSHMALLOW.
            	// Every one of them keeps the PS subtype.
            	if(mOSVersion <= 16)
            	{
            		mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS, VIDEORENDER_SUBTYPE_PS), "videorenderer_4.0");
            	}
            	else if(mOSVersion <= 21)
            	{
            		mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_JBMR1, VIDEORENDER_SUBTYPE_PS), "videorenderer_4.2");
            	}
            	else
            	{
                	mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_MARSHMALLOW, VIDEORENDER_SUBTYPE_PS), "videorenderer_6.0");
            	}
            	
                // The MediaCodec-based reader is added only from level 16 up, and only when
                // HWDEC_MEDIACODEC was requested.
                if(mFeatureList.contains(E_FEATURE_LIST.HWDEC_MEDIACODEC))
                {
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER, VIDEOREADER_SUBTYPE_MC), "androidreader");
                }
            }
            
            // Registered for every level from 14 up, in addition to the renderer chosen above. The
            // Amlogic reader below likewise depends only on level 14 or higher and its feature
            // flag.
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS, VIDEORENDER_SUBTYPE_GLES), "glrenderer");

            if(mFeatureList.contains(E_FEATURE_LIST.HWDEC_AMLOGIC))
            {
                mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER_AMLOGIC, VIDEOREADER_SUBTYPE_HW), "amvideoreader");
            }
        }
        
        /////////////////////////////////////////////////////////////////////////////////////
        // Codec Plugins
        /////////////////////////////////////////////////////////////////////////////////////
        InitCodecModuleList(mArchType, __aAddCodecs);

        /////////////////////////////////////////////////////////////////////////////////////
        // File Parser Plugins
        /////////////////////////////////////////////////////////////////////////////////////
        InitParserModuleList(mArchType, __aAddFileParsers);
    }
    
    /**
     * Clears mCodecMap, then adds one MODULE_TYPE_DECODER entry for each subtype found in the
     * list, or for every subtype tested here when the list holds CODEC_SUBTYPE_ALL. Subtypes that
     * have no test here, such as CODEC_SUBTYPE_LPCM, are ignored even if listed. The build suffix
     * is chosen later, in GenerateConfigFile.
     */
    private void InitCodecModuleList(E_ARCH_TYPE __eArchType, ArrayList<Integer> __aAddCodecs)
    {
    	// Clearing first makes the method rebuild rather than append. Because keys compare by
    	// identity, a second call without the clear would add a duplicate entry for every codec.
    	mCodecMap.clear();
    	
        // The int constants are autoboxed to Integer and matched with equals, so the list must
        // hold the same numeric values. For example, a list of [CODEC_SUBTYPE_MP3,
        // CODEC_SUBTYPE_MP2] yields two entries, both using the mp3dec library.
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_AAC))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_AAC), "aachev2dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_AC3))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_AC3), "ac3dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_DENT_AC3))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_DENT_AC3), "ac3dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_IMAADPCM))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_IMAADPCM), "adpcmdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_AMRNB))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_AMRNB), "amrnbcodec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_AMRWB))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_AMRWB), "amrwbcodec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_DIVX3))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_DIVX3), "divx3dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MP43))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MP43), "divx3dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_FLAC))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_FLAC), "flacdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_H264))
        {
            // Several subtypes share one library, as H264 and H265 do here. Each still gets its
            // own key and so its own config section, while QueryRequiredModules lists the shared
            // file once.
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_H264), "ffmpegdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_H265))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_H265), "ffmpegdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MJPEG))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MJPEG), "mjpegdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MP3))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MP3), "mp3dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MP2))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MP2), "mp3dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MPEG2))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MPEG2), "mpeg2dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MPEG1))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MPEG1), "mpeg2dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MPEG4))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MPEG4), "mpeg4h263dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_H263))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_H263), "mpeg4h263dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MPEG4ASP))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MPEG4ASP), "mpeg4h263dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_DX50))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_DX50), "mpeg4h263dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_DIVX))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_DIVX), "mpeg4h263dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_XVID))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_XVID), "mpeg4h263dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_MP4V))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_MP4V), "mpeg4h263dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_OGG))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_OGG), "oggdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_QCELP))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_QCELP), "qcelp_dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_RCOOK))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_RCOOK), "ra8lbrdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_RAAC))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_RAAC), "raacdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_RACP))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_RACP), "raacdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_RV10))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_RV10), "rv1020dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_RV20))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_RV20), "rv1020dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_RV30))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_RV30), "rvdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_RV40))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_RV40), "rvdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_S263))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_S263), "s263dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_VP6A))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_VP6A), "vp6dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_VP6F))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_VP6F), "vp6dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_VP8))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_VP8), "vp8dec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_WMV1))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_WMV1), "wmdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_WMV2))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_WMV2), "wmdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_WMV3))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_WMV3), "wmdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_WMV9))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_WMV9), "wmdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_WMV8))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_WMV8), "wmdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_WMV7))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_WMV7), "wmdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_WMA9PRO))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_WMA9PRO), "wmdec");
        }    
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_WMA))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_WMA), "wmdec");
        }
        if(__aAddCodecs.contains(CODEC_SUBTYPE_ALL) ||
           __aAddCodecs.contains(CODEC_SUBTYPE_G726))
        {
            mCodecMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DECODER, CODEC_SUBTYPE_G726), "g726dec");
        }
    }   
    
    /**
     * Uses the same scheme as InitCodecModuleList for file parsers: it clears mParserMap, then
     * adds a MOUDLE_TYPE_FILE_PARSER entry for each listed subtype, or for all of them when
     * FILE_PARSER_SUBTYPE_ALL is present.
     */
    private void InitParserModuleList(E_ARCH_TYPE __eArchType, ArrayList<Integer> __aAddFileParsers)
    {
    	mParserMap.clear();
    	
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_MP4))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP4), "mp4"); 
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_FLV))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_FLV), "flv");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_AVI))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_AVI), "avi");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_MKV))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MKV), "mkv");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ASF_STREAMING))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_ASF_STREAMING), "asf_streaming");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_OGG))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_OGG), "ogg");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_AAC))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_AAC), "aac");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_MP3))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP3), "mp3");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_TS))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_TS), "ts");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_MP2))
        {
            // The MP2 subtype maps to the library named "ps", not "mp2", so its config path starts
            // with libmv3_ps followed by any suffix.
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_MP2), "ps");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_RM))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_RM), "rm");
        }
        if(__aAddFileParsers.contains(FILE_PARSER_SUBTYPE_ALL) ||
           __aAddFileParsers.contains(FILE_PARSER_SUBTYPE_FLAC))
        {
            mParserMap.put(new ArcPlayerModuleInfo(MOUDLE_TYPE_FILE_PARSER, FILE_PARSER_SUBTYPE_FLAC), "flac");
        }
    } 
    
    /**
     * Reads the first block of /proc/cpuinfo and classifies the CPU. Any "neon" in that text means
     * ARMV7A; otherwise the first digit after "cpu architecture:" gives ARMV5TE for 5 or less and
     * ARMV6 above that. Any exception, such as the file being unreadable, yields ARMV5TE.
     */
    public static E_ARCH_TYPE getCPUArchType()
    {
    	E_ARCH_TYPE __eArchType;
    	// Default used when no digit is found, which classifies the CPU as ARMV5TE.
    	int __iValue = 5;
    	try
        {
            final String  ARMV7        = "neon"; 
            final String  ARCHITECTURE = "cpu architecture:";
            
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader loadReader = new BufferedReader(fr, 8192);          
            
            char[] temp = new char[1024];                   
    
      	    // Makes a single read of at most 1024 chars, so a "neon" flag or architecture line
      	    // beyond that point is missed. The unread tail of the array stays as '\0' characters
      	    // in the string built below.
      	    loadReader.read(temp);
      	    loadReader.close();
    
      	    // Lowercasing makes the tests case-insensitive, so "NEON" or "CPU architecture: 7"
      	    // both match the lowercase constants.
      	    String cpuInfo = (new String(temp)).toLowerCase();
      	    if(cpuInfo.contains(ARMV7) == true)
      	    {
      	       __eArchType = E_ARCH_TYPE.ARMV7A;
      	    }
      	    else
      	    {
      	       Log.d("", cpuInfo);
      	  
      	       // If the label is absent, indexOf returns -1 and the loop starts at index 16 (-1
      	       // plus the label's 17 characters). The first digit anywhere after that point is
      	       // then taken.
      	       int __iStart = cpuInfo.indexOf(ARCHITECTURE);
      	       for(int __i = __iStart + ARCHITECTURE.length(); __i < cpuInfo.length(); __i ++)
      	       {
      	           if(cpuInfo.charAt(__i) <= '9' &&
      	               cpuInfo.charAt(__i) >= '0')
      	           {
      	               // Only one digit is read. "cpu architecture: 7" gives 7 and so ARMV6, since
      	               // the neon test already failed, while a multi-digit value such as 10 gives
      	               // 1 and so ARMV5TE.
      	               __iValue = cpuInfo.charAt(__i) - '0'; 	               
      	               break;
      	           }
      	       }       
           
      	       Log.d("", "architecture " + __iValue);

      	       if(__iValue <= 5)
      	       {
      	           __eArchType = E_ARCH_TYPE.ARMV5TE;
      	       }
      	       else
      	       {
      	           __eArchType = E_ARCH_TYPE.ARMV6;
      	       }
      	   }
    	}
        catch (Exception e)
        {
            // Falls back to the lowest ARM level, so every path returns a non-null type.
            e.printStackTrace();
            __eArchType = E_ARCH_TYPE.ARMV5TE;
        }    	

        return __eArchType;
	}     
       
    /**
     * Writes the INI-style plugin list to __sConfigFile. Module entries are written
     * unconditionally with the path root + prefix + name + ".so", so __sModuleRoot must end with a
     * path separator. Decoder and parser entries are written only when a matching file exists on
     * disk, and they use its absolute path. Sections are numbered from Plugin0 in HashMap
     * iteration order, which is not tied to insertion order.
     */
    public void GenerateConfigFile(
    		String __sModuleRoot, 
    		String __sConfigFile
    		)
    {
        // Counts only the sections actually written, so it doubles as the PluginCount value. For
        // example, 8 modules, 30 decoders of which 12 files exist, and 10 parsers of which 4 exist
        // give Plugin0–Plugin23 and PluginCount=24.
        int iPlugin           = 0;    	
        String sPluginList  = new String();

    	for (Map.Entry<ArcPlayerModuleInfo, String> entry : mModuleMap.entrySet()) 
    	{
    		ArcPlayerModuleInfo key = entry.getKey();
    		
    		// Type and SubType are printed with %d as signed decimal, so VIDEOREADER_SUBTYPE_SW
    		// (0x7377) appears as 29559. Module sections end after "Desc=" with a single newline,
    		// while decoder and parser sections add a blank line.
    		sPluginList += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s%s%s.so\nDesc=\n",
    				      iPlugin,
    				      key.iModuleType,
    				      key.iSubType,
    				      __sModuleRoot,
    				      ARC_MODULE_PREFIX,
    				      entry.getValue());
    		iPlugin ++;
    	}
     	
    	for (Map.Entry<ArcPlayerModuleInfo, String> entry : mCodecMap.entrySet()) 
    	{
    		ArcPlayerModuleInfo key = entry.getKey();
    		
    		// Base path without extension; for example, root "/data/lib/" and "mp3dec" give
    		// /data/lib/libmv3_mp3dec. The probes below append a suffix and ".so" to it.
    		String sModuleFile = __sModuleRoot + ARC_MODULE_PREFIX + entry.getValue();
    		File   fModuleFile = null;
    		
    		// Try the architecture specific builds first, falling back to the lower ones
    		switch(mArchType)      		
    		{
    		// Each case breaks only when its file is found, otherwise it falls into the next.
    		// ARMV7A probes _neon, _arm11, _arm9e and _x86 in that order, ARMV6 starts at _arm11,
    		// ARMV5TE at _arm9e, and X86 tries only _x86. Every case assigns fModuleFile, so it is
    		// non-null after the switch.
    		case ARMV7A:
                fModuleFile = new File(sModuleFile + "_neon.so");
                if(fModuleFile.exists() == true)
                {
                	sModuleFile += "_neon";
                	break;
                }
    		case ARMV6:
                fModuleFile = new File(sModuleFile + "_arm11.so");
                if(fModuleFile.exists() == true)
                {
                	sModuleFile += "_arm11";
                	break;
                }
    		case ARMV5TE:                
    			fModuleFile = new File(sModuleFile + "_arm9e.so");
                if(fModuleFile.exists() == true)
                {
                	sModuleFile += "_arm9e";
                	break;
                }
    		case X86:
    			fModuleFile = new File(sModuleFile + "_x86.so");
                if(fModuleFile.exists() == true)
                {
                	sModuleFile += "_arm9e";
                }
    		}    		
            
            // When no suffixed build exists, fModuleFile still names the last suffix tried. The
            // plain name is then tried instead, for example /data/lib/libmv3_mp3dec.so.
            if(fModuleFile.exists() == false)
            {
            	fModuleFile = new File(sModuleFile + ".so");
            }
            
            // If neither a suffixed nor a plain file exists, the entry is dropped without notice
            // and iPlugin is not advanced, so section numbers stay contiguous.
            if(fModuleFile.exists() == true)
            {        		
        		sPluginList += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n",
  				      iPlugin,
  				      key.iModuleType,
  				      key.iSubType,
  				      fModuleFile.getAbsolutePath());
        		iPlugin ++;
            }
    	}
 
    	// Parsers go through the same probing as decoders, with the same suffix order, fallback to
    	// the plain name and skipping of missing files.
    	for (Map.Entry<ArcPlayerModuleInfo, String> entry : mParserMap.entrySet()) 
    	{
    		ArcPlayerModuleInfo key = entry.getKey();
    		
    		String sModuleFile = __sModuleRoot + ARC_MODULE_PREFIX + entry.getValue();
    		File   fModuleFile = null;
    		
    		switch(mArchType)      		
    		{
    		case ARMV7A:
                fModuleFile = new File(sModuleFile + "_neon.so");
                if(fModuleFile.exists() == true)
                {
                	sModuleFile += "_neon";
                	break;
                }
    		case ARMV6:
                fModuleFile = new File(sModuleFile + "_arm11.so");
                if(fModuleFile.exists() == true)
                {
                	sModuleFile += "_arm11";
                	break;
                }
    		case ARMV5TE:                
    			fModuleFile = new File(sModuleFile + "_arm9e.so");
                if(fModuleFile.exists() == true)
                {
                	sModuleFile += "_arm9e";
                	break;
                }
    		case X86:
    			fModuleFile = new File(sModuleFile + "_x86.so");
                if(fModuleFile.exists() == true)
                {
                	sModuleFile += "_arm9e";
                }
    		}    		
            
            if(fModuleFile.exists() == false)
            {
            	fModuleFile = new File(sModuleFile + ".so");
            }
            
            if(fModuleFile.exists() == true)
            {        		
        		sPluginList += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n",
  				      iPlugin,
  				      key.iModuleType,
  				      key.iSubType,
  				      fModuleFile.getAbsolutePath());
        		iPlugin ++;
            }
    	}
    	// PluginCount is the number of sections written above.
    	String sContent = "[Common]\nPluginCount=" + iPlugin + "\n" + sPluginList;
    	
		// The content is assembled before the file is touched, so the header with PluginCount
		// precedes all sections.
		File   fModuleFile = new File(__sConfigFile);
    	
    	try
    	{
    		// createNewFile needs the parent directory to exist. If it does not, the IOException
    		// ends the method without writing anything.
    		if(!fModuleFile.exists())
    		{
    			fModuleFile.createNewFile();    		
    		}
    		
            // A FileOutputStream opened without append truncates an existing file, so each call
            // replaces the previous configuration entirely. The bytes come from getBytes() in the
            // platform default charset.
            FileOutputStream outputStream = new FileOutputStream(fModuleFile);   
            try
            {
                outputStream.write(sContent.getBytes());
            }
            finally
            {
                // close runs in finally, so the stream is released even if write throws; that
                // IOException then reaches the catch below.
                outputStream.close();
            }
    	}
    	catch(IOException e)
    	{
    		// Every IOException ends the method here without a result, so a failed write is not
    		// reported to the caller.
    		return;
    	}
    }       
    
    /**
     * Returns bare library file names for every entry in the three maps, each name once: prefix +
     * name + ".so", with no directory and no architecture suffix. The platform, common and
     * playerutils libraries follow, then one JNI library chosen by SDK level.
     */
    public ArrayList<String> QueryRequiredModules()
    {
    	ArrayList<String> aModules = new ArrayList<String>();
    	String            sModule = null;
    	
    	for (Map.Entry<ArcPlayerModuleInfo, String> entry : mModuleMap.entrySet()) 
    	{
    		ArcPlayerModuleInfo key = entry.getKey();
    		sModule = ARC_MODULE_PREFIX + entry.getValue() + ".so";
    		
    		// Names are de-duplicated with a linear contains, so shared libraries such as
    		// mpeg4h263dec, wmdec or rtplayer appear once however many keys use them. The fixed
    		// names appended afterwards are added without this check.
    		if(aModules.contains(sModule) == false)
    		{
    		    aModules.add(sModule); 
    		}    	
    	}
     	
    	for (Map.Entry<ArcPlayerModuleInfo, String> entry : mCodecMap.entrySet()) 
    	{
    		ArcPlayerModuleInfo key = entry.getKey();
    		sModule = ARC_MODULE_PREFIX + entry.getValue() + ".so";
    		
    		if(aModules.contains(sModule) == false)
    		{
    		    aModules.add(sModule); 
    		}    		
    	}
 
    	for (Map.Entry<ArcPlayerModuleInfo, String> entry : mParserMap.entrySet()) 
    	{
    		ArcPlayerModuleInfo key = entry.getKey();
    		sModule = ARC_MODULE_PREFIX + entry.getValue() + ".so";
    		
    		if(aModules.contains(sModule) == false)
    		{
    		    aModules.add(sModule); 
    		}    		
    	}
    	
    	aModules.add(ARC_MODULE_PREFIX + "platform.so");
    	aModules.add(ARC_MODULE_PREFIX + "common.so");
    	aModules.add(ARC_MODULE_PREFIX + "playerutils.so");
    	
    	// Levels 5–13 add jni.so and 14 upward add jni_4.0.so; below 5 neither is added.
    	// mOSVersion is read here at call time, not when the maps were built.
    	if(mOSVersion >= 5 && mOSVersion <= 13)
        {
        	aModules.add(ARC_MODULE_PREFIX + "jni.so");
        }
        else if(mOSVersion >= 14) // ICS 4.0 and above
        {
        	aModules.add(ARC_MODULE_PREFIX + "jni_4.0.so");
        }
        
        return aModules;
    }
    
}
