/*
 * Connects to a DVR over TCP, logs in, asks for the current channel's stream and turns the
 * received bytes into TSourceFrame entries in MESourceControl.mPacket. Network_Start either
 * connects to the DVR directly or first asks a listen server on the same host, whose reply
 * SvelistenThread decodes into the DVR's name and port. Both paths then start CmdThread and send
 * the login. CmdThread appends socket bytes to MESourceControl.mQueue and cuts them into 20-byte
 * NetCommand headers, frame headers and payloads, rewinding the queue when a piece is incomplete.
 * Sockets, streams, counters and status are static and shared by all instances, and both loops run
 * only while MEPlayerCore.isRunning holds.
 */
package com.dalmeNo.MESourceLayer;

import android.util.Log;

import com.dalmeNo.MEPlayerLayer.MEPlayerCore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

public class MENetworkFilter
{

	/**
	 * Static, yet each constructor rebinds it to the newest instance through SetParam; it builds
	 * every request byte array sent below.
	 */
	private static MEDemuxFilter mDemuxFilter = new MEDemuxFilter();
	/**
	 * Streams of the DVR socket: commands go out on doscmd, and discmd feeds CmdThread's reads.
	 */
	private static DataOutputStream doscmd = null;
	private static DataInputStream discmd = null;
	/**
	 * Streams of the listen-server socket, used only when the URL's port part is longer than five
	 * characters.
	 */
	private static DataOutputStream dosSvr = null;
	private static DataInputStream disSvr = null;
	public static ByteBuffer pInBuffer264 = ByteBuffer.allocate(65536);
	static Socket socketcmd = null;
	static Socket socketSvrlisten = null;
	public static boolean SocketIserr = false;
	/**
	 * Starts true and is then set from the page field of the login reply; SetPtz sends camera
	 * commands only while it is true.
	 */
	public static boolean IsSupperuser = true;
	/**
	 * Counts 30 ms polls of the listen socket that find no full 232-byte reply; past 300, about 9
	 * seconds, the wait ends with NET_LOGIN_ERROR_DVRNOTALIVE.
	 */
	public static int checkconnection = 0;
	/**
	 * Same counter for CmdThread: more than 300 consecutive polls without a read end the thread
	 * with NET_NODATAERRO.
	 */
	public static int cmdcheckconnection = 0;
	/**
	 * Channel count from the login reply, taken as searchDate modulo 100.
	 */
	public static int channelCount = 0;
	public static Thread dataRecivethread = null;
	public static int HeartBeatIndex = 0;
	static Thread Svelistenthread = null;
	static Thread cmdthread = null;
	/**
	 * Channel index sent in view requests; a new value reaches the DVR only with the next
	 * ChannelRequest.
	 */
	public static int CurChanelIndex = 0;
	/**
	 * Value that GetChanelnum returns; nothing in this class assigns it after its initializer.
	 */
	public static int ChanelToalNum = 8;
	/**
	 * Volatile so that a status written by a worker thread is seen by the thread that polls
	 * GetSourceState.
	 */
	private static volatile int CurStatu = 0;
	static boolean Ihavelogin = false;

	public MENetworkFilter()
	{
		// The Runnable fields are instance initializers, which Java runs before this body, so they
		// are already set here. A Thread can be started only once, so connecting again needs a new
		// instance.
		cmdthread = new Thread(null, doCmdThreadProcessing, "CmdThread");
		cmdthread.setPriority(5);
		
		Svelistenthread = new Thread(null,doSvelistenThreadProcessing, "SvelistenThread");
		Svelistenthread.setPriority(5);
		mDemuxFilter.SetParam(this);
	}

	// SvelistenThread/////////////////////////////////////////////////////////////////////////////

	
	
