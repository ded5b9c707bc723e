/*
 * Process-wide static state shared by the activities: the current connection values, the XML file
 * names for the config, history and favourites, the snapshot folder, and the history and
 * favourites record lists. Settings reads the connection fields to prefill its form and changes
 * myHistoryRecList in place before saving it.
 */
package com.LordaRa;

import android.content.Context;

import com.LordaRa.History.Record;

import java.util.ArrayList;
import java.util.List;

public class StreamData {

	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;
	public static final int HZDH = 7;
	public static final int HZZL = 8;

	public static final int OWSPOLD = 100;
	public static final int OWSPOLDVOD = 101;
	public static final String STR_STATUS_READY = "Ready";

	public static Context mContext;
	public static String ConfigXmlBasename = "ConfigXml.xml";
	public static String RecordXmlBasename = "History.xml";
	public static String FavoriteXmlBasename = "Favorite.xml";
	/**
	 * Start equal to the base names. Settings passes RecordXmlname straight to File, so the
	 * history path is whatever this field holds at that moment.
	 */
	public static String ConfigXmlname = "ConfigXml.xml";
	public static String RecordXmlname = "History.xml";
	public static String FavoriteXmlname = "Favorite.xml";

	public static String versionName = "0.0.0";
	// 截图保存路径SD卡
	public static String ALBUM_PATH = "//sdcard//snapshot//";
	// 服务器地址
	public static String ADDRESS = "";
	// 服务器端口
	public static String PORT = "80";
	// 用户名
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";
	/**
	 * Kept as a string; Settings parses it and expects 4, 8 or 16.
	 */
	public static String MaxChannel = "16";
	public static int CurrentChannel = 0;
	public static int StreamParserType = 0;
	public static int MediaStreamType = 1;

	// 目前连接URL信息
	public static Record record = new Record();
	public static String STR_URL = "";

	// 连接记录
	public static List<Record> myHistoryRecList = new ArrayList<Record>();
	// 收藏列表
	public static List<Record> myFavoriteRecList = new ArrayList<Record>();
}
