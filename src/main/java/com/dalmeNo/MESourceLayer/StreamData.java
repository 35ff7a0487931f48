/*
 * Process-wide static settings and shared state: an Android Context, packet header codes,
 * connection settings (address, port, user, password), paths of the config, history and data XML
 * files, a history record list and a channel count. Every field except the final constants is
 * public, static and writable, so any class can read or change it.
 */
package com.dalmeNo.MESourceLayer;

import android.content.Context;

import com.dalmeNo.History.Record;

import java.util.ArrayList;
import java.util.List;

public class StreamData
{
	/**
	 * Must be set before a snapshot is saved, because H264Example sends its media-scan broadcast
	 * through this Context.
	 */
	public static Context mContext = null;
	
	//control packet header
	public static final int m_data 						= 0;					//data
	public static final int m_speed 					= 30;					//speed
	
	public static String ADDRESS     = "";
	public static String PORT  = "3357";
	public static String ConfigXmlname = "//data//data//com.dalmeNo//ConfigXml.xml";
	public static String RecordXmlname = "//data//data//com.dalmeNo//History.xml";
	public static String DataXmlname = "//data//data//com.dalmeNo//Data.xml";
	public static String USERID = "";
    public static String PASSWORD = "";
    public static String LocalADDRESS="";
    public static String SHOWNAME = "3";
	public static String STR_URL = "dvr.example:9191";	 
	public static final String STR_STATUS_READY = "Ready";
	public static List<Record> myHistoryRecList = new ArrayList<Record>();
	public static int DvrmaxChanelnum = 16;
	
	
}
