/*
 * Groups package-private integer codes for client reply messages and commands; holds no behaviour.
 */
package com.dalmeNo.MESourceLayer;

final class ClientData {

	public final static int CVResponse = 0xDBFACE03;// 客户端视频回送
	public final static int FSResponse = 0x42;// 客户端搜索回送
	public final static int FVResponse = 0x46;// 客户端配置回送
	public final static int PtzMainCmd = 0x47;
	public final static int FnetResponse = 0x45;// 客户端实时回送
	public final static int ZS_TICKET = 0xd;
	
}
