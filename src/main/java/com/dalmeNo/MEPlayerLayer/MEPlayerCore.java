/*
 * Plays one channel by pairing a source with an H264Example decoder. Player_Start tears down any
 * earlier session, prepares a new source and starts it on a worker thread. On success a message to
 * h264handler creates the decoder on the handler's thread. Player_Stop stops the decoder and then
 * the source.
 */
package com.dalmeNo.MEPlayerLayer;

import android.os.Handler;
import android.os.Message;

import com.dalmeNo.MEInterface.MEFactory;
import com.dalmeNo.MEInterface.MEISourceControl;
import com.dalmeNo.MESourceLayer.SDKError;
import com.video.h264.H264Example;

public class MEPlayerCore {

	public static boolean isRunning = false;
	/**
	 * Static, so one pending start blocks starts on every MEPlayerCore instance, not just this
	 * one.
	 */
	private static boolean Isopening = false;

	private H264Example decoder;

	public boolean firststate=true;

	private MEISourceControl mSourceControl = null;

	public boolean Player_Start(final int tempCurChanelIndex) {
		try {
			// Returns true only for a start ignored while another is pending; a launched start and
			// a failure both return false.
			if (Isopening) {
				return true;
			}
			Isopening = true;
			Player_Stop();
			
			
			isRunning = true;
			com.dalmeNo.AndroidV2.mIsPlaying = true;
			mSourceControl = MEFactory.Create_Source();

			mSourceControl.Source_Init();
			
			mSourceControl.SetCurChanel(tempCurChanelIndex);
			// The thread keeps its own source, since Player_Stop may null the field meanwhile.
			final MEISourceControl source = mSourceControl;
			
			Thread Threadplay = new Thread(new Runnable() {
				
				public synchronized void run() {
					
					boolean ret = source.Source_Start();
					// Source_Start may block; if the player view was left meanwhile, the source
					// just started is stopped and no decoder is created.
					if (!com.dalmeNo.AndroidV2.IsinPlayerView) {
						source.Source_Stop();
						Isopening = false;

					} else {
						if (ret) {
							h264handler.sendMessage(h264handler.obtainMessage());
						} else {
							Isopening = false;
						}
					}
				}
			});
			Threadplay.start();

			return false;
		}

		catch (Exception e) {
			e.printStackTrace();
			Isopening = false;

			return false;
		}
	}

	public synchronized void Player_Stop() {
		try {
			// Player_Start calls this too, so after the first start firststate stays false and
			// GetPlayerState with no source reports Statue_STOP rather than Statue_Ready.
			firststate=false;
			isRunning = false;
			com.dalmeNo.AndroidV2.mIsPlaying = false;
			if (decoder != null) {
				decoder.Decode_stop();
				decoder = null;
			}
			if (mSourceControl != null) {
				mSourceControl.Source_Stop();
				mSourceControl = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SetPtz(int PtzCmd, int ptzData, int ptzSpeed, int keydownup) {
		if (mSourceControl != null) {
			mSourceControl.SetPtz(PtzCmd, ptzData, ptzSpeed, keydownup);
		}
	}

	public void CutChannel(int tempCurChanelIndex) {
		if (mSourceControl != null) {
			mSourceControl.SetCurChanel(tempCurChanelIndex);
			mSourceControl.SetPtz(100, 0, 0, 0);
		}

	}
	
	public synchronized int GetPlayerState() {
		if (mSourceControl != null) {
			return mSourceControl.GetSourceState();
		}else{
			if(firststate)return SDKError.Statue_Ready;
			else return SDKError.Statue_STOP;
		}
	}

	/**
	 * Built with no Looper, the handler runs handleMessage on the thread that constructed this
	 * object, so the decoder starts there and not on the worker thread.
	 */
	final Handler h264handler = new Handler() {
		public void handleMessage(Message msg) {
			// A Player_Stop since the start leaves no source, and then no decoder is started.
			if (mSourceControl != null) {
				decoder = new H264Example();
				decoder.Decode_Start();
			}
			// Isopening is cleared only once the start is handled here, so repeat starts are
			// ignored until then.
			Isopening = false;
			super.handleMessage(msg);
		}
	};

}