	public Runnable doSvelistenThreadProcessing = new Runnable()  
	{
		@Override
		public void run() 
		{			
			try 
			{
				SvelistenThreadProcessing();
			} 
			catch (InterruptedException e) 
			{			
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Polls the listen socket every 30 ms until at least 232 bytes, the size NetRequest.decode
	 * needs, are waiting. A NET_LOGIN_OK reply makes it connect to dvrName:port1 and run the same
	 * start-up as the direct path of Network_Start; any other reply sets an error status. Either
	 * way the loop ends after the first full reply.
	 */
	public  static void SvelistenThreadProcessing() throws InterruptedException
	{
		try
		{
			while(MEPlayerCore.isRunning)
			{
				// Sized to all bytes waiting, which may be more than 232; decode reads only the
				// first 232.
				byte[] data = new byte [disSvr.available()];
				Log.d("SvelistenThreadProcessing","data length:"+data.length);
				if (data.length >= 232)
				{
					checkconnection = 0;
					disSvr.read(data,0,data.length);	
					NetRequest NetReq = new NetRequest();
					NetReq.decode(data);
					
					if(NetReq.cmd == BXSP2pBaseData.NET_LOGIN_OK)
					{
						Log.d("SvelistenThreadProcessing","cmd:"+NetReq.cmd);
						// String.trim strips every leading and trailing char at or below U+0020,
						// which includes the NUL padding of the 200-byte field.
						String  strAddress = new String(NetReq.dvrName).trim();
						Log.d("SvelistenThreadProcessing","dvrName:"+strAddress);
						Log.d("SvelistenThreadProcessing","port1:"+NetReq.port1);
					
						socketcmd = new Socket();
						// The connect timeout is 1000*10 ms, 10 seconds.
						socketcmd.connect(new InetSocketAddress(strAddress, NetReq.port1), 1000*10);
						doscmd = new DataOutputStream(
									socketcmd.getOutputStream());
						discmd = new DataInputStream(
									socketcmd.getInputStream());
						
						Thread.sleep(500);	
						// The cmd streams are assigned before the thread starts, since
						// CmdThreadProcessing reads discmd at once; the login is sent afterwards
						// so its reply has a reader.
						cmdthread.start();
						SetSourceState(SDKError.NET_ConnectingSucess);		
						Log.d("TCP", "connecten!!!!");
						Network_Send(MESourceControl.LoginRequest,CurChanelIndex);
										
						// The listen socket stays open here; CloseConn closes it.
						break;
					}
					else
					{
						if (NetReq.cmd == BXSP2pBaseData.ERR_DVR_IS_NOT_ALIVE)
							SetSourceState(SDKError.NET_LOGIN_ERROR_DVRNOTALIVE);
						else
							SetSourceState(SDKError.Statue_ConnectFail);
						
						break;
					}
						
				}
				else
				{
										
					checkconnection ++;
					if (checkconnection > 300)
					{
						SetSourceState(SDKError.NET_LOGIN_ERROR_DVRNOTALIVE);
						checkconnection = 0;
						break;
					}
				}
		
				Thread.sleep(30);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();	
			SetSourceState(SDKError.NET_ERRO);
		}	
	}
	// CmdThread//////////////////////////////////////////////////////////////////////////////////
	

	
	public Runnable doCmdThreadProcessing = new Runnable()  
	{
		@Override
		public void run() 
		{	
			
			try 
			{
				CmdThreadProcessing();
			} 
			catch (InterruptedException e) 
			{			
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Appends up to 8196 bytes per 30 ms poll to mQueue, then decodes every complete 20-byte
	 * command header queued. Login replies set the status, channel count and user kind and trigger
	 * the channel request; a frame command is followed by a frame header and payload, which become
	 * TSourceFrame entries in mPacket. A piece that has not fully arrived is pushed back by moving
	 * mQueue.front and waits for the next read.
	 */
	public static void CmdThreadProcessing() throws InterruptedException
	{
		try
		{
			byte [] datavideoEx = new byte[8196];
			// left is the free room in mQueue: its size minus the bytes queued.
			int left = MESourceControl.mQueue.size  - MESourceControl.mQueue.length();
			while(MEPlayerCore.isRunning)
			{
				// Reading only while more than 8196 bytes are free guarantees a full read fits;
				// the else branch counts polls that lack either input or room.
				if (discmd.available() > 0 && left > datavideoEx.length)
				{
					cmdcheckconnection = 0;
					int Readdatasize = discmd.read(datavideoEx, 0, 8196);
					
					Log.d("VideoThreadProcessing","disvideo.read length:"+Readdatasize);
					if(Readdatasize > 0)
							MESourceControl.mQueue.enqueue(datavideoEx,Readdatasize);
					
					left = MESourceControl.mQueue.size  - MESourceControl.mQueue.length();
					
					int Currentlength = MESourceControl.mQueue.length();
					while(Currentlength >= NetCommand.size)
					{								
						if(!MEPlayerCore.isRunning)
							break;
						NetCommand netCmd = new NetCommand();
						netCmd.decode(MESourceControl.mQueue.dequeue(NetCommand.size));			
						// The break leaves only the decode loop; the outer loop keeps polling.
						if (netCmd.command == BXSP2pBaseData.USER_TOO_MUCH)
						{
							SetSourceState(SDKError.NET_LOGIN_ERROR_BUSY);
							break;
						}
						else if (netCmd.command == BXSP2pBaseData.SEND_USER_NAME_PASS) 
						{						
							
							// In this reply length carries the result and page the account kind; a
							// rejected login sets a status and ends the thread.
							if(netCmd.length == BXSP2pBaseData.BAD_USER_PASS)
							{
								if (netCmd.page == BXSP2pBaseData.SUPER_USER)	
									 SetSourceState(SDKError.NET_LOGIN_HAVING_SUPPERUSER);
								else if ((netCmd.page == BXSP2pBaseData.NORMAL_USER))
									 SetSourceState(SDKError.NET_LOGIN_ERROR_USER);
								else 
									 SetSourceState(SDKError.NET_LOGIN_HAVING_SUPPERUSER);
										
									return;
							}
							//searchDate 101 ~ 200						
							Network_Send(MESourceControl.ChannelRequest,CurChanelIndex);
							
							// Within the 101 to 200 range noted above, 108 gives 8 channels.
							channelCount = netCmd.searchDate%100;
							
					        if (netCmd.page == BXSP2pBaseData.SUPER_USER)
					        	IsSupperuser = true;
					        else
					        	IsSupperuser = false;
					       
						} 
						else if (netCmd.command == BXSP2pBaseData.COMMAND_GET_FRAME) //视频流
						{
							FrameHeaderInfo frameHeaderInfo = new FrameHeaderInfo();
							
							// 命令头加帧头的长度
							int NetCommandAndHeaderSize = 56;
							
							// If no more than a frame header is queued, front moves back by
							// NetCommand.size so the next pass decodes the same command again;
							// adding mQueue.size before % keeps the index non-negative, e.g. front
							// 5 with size 131072 gives (5 - 20 + 131072) % 131072 = 131057.
							if (MESourceControl.mQueue.length() <= FrameHeaderInfo.size)
							{
								//丢回去等他FrameHeaderInfo
								MESourceControl.mQueue.front = (MESourceControl.mQueue.front - NetCommand.size + MESourceControl.mQueue.size) % MESourceControl.mQueue.size;
								break;
							}
							
							int offerset = 0;
							frameHeaderInfo.decode(MESourceControl.mQueue.dequeue(FrameHeaderInfo.size),offerset);
							
							// A negative length ends the thread with NET_Protocal_Error.
							if (frameHeaderInfo.ulDataLen < 0)
							{
								SetSourceState(SDKError.NET_Protocal_Error);
								return;
							}
							
							// Payload incomplete: front moves back by 56 bytes to the command
							// start, so 56 must equal NetCommand.size plus FrameHeaderInfo.size.
							if (frameHeaderInfo.ulDataLen > MESourceControl.mQueue.length())
							{
								//丢回去等他NetComand 和  imagedata 
								MESourceControl.mQueue.front = (MESourceControl.mQueue.front - NetCommandAndHeaderSize + MESourceControl.mQueue.size) % MESourceControl.mQueue.size;
								break;
								
							}

							// Only type 86 frames are queued for playback.
							if (frameHeaderInfo.type == 86)
							{
								TSourceFrame mFrame = new TSourceFrame();
								// Both timestamps zero mark a packet of several frames, each with
								// its own header; the outer header's ulFrameNumber gives their
								// count and its ulDataLen the length of the whole packet.
								if(frameHeaderInfo.ulTimeSec ==0 && frameHeaderInfo.ulTimeUsec == 0)//时间为0时一包内含多帧
								{
									
									byte[] PageData = MESourceControl.mQueue.dequeue(frameHeaderInfo.ulDataLen);
									// Captured before the loop, because decode below overwrites
									// frameHeaderInfo with each inner header.
									int buf_count = frameHeaderInfo.ulFrameNumber;
									
									for (int i = 0 ; i < buf_count ; i ++)
									{                 
									    mFrame = new TSourceFrame();
									    // This check and the one below stop at the first sub-frame
									    // whose header or data would run past PageData.
									    if (offerset + FrameHeaderInfo.size > PageData.length)
									    	break;
									    frameHeaderInfo.decode(PageData,offerset);
									    Log.e("ReciveData",": iChannel "+frameHeaderInfo.iChannel+" ulFrameNumber "+frameHeaderInfo.ulFrameNumber+" ulDataLen "+frameHeaderInfo.ulDataLen);
									   									    
									    offerset += FrameHeaderInfo.size;
									   
									    if (frameHeaderInfo.ulDataLen < 0 || frameHeaderInfo.ulDataLen > PageData.length - offerset)
									    	break;
									    
									    mFrame.iData = new byte[frameHeaderInfo.ulDataLen];
									    System.arraycopy(PageData,offerset,mFrame.iData,0,frameHeaderInfo.ulDataLen);
									   								   
										mFrame.iLen = frameHeaderInfo.ulDataLen;
										mFrame.iPTS = frameHeaderInfo.ulFrameNumber;
										mFrame.Framekind = 1;
										SetSourceState(SDKError.Statue_PLAYING);	
										
										
										// When a frame of type 1 arrives with 35 or more frames
										// waiting, the backlog is dropped so this frame plays
										// next.
										if((frameHeaderInfo.ulFrameType == 1) 
											&& (MESourceControl.mPacket.size() >= 35))
											MESourceControl.mPacket.clear();
										
										// Back-pressure: waits while 128 or more frames are
										// queued; the 300-slot ring holds at most 299 and drops
										// any frame beyond that.
										while((MESourceControl.mPacket.size() >= 128) && MEPlayerCore.isRunning)
										{
											Thread.sleep(20);
										}							
										
										
										// Every frame sets the format to a fixed 176 x 144.
										MESourceControl.videoFormatWidth = 176;
										MESourceControl.videoFormatHeight = 144;
										
										MESourceControl.mPacket.enQueue(mFrame);
										
										// Rounds the next header offset up to a multiple of 4: an
										// offset of 36 plus 1001 bytes gives 1037, which becomes
										// 1040.
										offerset = (((offerset + frameHeaderInfo.ulDataLen)+3)/4)*4; //四字对齐
									}									
								}
								else
								{
									// Single frame: the payload is the next ulDataLen bytes of
									// mQueue, already checked to be queued.
									mFrame.iData = MESourceControl.mQueue.dequeue(frameHeaderInfo.ulDataLen);   
									mFrame.iLen = frameHeaderInfo.ulDataLen;
									mFrame.iPTS = frameHeaderInfo.ulFrameNumber;
									mFrame.Framekind = 1;
									
									
									Log.e("ReciveData",": iChannel "+frameHeaderInfo.iChannel+" ulFrameNumber "+frameHeaderInfo.ulFrameNumber+" ulDataLen "+frameHeaderInfo.ulDataLen);

									SetSourceState(SDKError.Statue_PLAYING);	
																	
									if((frameHeaderInfo.ulFrameType == 1) 
											&& (MESourceControl.mPacket.size() >= 35))
											MESourceControl.mPacket.clear();
									
									while((MESourceControl.mPacket.size() >= 128) && MEPlayerCore.isRunning)
									{
										Thread.sleep(20);
									}								
									
									MESourceControl.videoFormatWidth = 176;
									MESourceControl.videoFormatHeight = 144;
									MESourceControl.mPacket.enQueue(mFrame);
								}
							}
							else
								// A frame of another type, such as audio, is skipped whole.
								MESourceControl.mQueue.dequeue(frameHeaderInfo.ulDataLen);
						}

						Currentlength = MESourceControl.mQueue.length();
					}
					left = MESourceControl.mQueue.size  - MESourceControl.mQueue.length();
				}
				else
				{
					cmdcheckconnection++;
					if(cmdcheckconnection > 300)
					{
						SetSourceState(SDKError.NET_NODATAERRO);
						cmdcheckconnection = 0;	
						break;
					}
				}
				Thread.sleep(30);			
			}
	
		}
		catch (Exception e)
		{
			e.printStackTrace();			
			SetSourceState(SDKError.NET_ERRO);
		}
		
		
	}
	
	/**
	 * Parses StreamData.STR_URL, opens the first socket and starts one worker thread; if that
	 * fails it returns false with an error status. Synchronized, so concurrent starts run one
	 * after the other.
	 */
	public synchronized boolean Network_Start()
	{
		Log.d("TCP", "connecting......");
		SetSourceState(SDKError.NET_ConnectingServer);	
		
		//请求登陆
		URLParserEx tempURLParserEx = new URLParserEx(StreamData.STR_URL);
		// A port part longer than five characters, e.g. eight, takes the listen-server path and is
		// sent as text through GetSVRLISTEN's request; otherwise it is parsed as the DVR's TCP
		// port.
		if(tempURLParserEx.getPort().length() > 5)//ListenServer
		{
			try 
			{
				
			    socketSvrlisten = new Socket();
			    socketSvrlisten.connect(new InetSocketAddress(tempURLParserEx.getAddress(), BXSP2pBaseData.SVR_LISTEN_PORT), 1000*10);	
				dosSvr = new DataOutputStream(
							socketSvrlisten.getOutputStream());
				disSvr = new DataInputStream(
							socketSvrlisten.getInputStream());
				byte[] messes = mDemuxFilter.GetSVRLISTEN(tempURLParserEx.getPort());
				dosSvr.write(messes, 0, messes.length);
				dosSvr.flush();
				
				Thread.sleep(500);
				Svelistenthread.start();
	
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				SetSourceState(SDKError.Statue_ConnectFail);
				return false;
			}
		}
		else
		{
			try 
			{

				socketcmd = new Socket();
				// A non-numeric port makes parseInt throw, which lands in the catch:
				// NET_LOGIN_ERROR_IP and false.
				socketcmd.connect(new InetSocketAddress(tempURLParserEx.getAddress(),Integer.parseInt(tempURLParserEx.getPort())), 1000*10);
				doscmd = new DataOutputStream(
							socketcmd.getOutputStream());
				discmd = new DataInputStream(
							socketcmd.getInputStream());
				
				Thread.sleep(500);	
				cmdthread.start();
				SetSourceState(SDKError.NET_ConnectingSucess);		
				Log.d("TCP", "connecten!!!!");
				Network_Send(MESourceControl.LoginRequest,CurChanelIndex);
								
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				SetSourceState(SDKError.NET_LOGIN_ERROR_IP);
				return false;
			}
		}
		

		return true;
	}
	
	/**
	 * Type 1 sends the login, 2 the parameter request plus the view request for DChannel, 3 only
	 * the view request; other values send nothing. A write failure sets NET_LOGIN_ERROR_IP, and
	 * doscmd must already be open.
	 */
	public static void Network_Send(int type,int DChannel)
	{
		
		switch (type)
		{
			case MESourceControl.LoginRequest:
				try 
				{
					byte[] messes = mDemuxFilter.doRequestLogin();
					Log.d("TCP", "send LoginRequest");
					doscmd.write(messes, 0, messes.length);
					doscmd.flush();
					break;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();	
					SetSourceState(SDKError.NET_LOGIN_ERROR_IP);
					return;
				}
			case MESourceControl.ChannelRequest: //登陆成功后请求参数及当前通道视频
				try 
				{
					byte[] messes = mDemuxFilter.Getparamsrequest();
					doscmd.write(messes, 0, messes.length);
					doscmd.flush();
					
					messes = mDemuxFilter.GetlocalViewcmd(DChannel);
					doscmd.write(messes, 0, messes.length);
					doscmd.flush();
					
					break;
				}
				catch (Exception e) 
				{
					e.printStackTrace();	
					SetSourceState(SDKError.NET_LOGIN_ERROR_IP);
					return;
				}
			case 3:

				try
				{
					byte[] messes = mDemuxFilter.GetlocalViewcmd(DChannel);
					doscmd.write(messes, 0, messes.length);
					doscmd.flush();
					
					break;
				}
				catch (Exception e) 
				{
					e.printStackTrace();	
					SetSourceState(SDKError.NET_LOGIN_ERROR_IP);
					return;
				}
					
			default:
				break;					
		}	
	}

	public void SetPtz(byte cmdCode,int ptzData,int ptzSpeed,int keydownup)
	{
		try
		{
			// Code 100 resends the channel request, the way a channel chosen by SetCurChanel
			// reaches the DVR.
			if (cmdCode == 100)
			{
				Network_Send(MESourceControl.ChannelRequest,CurChanelIndex);
			}
			else 
			{
				// Other codes go out only for a superuser, and only if GetptzcontrolEx built a
				// message.
				if (IsSupperuser)
				{
					byte[] messes = mDemuxFilter.GetptzcontrolEx(cmdCode, CurChanelIndex, ptzData,ptzSpeed,keydownup);
					if(messes != null)
					{
						doscmd.write(messes, 0, messes.length);
						doscmd.flush();
					}
				}
			}
			return;
			
		}
		catch (Exception e)
		{	
			e.printStackTrace();	
			SetSourceState(SDKError.NET_ERRO);
			return;
		}
	}
	
	public int GetChanelnum()
	{
		return ChanelToalNum;
	}
	
	
	/**
	 * The status becomes Statue_STOP before CloseConn clears MEPlayerCore.isRunning and closes the
	 * sockets, after which both loops exit at their next check.
	 */
	public void Network_Stop()
	{
		try 
		{
			Ihavelogin = false;
			SetSourceState(SDKError.Statue_STOP);
			Thread.sleep(100);
			Log.d("TCP", "disconnect");
			CloseConn();
			checkconnection = 0;
			cmdcheckconnection = 0;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * isRunning is cleared first so both loops stop; then the sockets close and their references
	 * are nulled, while the stream fields keep their old objects until the next connection
	 * replaces them.
	 */
	private static void CloseConn()
	{
		try 
		{
			MEPlayerCore.isRunning = false;
			try 
			{
				if(socketcmd != null)
					if (socketcmd.isConnected())
					{
						// A connection the DVR has reset refuses the shutdowns, but is still closed.
						try
						{
							socketcmd.shutdownInput();
							socketcmd.shutdownOutput();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						socketcmd.close();
					}
				if(socketSvrlisten != null)
					if (socketSvrlisten.isConnected())
						socketSvrlisten.close();
									
				
				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			socketcmd = null;
			socketSvrlisten = null;
			
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
    
	public void SetCurChanel(int tempCurChanelIndex)
	{
		CurChanelIndex = tempCurChanelIndex;
	}

	public int GetSourceState()
	{
		return CurStatu;
	}
	
	
	public static void SetSourceState(int tempStatu)
	{
		CurStatu = tempStatu;
	}
	
	
	
	/**
	 * Reads b[0] to b[3] as a little-endian int: b[3] is shifted in first and ends as the top
	 * byte, so {0x10, 0x27, 0, 0} gives 0x2710 = 10000. Needs at least four bytes; any after those
	 * are ignored.
	 */
	public static int ByteArrayToint(byte[] b) {
		final int mask = 0xff;
		int res = 0;
		for(int i=3; i>=0; i--){
			res <<= 8;
			int temp = b[i] & mask;
			res |= temp;
		}
		return res;
	}	
	
	
	/**
	 * Learns the device's local address by connecting to a remote host, checks that a connection
	 * to that address on port 12345 reaches its own ServerSocket, then stores the address in
	 * StreamData.LocalADDRESS and sets NET_Test. Any failure only prints the trace.
	 */
	public void test() throws Exception
	{
		try
		{	
			ServerSocket myservsocket = new ServerSocket(12345);
			Socket sockettest = new Socket();
			sockettest.connect(new InetSocketAddress("dvr-test.example", 9191), 1000*10);
			String str = sockettest.getLocalAddress().getHostAddress();
			if (sockettest.isConnected())
			{
				sockettest.close();
			}

			Socket sockettest1 = new Socket();
			sockettest1.connect(new InetSocketAddress(str, 12345), 1000*10);
			
			Log.d("socketServer", myservsocket.getLocalSocketAddress().toString());
			Log.d("socketClient", str);

			sockettest1.close();
			myservsocket.close();
			StreamData.LocalADDRESS = str;
			SetSourceState(SDKError.NET_Test);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits host[:port][/resource], with port defaulting to 80 and resource to "/":
	 * host:8080/live gives host, 8080 and /live. A non-numeric port makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	protected static class URLParser
	{

		boolean lock = false;
		public URLParser(String url)
		{
			int portIndex = url.indexOf(':');
			int resIndex = url.indexOf('/');
			if(portIndex == -1)
			{
				port = 80;
				if(resIndex == -1)
				{
					res = "/";
					addr = url;
				}
				else
				{
					res = url.substring(resIndex);
					addr = url.substring(0, resIndex);					
				}
			}
			else
			{
				addr = url.substring(0, portIndex);
				portIndex++;
				if(resIndex == -1)
				{
					port = Integer.valueOf(url.substring(portIndex));
					res = "/";
				}
				else
				{					
					port = Integer.valueOf(url.substring(portIndex,resIndex));
					res = url.substring(resIndex);
				}
			}
			
		}
		
		public String getAddress()
		{
			return addr;
		}
		
		public String getResource()
		{
			return res;
		}
		
		public int getPort()
		{
			return port;
		}
		
		
		String addr;
		String res;
		int port;
	}
	
	
	protected class URLParserEx
	{

		boolean lock = false;
		public URLParserEx(String url)
		{
			// Everything after the first colon becomes the port text, kept as a string because
			// Network_Start also passes long values to the listen server; 10088 is used when there
			// is no colon.
			port = "10088";
			int portIndex = url.indexOf(':');
			if(portIndex != -1)
			{
				addr = url.substring(0, portIndex);
				portIndex++;
				port = url.substring(portIndex,url.length());
			}
			
		}
		
		public String getAddress()
		{
			return addr.trim();
		}
		
	
		public String getPort()
		{
			return port.trim();
		}
		

		String addr;
		String res;
		String port;
	}
}
