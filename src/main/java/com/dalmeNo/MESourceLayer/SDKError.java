/*
 * Status codes read through GetSourceState: zero and positive values are states, negative values
 * are errors. No two constants share a value. MENetworkFilter keeps one status at a time, so a
 * later code replaces an earlier one.
 */
package com.dalmeNo.MESourceLayer;

/*
 *SDK的所有状态信息以及错误在此处声明
 */

public class SDKError {
	
	/*播放器状态信息*/
	public static final int Statue_Ready = 0x0000;
	public static final int Statue_PLAYING = 0x0001;
	public static final int Statue_STOP = 0x0002;
	public static final int Statue_ConnectFail = 0x0003;
	public static final int NET_ConnectingServer  = 0x0004;
	public static final int NET_ConnectingSucess	= 0x0005;
	public static final int NET_Test				= 0x0006;
	
	/*播放器错误状态信息*/
	public static final int NET_ERRO = -0x0009;
	public static final int Exception_ERRO = -0x000B;
	public static final int NosupportDevice_ERRO = -0x000C;
	
	
	/*登陆错误*/
	public static final int NET_LOGIN_ERROR_PASSWORD = -0x0001;//密码错误
	public static final int NET_LOGIN_ERROR_USER       = -0x0002;//用户 id 不存在
	public static final int NET_LOGIN_ERROR_TIMEOUT  = -0x0003; //连接超时
	public static final int NET_LOGIN_ERROR_RELOGGIN = -0x0004; //重复登陆
	public static final int NET_LOGIN_ERROR_LOCKED     = -0x0005;//帐号被锁定
	public static final int NET_LOGIN_ERROR_BUSY       = -0x0006;//DVR 忙，资源不足
	/**
	 * These decimal codes continue below -0x000C, which is -12; -0x000B is -11 and -0x000A is -10.
	 */
	public static final int NET_LOGIN_ERROR_IP         =  -15;    //无效IP地址
	public static final int NET_LOGIN_ERROR_DVRNOTALIVE =  -14;    //DVR不在线
	public static final int NET_LOGIN_HAVING_SUPPERUSER =  -13;
	
	
	public static final int NET_Protocal_Error   = -0x0008;
	public static final int NET_NODATAERRO    = -0x000A;
	
}
