/*
 * Builds the byte arrays sent as device requests: PTZ keyboard commands, a login-name request, a
 * user/password login, a network parameter setting and a local view request, plus helpers that
 * read little-endian values back out of a byte array. The keyboard and login-name requests fill
 * NetCommand or NetRequest objects and let their encode methods produce the bytes. The other
 * requests write each field into a DataOutputStream over a ByteArrayOutputStream, with integers
 * put low byte first by LittleEndian. Each builder catches its own exceptions and returns null
 * instead of throwing.
 */
package com.dalmeNo.MESourceLayer;

import com.dalmeNo.AndroidV2;
import com.dalmeNo.AndroidV2Settings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class MEDemuxFilter {
	/**
	 * Static, so SetParam called on any instance replaces the filter seen by all instances.
	 */
	static MENetworkFilter mNetworkFilter = null;

	static boolean FormatInfoExist = false;
	static boolean IFrameExist = false;
	public static int count = 0;
	public static int SChannel = 0;



	boolean isExit;
	Thread thread = null;
	boolean loginFlag, CamFlag;

	private boolean iBlnFirstTicket = true;

	public void SetParam(MENetworkFilter _obj) {
		mNetworkFilter = _obj;

	}

	  /**
	   * Maps an AndroidV2 action to a keyboard key code in cmd.length. An action matching none of
	   * the branches keeps the raw Ptzcmd set just below. The channel goes in page, and a failing
	   * encode gives null.
	   */
	  public byte[] Getptzcontrol(int Ptzcmd,int DChannel){
           NetCommand cmd = new NetCommand();
           cmd.command=BXSP2pBaseData.NET_KEYBOARD;
           cmd.length = Ptzcmd;
           cmd.page = DChannel;
           cmd.play_fileId = 2;
           // 514 is 0x0202, the same value GetptzcontrolEx writes.
           cmd.searchDate = 514;
              try{
                  if(Ptzcmd == AndroidV2.MD_UP)
                      cmd.length=BXSP2pBaseData.kUP;
                  else if(Ptzcmd == AndroidV2.MD_DOWN)
                      cmd.length=BXSP2pBaseData.kDOWN;
                  else if(Ptzcmd == AndroidV2.MD_LEFT)
                      cmd.length=BXSP2pBaseData.kLEFT;
                  else if(Ptzcmd == AndroidV2.MD_RIGHT)
                      cmd.length=BXSP2pBaseData.kRIGHT;
                  else if(Ptzcmd == AndroidV2.ACTION_ZOOMADD)
                      cmd.length=BXSP2pBaseData.kZ0;
                  else if(Ptzcmd == AndroidV2.ACTION_ZOOMReduce)
                      cmd.length=BXSP2pBaseData.kZ1;
                  else if(Ptzcmd == AndroidV2.ACTION_FOCUSADD)
                      cmd.length=BXSP2pBaseData.kF0;
                  else if(Ptzcmd == AndroidV2.ACTION_FOCUSReduce)
                      cmd.length=BXSP2pBaseData.kF1;
                  else if(Ptzcmd == AndroidV2.ACTION_Circle_Add)
                      cmd.length=BXSP2pBaseData.kI0;
                  else if(Ptzcmd == AndroidV2.ACTION_Circle_Reduce)
                      cmd.length=BXSP2pBaseData.kI1;
                  return cmd.encode();

             } catch (Exception e) {

                 System.err.println(e.getMessage());

             }

             return null;

         }
	  /**
	   * Same mapping as Getptzcontrol, extended with preset, preview, auto and auto-stop, where
	   * auto-stop sends kENTER.
	   */
	  public byte[] GetptzcontrolEx(int Ptzcmd,int DChannel, int ptzData, int ptzSpeed, int keydownup){
		  	NetCommand cmd = new NetCommand();
	           cmd.command=BXSP2pBaseData.NET_KEYBOARD;
	           cmd.length = Ptzcmd;
	           cmd.page = DChannel;
	           // Packs two values into one int, for example ptzData 5 and ptzSpeed 3 give 5003.
	           // They stay separable only while ptzSpeed is below 1000.
	           cmd.play_fileId = (ptzData * 1000) + ptzSpeed;
	           cmd.searchDate = 0x0202;
	              try{
	                  if(Ptzcmd == AndroidV2.MD_UP)
	                      cmd.length=BXSP2pBaseData.kUP;
	                  else if(Ptzcmd == AndroidV2.MD_DOWN)
	                      cmd.length=BXSP2pBaseData.kDOWN;
	                  else if(Ptzcmd == AndroidV2.MD_LEFT)
	                      cmd.length=BXSP2pBaseData.kLEFT;
	                  else if(Ptzcmd == AndroidV2.MD_RIGHT)
	                      cmd.length=BXSP2pBaseData.kRIGHT;
	                  else if(Ptzcmd == AndroidV2.ACTION_ZOOMADD)
	                      cmd.length=BXSP2pBaseData.kZ0;
	                  else if(Ptzcmd == AndroidV2.ACTION_ZOOMReduce)
	                      cmd.length=BXSP2pBaseData.kZ1;
	                  else if(Ptzcmd == AndroidV2.ACTION_FOCUSADD)
	                      cmd.length=BXSP2pBaseData.kF0;
	                  else if(Ptzcmd == AndroidV2.ACTION_FOCUSReduce)
	                      cmd.length=BXSP2pBaseData.kF1;
	                  else if(Ptzcmd == AndroidV2.ACTION_Circle_Add)
	                      cmd.length=BXSP2pBaseData.kI0;
	                  else if(Ptzcmd == AndroidV2.ACTION_Circle_Reduce)
	                      cmd.length=BXSP2pBaseData.kI1;
	                  else if(Ptzcmd == AndroidV2.ACTION_PRESET)
	                      cmd.length=BXSP2pBaseData.kPRESET;
	                  else if(Ptzcmd == AndroidV2.ACTION_PREVIEW)
	                      cmd.length=BXSP2pBaseData.kPREVIEW;
	                  else if(Ptzcmd == AndroidV2.ACTION_PTZAUTO)
	                      cmd.length=BXSP2pBaseData.kPTZAUTO;
	                  else if(Ptzcmd == AndroidV2.ACTION_PTZAUTO_STOP)
	                      cmd.length=BXSP2pBaseData.kENTER;
	                  
	                  // Runs after the mapping, including for unmatched actions, so keydownup 1
	                  // turns kUP into kUP + 1000.
	                  cmd.length += keydownup * 1000;
	                  return cmd.encode();

	             } catch (Exception e) {

	                 System.err.println(e.getMessage());

	             }

	             return null;

	         }
	  
            /**
             * Puts Svrlisten in dvrName and "pc" in SuperPassWord, with both ports zero. A null
             * string, or one longer than the destination array, throws inside the try and yields
             * null.
             */
            public byte[] GetSVRLISTEN(String Svrlisten){

                    try{
                            NetRequest req = new NetRequest();
                            req.cmd = BXSP2pBaseData.NET_LOGIN;
                            byte[] tmp = Svrlisten.getBytes("US-ASCII");
                            System.arraycopy(tmp, 0, req.dvrName, 0, tmp.length);
                            tmp = "pc".getBytes("US-ASCII");
                            System.arraycopy(tmp, 0, req.SuperPassWord, 0, tmp.length);
                            req.port1 = 0;
                            req.port2 = 0;

                            return req.encode();
                    }
                    catch(Exception e){
                        System.err.println(e.getMessage());
                        return null;
                    }


            }
	
	/**
	 * Layout is the command, length 20, three zero ints, a 10-byte user and a 10-byte password, 40
	 * bytes in all. The 20 covers the two name fields.
	 */
	public byte[] doRequestLogin(){

		ByteArrayOutputStream byte_Out =null;

		try{
			byte_Out = new ByteArrayOutputStream();	
			DataOutputStream data_Out = new DataOutputStream(byte_Out);

			byte[] login_cmd = LittleEndian(BXSP2pBaseData.SEND_USER_NAME_PASS);
			data_Out.write(login_cmd);

			byte[] length = LittleEndian(20);
			data_Out.write(length);

			// One zero-filled array, written three times below as three empty int fields.
			byte[] page = new byte[4];
			data_Out.write(page);

			data_Out.write(page);
			data_Out.write(page);

			byte[] ascii_user_name = new byte[10];
			byte[] tmp = StreamData.USERID.getBytes("US-ASCII");
			// Short names stay zero-padded to 10 bytes. Names longer than 10 bytes make arraycopy
			// throw, so the method returns null.
			System.arraycopy(tmp, 0, ascii_user_name, 0, tmp.length);			
			data_Out.write(ascii_user_name);

			byte[] ascii_user_pass = new byte[10];
			tmp = StreamData.PASSWORD.getBytes("US-ASCII");
			System.arraycopy(tmp, 0, ascii_user_pass, 0, tmp.length);			
			data_Out.write(ascii_user_pass);

		}catch(Exception e){
			System.out.println(e.toString());
			return null;
		}

		return byte_Out.toByteArray();
	}

	/**
	 * Writes the command, frameRate * 20, frameRate and eight zero bytes, 20 bytes in all. Frame
	 * rate 25 sends 500 and 25. Errors return null without logging.
	 */
	public byte[] Getparamsrequest()
	{
		ByteArrayOutputStream byte_Out=null;

		try
		{
			byte_Out = new ByteArrayOutputStream();

			DataOutputStream data_Out = new DataOutputStream(byte_Out);

			byte[] cmd = LittleEndian(BXSP2pBaseData.SET_NET_PARAMETER);
			data_Out.write(cmd);

			byte[] iBitStream = LittleEndian(AndroidV2Settings.frameRate*20);
			data_Out.write(iBitStream);

			byte[] frameRate = LittleEndian(AndroidV2Settings.frameRate);
			data_Out.write(frameRate);

			byte[] bytes = new byte[8];
			data_Out.write(bytes);

		}
		catch(Exception e){
			return null;
		}

		return byte_Out.toByteArray();
	} 

	/**
	 * Writes the command, eight zero bytes, a channel mask and four zero bytes, 20 bytes in all.
	 */
	public byte[] GetlocalViewcmd(int DChannel){

		ByteArrayOutputStream byte_Out=null;

		try{
			byte_Out = new ByteArrayOutputStream();

			DataOutputStream data_Out = new DataOutputStream(byte_Out);
			byte[] bytes = new byte[8];
			byte[] cmd = LittleEndian(BXSP2pBaseData.GET_LOCAL_VIEW);
			data_Out.write(cmd);

			data_Out.write(bytes);

			// Channel 3 gives 8. Narrowing the double saturates, so DChannel 31 or more gives
			// Integer.MAX_VALUE and a negative channel gives 0.
			byte[] play_fileId = LittleEndian((int)Math.pow(2, DChannel));// bit mask selecting the channel
			data_Out.write(play_fileId);

			bytes = new byte[4];
			data_Out.write(bytes);

		}catch(Exception e){
			return null;
		}
		return byte_Out.toByteArray();
	}

	private static char decodeChar(byte[] acPack, int iInc, int length) {

		return (char) acPack[iInc];
	}

	/**
	 * Adds bytes low first, so {0x34, 0x12} gives 0x1234. Bytes past the second are shifted out by
	 * the short cast.
	 */
	private static short decodeShort(byte[] acPack, int iInc, int length) {
		short result = 0;

		short tem;

		int left = 0;

		for (int index = iInc; index < iInc + length; index++) {

			tem = (short) (acPack[index] & 0xFF);

			tem = (short) (tem << (left * 8));

			left++;

			result = (short) (tem + result);
		}

		return result;
	}

	/**
	 * Reads length bytes starting at iInc, least significant first, matching the order LittleEndian
	 * writes.
	 */
	private static int decodeInt(byte[] acPack, int iInc, int length) {
		int result = 0;

		int tem;

		int left = 0;

		for (int index = iInc; index < iInc + length; index++) {

			// Masking to 0..255 stops a negative byte from sign-extending into the higher bits
			// before the shift.
			tem = (acPack[index] & 0xFF);

			tem = (tem << (left * 8));

			left++;

			result = (tem + result);
		}

		return result;
	}

	/**
	 * Copies length bytes one to one into chars, sign-extending as decodeChar does, with no
	 * handling of terminators.
	 */
	private static char[] decodeArray(byte[] acPack, int iInc, int length) {
		int index = iInc;

		int i = 0;

		char[] array = new char[length];

		for (; index < iInc + length; index++) {

			array[i] = (char) acPack[index];

			i++;
		}

		return array;
	}

	/**
	 * Unlike LittleEndian, this puts the high byte first: 0x01020304 becomes {01, 02, 03, 04}.
	 */
	private static byte[] htonl(int value) {
		byte[] temp = new byte[4];

		temp[3] = (byte) (value & 0xFF);

		temp[2] = (byte) ((value & 0xFF00) >> 8);

		temp[1] = (byte) ((value & 0xFF0000) >> 16);

		// The arithmetic shift smears the sign bit, but the byte cast keeps only the low eight
		// bits, so the result is still correct.
		temp[0] = (byte) ((value & 0xFF000000) >> 24);

		return temp;
	}

	/**
	 * Reads b[0..3] low byte first, so it reverses LittleEndian(int). The array must hold at least
	 * four bytes.
	 */
	public static int ByteArrayToint(byte[] b) {
		// Starts at b[3] and shifts left before each OR, so b[3] ends in the top byte: {04, 03,
		// 02, 01} gives 0x01020304.
		int m = 0;
		for (int i = 3; i >= 0; i--) {
			m <<= 8;
			int j = (b[i] & 0xFF);
			m |= j;
		}
		return m;
	}

	/**
	 * Returns the value low byte first (little-endian). For example, 0x01020304 becomes
	 * {04, 03, 02, 01}. Every request built below relies on this byte order.
	 */
	public static byte[] LittleEndian(int value) {

		byte[] t = new byte[4];

		t[3] = (byte) (value & 0xFF);

		t[2] = (byte) ((value & 0xFF00) >> 8);

		t[1] = (byte) ((value & 0xFF0000) >> 16);

		t[0] = (byte) ((value & 0xFF000000) >> 24);

		// t holds the value high byte first, and this line reverses it into low-first order.
		byte[] temp = { t[3], t[2], t[1], t[0] };

		return temp;
	}

	/**
	 * Two-byte form of the same order, for example 0x0102 becomes {02, 01}.
	 */
	private static byte[] LittleEndian(short value) {

		byte[] t = new byte[2];

		t[1] = (byte) (value & 0xFF);

		t[0] = (byte) ((value & 0xFF00) >> 8);

		byte[] temp = { t[1], t[0] };

		return temp;
	}

}
