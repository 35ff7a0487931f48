/*
 * Decodes H.264 frames taken from MESourceControl.mPacket on a background thread and shows them in
 * AndroidV2.mImageView. Decode_Start creates the decoder and a handler, then starts a thread
 * running Decode. For each frame that decodes, the thread fills pRGBBuffer with RGB_565 pixels and
 * posts to handler, which builds a bitmap from that buffer and can save it as a JPEG. Decode_stop
 * clears isRunning and releases the decoder. The loop then posts to myhandler, which blanks the
 * view. Both handlers bind to the Looper of the thread that creates them, so construction and
 * Decode_Start belong on the UI thread.
 */
package com.video.h264;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalmeNo.AndroidV2;
import com.dalmeNo.MESourceLayer.MESourceControl;
import com.dalmeNo.MESourceLayer.StreamData;
import com.dalmeNo.MESourceLayer.TSourceFrame;
import com.video.VideoFrameInfor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class H264Example{
	//生成路径
	private static final String ALBUM_PATH =  "/sdcard/MeyePic/";
	/**
	 * Static, so the count is shared by all instances; it only appears in log output.
	 */
	static  int index = 0;
	/**
	 * Defaults to 352x288 until the first decoded frame reports its real size.
	 */
	private int VideoWidth = 352;
	private int VideoHeight = 288;
	private H264decode Decode = null;
	private  Handler handler = null;
	private byte[] Buffer = null;
	private int DecodeCount=0;
	private long DecodeAllTime = 0;
	private long StartTime = 0;
	private Bitmap bitmap = null;
	private volatile boolean isRunning = false;
	/**
	 * 950*960 = 912,000 bytes, which at 2 bytes per RGB_565 pixel holds up to 456,000 pixels; for
	 * example, 704x576 needs 811,008 bytes.
	 */
	private ByteBuffer pRGBBuffer = ByteBuffer.allocate(950*960);
	
	public void Decode_Start(){
		Decode = new H264decode();
		StartTime = System.currentTimeMillis();
		isRunning = true;
		handler = new Handler(){
			public void handleMessage(Message msg){
				AndroidV2.mImageView.invalidate();
				if(bitmap != null)
				bitmap.recycle();
				// Rebuilt on every frame because the decoded size can change between frames; the
				// old bitmap is recycled first to free its pixel memory.
				bitmap = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
			    // copyPixelsFromBuffer reads from the current position, so rewind to the start of
			    // the decoded frame.
			    pRGBBuffer.position(0);
			    if ((VideoWidth > 0) && (VideoHeight > 0))
			    {
			    	bitmap.copyPixelsFromBuffer(pRGBBuffer);
			    }
				// The flag is cleared only after the file is written, so an I/O failure leaves it
				// set and the next frame retries.
				if(AndroidV2.mSnapPicture)
				{
					 try {
						 	File dirFile = new File(ALBUM_PATH);
						 	if(!dirFile.exists()){
						          dirFile.mkdir();
						     }
						 	
						 	Date currentTime = new Date();
						 	// One name per second: two snapshots within the same second overwrite
						 	// each other.
						 	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
					        String dateString = formatter.format(currentTime);
						 	String JpgFilename = ALBUM_PATH + "eyePicture_" + dateString + ".jpeg";
						    File myCaptureFile = new File(JpgFilename);
						    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
						    //压缩保存到本地  
						    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);  
						    bos.flush();  
						    bos.close();
						     
						    // Asks the media scanner to index the new file so gallery apps can
						    // list it.
						    Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
						    Uri uri = Uri.fromFile(new File(JpgFilename));  
						    intent.setData(uri);  
						    StreamData.mContext.sendBroadcast(intent);
						     
						    AndroidV2.mSnapPicture = false;
					     } catch (FileNotFoundException e) {  
					         e.printStackTrace();  
					     } catch (IOException e) {  
					         e.printStackTrace();  
					     } 
				}
				AndroidV2.mImageView.setImageBitmap(bitmap);
				AndroidV2.mImageView.postInvalidate();	
			}
		};
		Thread ThreadDecode = new Thread(new Runnable(){
			public synchronized void run(){
				Log.d("Decoder", "run");
			    Decode();
			}
		});
		ThreadDecode.setPriority(Thread.NORM_PRIORITY);
		ThreadDecode.start();
	}
	
	/**
	 * Busy-polls the queue when it is empty; it exits only after isRunning is cleared, then clears
	 * the view.
	 */
	synchronized void Decode(){
		while(true)
		{
			if(!isRunning)
			{
				// Sends one message that blanks the view, then the loop ends.
				myhandler.sendMessage(myhandler.obtainMessage());
				break;
			}
			if(!MESourceControl.mPacket.isEmpty())
			{
				StartTime = System.currentTimeMillis();
				TSourceFrame mFrame = MESourceControl.mPacket.deQueue();
				try{
					// Wrapping only iLen bytes keeps the decoder from reading stale bytes past the
					// frame.
					ByteBuffer pInBuffer = ByteBuffer.wrap(mFrame.iData,0,mFrame.iLen);
					pInBuffer.position(0);
					if(pRGBBuffer!=null)
						pRGBBuffer.position(0);
					
					StartTime = System.currentTimeMillis();
					pInBuffer.position(0);
					if(pRGBBuffer!=null)
						pRGBBuffer.position(0);
					VideoFrameInfor tmpFrameInfor = null;
					// Locks the decoder so Decode_stop cannot clean it up in the middle of a
					// frame.
					synchronized(Decode){
						tmpFrameInfor = Decode.DecodeOneFrame(pInBuffer, pRGBBuffer);
					}
					VideoWidth = tmpFrameInfor.VideoWidth;
					VideoHeight = tmpFrameInfor.VideoHeight;
					int DecodeLength = tmpFrameInfor.DecodeLength;
		        
					Log.w("Decode", "Decode cost time is"+(System.currentTimeMillis() - StartTime));
				// A positive length means a picture was produced into pRGBBuffer.
				if(DecodeLength > 0){
			            handler.sendMessage(handler.obtainMessage());	
				    Log.i("Decoder", "index is:" + index + "left mPacket is"+MESourceControl.mPacket.size()+" VideoWidth"+VideoWidth+" VideoHeight"+VideoHeight);
					// Paces by queue depth: 20 ms with fewer than 6 frames queued, 10 ms from 6 to
					// 20, and 5 ms above 20; with 25 queued the sleep is 5 ms, so a backlog drains
					// faster.
					if(MESourceControl.mPacket.size()<6){
						Thread.sleep(20);
					}
					else if(MESourceControl.mPacket.size()>20){
						Thread.sleep(5);
					}
					else{
						Thread.sleep(10);
						}
				}else {
					// decoding failed: restart the decoder
					if(Decode != null){
						// A failed frame discards the decoder and starts a fresh one, so the next
						// frame starts from clean state.
						Decode.Cleanup();
						Decode = null;
					}
					Decode = new H264decode();
					Log.d("decode statu", "decode fail.........");
				}
				// Counts failed frames as well as decoded ones.
				index++;
				}catch(Exception e){
					// An exception in one frame is logged, and the loop goes on to the next frame.
					e.printStackTrace();
				}
			}
		}		
	}
	
	public void Decode_stop() throws InterruptedException{
		// The decode loop sees this on its next pass, posts to myhandler and exits.
		isRunning = false;
        try{
        	synchronized(Decode){
        		if(Decode != null){
    				Decode.Cleanup();
    				Decode = null;
        		}
        	}

        }catch(Exception e){
        	
        }
	}
	/**
	 * Runs on the thread that constructed this object and clears the displayed image once decoding
	 * stops.
	 */
	final Handler myhandler = new Handler(){
        public void handleMessage(Message msg){
            	AndroidV2.mImageView.setImageBitmap(null);
            	AndroidV2.mImageView.postInvalidate();
				super.handleMessage(msg);
			}
        };
}
