/*
 * Implements MEISourceControl by forwarding each call to one MENetworkFilter, and holds the static
 * buffers shared with it: mQueue for raw socket bytes and mPacket for decoded frames. Source_Init
 * must run before Source_Start, SetCurChanel, SetPtz and Source_Stop, which use mNetworkFilter
 * directly; only the two getters allow it to be null.
 */
package com.dalmeNo.MESourceLayer;

import com.dalmeNo.MEInterface.MEISourceControl;

/*
 *＊请根据需求自定义
 *MESourceControl
 *将接受到的数据进行缓存
 */

public class MESourceControl implements MEISourceControl{

	public static  ArrayQueue mQueue = new ArrayQueue(1024 * 128);
	public static  MEPacketQueue mPacket = new MEPacketQueue(300);
	public static int videoFormatHeight = 0;
	public static int videoFormatWidth = 0;
	/**
	 * Request codes for MENetworkFilter.Network_Send; the view-only request is the literal 3
	 * there.
	 */
	public final static int LoginRequest = 1;
	public final static int ChannelRequest = 2;
	private MENetworkFilter mNetworkFilter;
	
	/* 
	 * 初始化
	 * 在此函数中会将相关变量初始化并且创建各个线程
	 * 此处请勿修改！！！使用者在Layer层调用此函数即可
	 */
	@Override
	public boolean Source_Init() {
		mNetworkFilter = new MENetworkFilter();
		return true;
	}
	
	/* 
	 * DVR通道选择
	 * Layer层告诉SourceLayer当前要切换到第几个通道
	 * */
	@Override
	public void SetCurChanel(int tempCurChanelIndex) {
		
		mNetworkFilter.SetCurChanel(tempCurChanelIndex);
		
	}

	/* 
	 * 设置摄像头：焦距，光圈，变倍，水平，垂直
	 */
	@Override
	public void SetPtz(int PtzCmd, int ptzData, int ptzSpeed,int keydownup) {
		// The cast keeps the low 8 bits: 200 becomes -56.
		mNetworkFilter.SetPtz((byte)PtzCmd,ptzData,ptzSpeed,keydownup);
	}

	/* 
	 * 获得DVR的通道数
	 * 根据DVR的通道数来决定Layer层要显示多少个摄像头画面以及是否启动获取当前画面的线程
	 * 此函数将只进行返回
	 * */
	@Override
	public int Source_GetChanelnum() {
		
		return mNetworkFilter != null ? mNetworkFilter.GetChanelnum() : 8;
	}

	/*
	 * 启动数据接受传输线程
	 * */ 
	@Override
	public boolean Source_Start() {
		return mNetworkFilter.Network_Start();
	}


	@Override
	public void Source_GetCurrentVideoFrame() {
	
	}

	/* 
	 * 停止数据接受传输线程
	 * */
	@Override
	public synchronized void Source_Stop() {
		mNetworkFilter.Network_Stop();
	
		// Emptied after the network stops, so a later start begins with no stale bytes or frames.
		mPacket.clear();
		mQueue.clear();
	}

	/* 
	 * 获得数据采集的当前状态。通过此函数获取相关错误码。详情请见SDKError.java
	 * */
	@Override
	public int GetSourceState() {
		return mNetworkFilter != null ? mNetworkFilter.GetSourceState() : SDKError.Statue_STOP;
				
	} 
}
