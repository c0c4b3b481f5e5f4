/*
 * Public fields only, no logic; classId, picNum and priv are ints, and createTime is a string.
 */
package com.renvozo.libmtsns.Tencent.bean;

/**
 * QQ空间相册信息，由SessionStore.parseAlbumList填充
 */
public class TencentAlbumInfo {
	public String albumId;
	public String coverUrl;
	public String createTime;
	public String desc;
	public String name;
	public String rawJson;
	public int classId;
	public int picNum;
	public int priv;
}
