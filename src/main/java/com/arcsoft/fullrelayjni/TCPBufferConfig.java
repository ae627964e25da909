/*
 * Holds the settings for one relay connection: mode, server, port, encryption, client identity,
 * target-device IDs, sharing, LAN and AP parameters, and purchase and product info. Every field is
 * public, and each setter assigns its field with no checks. The grouped setters (setClientInfo,
 * setPrivateIdConf, setLanModeParam, setAPModeParam, setPurchaseInfo) fill related fields in one
 * call. Any field no constructor or setter has touched keeps its Java default: null, 0 or false.
 */
package com.arcsoft.fullrelayjni;

public class TCPBufferConfig {

	/**
	 * Only multichannel is set explicitly, to the false it already defaults to. Every other field
	 * keeps its default.
	 */
	public TCPBufferConfig()
	{
		setMultichannel(false);
	}
	/**
	 * Fills the basic connection fields from the arguments, resets playmode to 0 and multichannel
	 * to false, and leaves client, target-device, LAN, AP and purchase fields at null or 0 until
	 * their own setters run.
	 */
	public TCPBufferConfig(int mode, boolean longtime, String servername, String streamname,
					int port, boolean encrypt, String deskey)
	{
		setMode(mode);
		setLongtime(longtime);
		setServername(servername);
		setStreamname(streamname);
		setPort(port);
		setEncrypt(encrypt);
		setDeskey(deskey);
		// playmode is always 0 here whatever the arguments; call setPlaymode afterwards to change
		// it.
		setPlaymode(0);
		setMultichannel(false);
	}

	public int getMode() {
		return mode;
	}

	// 设置连接模式
	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean getLongtime() {
		return longtime;
	}

	// 设置是否为长连接
	public void setLongtime(boolean longtime) {
		this.longtime = longtime;
	}

	public String getServername() {
		return servername;
	}

	// 设置服务器地址
	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getStreamname() {
		return streamname;
	}

	public void setStreamname(String streamname) {
		this.streamname = streamname;
	}

	public int getPort() {
		return port;
	}

	// 设置服务器端口
	public void setPort(int port) {
		this.port = port;
	}

	public int getPlaymode() {
		return playmode;
	}

	// 设置播放模式
	public void setPlaymode(int playmode) {
		this.playmode = playmode;
	}

	public boolean getEncrypt() {
		return encrypt;
	}

	// 设置是否加密
	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public String getDeskey() {
		return deskey;
	}

	// 设置加密密钥
	public void setDeskey(String deskey) {
		this.deskey = deskey;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDstdeviceid() {
		return dstdeviceid;
	}

	public void setDstdeviceid(String dstdeviceid) {
		this.dstdeviceid = dstdeviceid;
	}

	public String getUnifiedid() {
		return unifiedid;
	}

	public void setUnifiedid(String unifiedid) {
		this.unifiedid = unifiedid;
	}

	public String getCloudtoken() {
		return cloudtoken;
	}

	public void setCloudtoken(String cloudtoken) {
		this.cloudtoken = cloudtoken;
	}

	/**
	 * channelno is 0 unless setChannelno has been called.
	 */
	public int getChannelno() {
		return channelno;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public boolean getMultichannel() {
		return multichannel;
	}

	/**
	 * key and iv have no setters of their own; they are filled only by setAPModeParam.
	 */
	public String getKey() {
		return key;
	}

	public String getIv() {
		return iv;
	}

	// 设置客户端信息
	public void setClientInfo(String username, String password, String devicename, String deviceid)
	{
		this.username = username;
		this.password = password;
		this.devicename = devicename;
		this.deviceid = deviceid;
	}

	/******************************************************************************************
	 \fn setPrivateIdConf
	 \brief 设置连接目标设备相关信息
	 \param[in] dstdeviceid  目标设备ID
	 \param[in] unifiedid    unifiedid
	 \param[in] cloudtoken   cloudtoken

	 **
	 \fn setShareIdConf
	 \brief 设置分享ID
	 \param[in] shareid      分享ID
	 *******************************************************************************************/
	public void setPrivateIdConf(String dstdeviceid, String unifiedid, String cloudtoken)
	{
		// Replaces all three target fields together, so a null argument clears the stored value.
		this.dstdeviceid = dstdeviceid;
		this.unifiedid = unifiedid;
		this.cloudtoken = cloudtoken;
	}
	/**
	 * Documented in the block comment above setPrivateIdConf. It writes the same field as
	 * setShareid.
	 */
	public void setShareIdConf(String shareid)
	{
		this.shareid = shareid;
	}

	// 设置局域网模式的设备ip和端口
	public void setLanModeParam(String lanip, int lanport)
	{
		// lanip and lanport have no getters, so they are read only through the public fields.
		this.lanip = lanip;
		this.lanport = lanport;
	}

	// 设置使用ap模式连接设备的密钥和iv
	public void setAPModeParam(String ap_aeskey, String ap_aesiv){
		// The AP AES key and IV are stored in key and iv, which getKey and getIv return.
		this.key = ap_aeskey;
		this.iv = ap_aesiv;
	}

	/**************************************************************************************
	 \fn setPurchaseInfo
	 \brief 设置商业版本配置文件路径信息
	 \param[in] purchaseinitpath 商业版本信息初始化文件路径
	 \param[in] certificatepath 证书文件路径
	 **************************************************************************************/
	public void setPurchaseInfo(String purchaseinitpath, String certificatepath)
	{
		// Neither path has a getter; both are read through the public fields.
		this.purchaseinitpath = purchaseinitpath;
		this.certificatepath  = certificatepath;
	}

	/******************************************************************************************
	 \fn setProductInfo
	 \brief 设置产品信息
	 \param[in] productkey 产品key
	 *******************************************************************************************/
	public void setProductInfo(String productkey)
	{
		this.productkey = productkey;
	}

	public void setMultichannel(boolean multichannel) {
		this.multichannel = multichannel;
	}

	public void setChannelno(int channelno) {
		this.channelno = channelno;
	}

	/**
	 * locale and flowinfo have setters but no getters.
	 */
	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setFlowinfo(String flowinfo) {
		this.flowinfo = flowinfo;
	}

	/**
	 * Because the fields are public, code can write them directly and skip the setters, which
	 * makes no difference since the setters only assign.
	 */
	public int mode;
	public boolean longtime;
	public String servername;
	public String streamname;
	public int port;
	public int playmode;
	public boolean encrypt;
	public String deskey;
	public String username;
	public String password;
	public String devicename;		// 设备名称
	public String deviceid;			// 设备ID
	public String dstdeviceid;		// 目标设备ID
	public String unifiedid;		// 统一标识
	public String cloudtoken;		// 云端token
	public int channelno;			// 通道号
	public String roomid;
	public String shareid;
	public boolean multichannel;	// 是否多通道
	public String locale;			// 本地化信息
	public String flowinfo;
	// 局域网模式用
	public String lanip;			// 局域网设备ip
	public int lanport;				// 局域网端口
	// AP模式用
	public String key;
	public String iv;
	// 商业版本
	public String purchaseinitpath;
	public String certificatepath;
	public String productkey;
}
