/*
 * Describes one page of cloud clip files for a device and builds access URLs for each clip.
 * GetClipFileList holds the page metadata and a list of ClipFileInfo. Each ClipFileInfo passes its
 * downUrl and file_id to the private getUrl, together with a caller-supplied client id and the
 * token read from CloudManager at call time. getUrl then returns either a download URL or a
 * thumbnail URL.
 */
package com.v2.clhttpclient.api.model;

import com.v2.clhttpclient.CloudManager;

import java.util.List;

public class GetClipFileList {

	public boolean has_more; // 是否还有更多数据
	public String uid; //uid
	public String did; //设备子唯一标识
	public String device_id; //设备全局唯一标识
	public int page_size; //每页大小（返回的数据列表长度）
	public long last_clip_time; //最后一个视频的录制时间
	public List<ClipFileInfo> data_list; //视频数据列表

	/**
	 * 是否还有更多数据
	 */
	public boolean isHas_more() {
		return has_more;
	}

	/**
	 * uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 设备子唯一标识
	 */
	public String getDid() {
		return did;
	}

	/**
	 * 设备全局唯一标识
	 */
	public String getDevice_id() {
		return device_id;
	}

	/**
	 * 每页大小（返回的数据列表长度）
	 */
	public int getPage_size() {
		return page_size;
	}

	/**
	 * 最后一个视频的录制时间
	 */
	public long getLast_clip_time() {
		return last_clip_time;
	}

	/**
	 * 视频数据列表
	 */
	public List<ClipFileInfo> getData_list() {
		return data_list;
	}

	public void setData_list(List<ClipFileInfo> data_list) {
		this.data_list = data_list;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setHas_more(boolean has_more) {
		this.has_more = has_more;
	}

	public void setLast_clip_time(long last_clip_time) {
		this.last_clip_time = last_clip_time;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * data_list is printed through the list's own toString. ClipFileInfo has no toString override,
	 * so its entries appear in Object's default class-and-hash form.
	 */
	@Override
	public String toString() {
		return "GetClipFileList{" +
				"has_more=" + has_more +
				", uid='" + uid + '\'' +
				", did='" + did + '\'' +
				", device_id='" + device_id + '\'' +
				", page_size=" + page_size +
				", last_clip_time=" + last_clip_time +
				", data_list=" + (data_list == null?null:data_list.toString()) +
				'}';
	}

	public static class ClipFileInfo{

		public String file_id; //文件id
		public int duration; //时长
		public String file_name; //文件名称
		/**
		 * An int, so sizes above 2147483647 do not fit.
		 */
		public int file_size; //文件大小
		public long file_time; //文件录制时间
		public int file_type; //文件类型
		public String region; //文件所在集群
		public String downUrl;//领域名

		/**
		 * 文件id
		 */
		public String getFile_id() {
			return file_id;
		}

		/**
		 * 文件时长
		 */
		public int getDuration() {
			return duration;
		}

		/**
		 * 文件名称
		 */
		public String getFile_name() {
			return file_name;
		}

		/**
		 * 文件大小
		 */
		public int getFile_size() {
			return file_size;
		}

		/**
		 * 文件录制时间
		 */
		public long getFile_time() {
			return file_time;
		}

		/**
		 * 文件类型
		 */
		public int getFile_type() {
			return file_type;
		}

		/**
		 * 根据文件ID拼装获取缩略图/文件视频的url
		 * @param download 获取文件的真实路径(false表示获取缩略图真实路径)
		 */
		private String getUrl(String clientId,String token,boolean download){
			// The path segment is chosen by download. With downUrl D, clientId c, token t and
			// file_id f, true yields D/core/v1/file/download?client_id=c&token=t&fileId=f, and
			// false yields the same with thumbnail. Values are appended unchanged, and a null one
			// appears as the text null.
			StringBuilder b = new StringBuilder();
			b.append(downUrl).append("/core/v1/file/").append((download?"download":"thumbnail"))
					.append("?client_id=").append(clientId)
					.append("&token=").append(token)
					.append("&fileId=").append(file_id);
			return b.toString();
		}

		/**
		 * 根据文件 ID 拼装获取云文件 url
		 */
		public String getPlayingUrl(String clientId) {
			  // The token is fetched from CloudManager on every call rather than kept here, so the
			  // URL carries whatever token is current at that moment. Only the download flag
			  // differs from getThumbnailUrl.
			  return getUrl(clientId, CloudManager.getInstance().getToken(),true);
		}

		/**
		 * 文件所在集群
		 */
		public String getRegion() {
			return region;
		}

		/**
		 * 根据文件ID拼装获取缩略图路径的url
		 */
		public String getThumbnailUrl(String clientId) {
			// Same as getPlayingUrl except that download is false, so the path ends in /thumbnail.
			return getUrl(clientId, CloudManager.getInstance().getToken(),false);
		}

		public String getDownUrl() {
			return downUrl;
		}

		public void setDownUrl(String downUrl) {
			this.downUrl = downUrl;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setFile_id(String file_id) {
			this.file_id = file_id;
		}

		public void setFile_name(String file_name) {
			this.file_name = file_name;
		}

		public void setFile_size(int file_size) {
			this.file_size = file_size;
		}

		public void setFile_time(long file_time) {
			this.file_time = file_time;
		}

		public void setFile_type(int file_type) {
			this.file_type = file_type;
		}

		public void setRegion(String region) {
			this.region = region;
		}
	}
}
