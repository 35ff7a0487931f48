/*
 * The 232-byte listen-server reply: cmd at offset 0, a 200-byte DVR name at 4, two 10-byte
 * passwords at 204 and 214, and port1 and port2 at 224 and 228. The DVR name and port1 are what
 * SvelistenThread connects to.
 */
package com.dalmeNo.MESourceLayer;

final class NetRequest 
{
	int cmd;
	byte[] dvrName = new byte[200];
	byte[] SuperPassWord = new byte[10];
	byte[] NormalPassWord = new byte[10];
	int port1;
	int port2;
	
	public NetRequest()
	{
		return;
	}
	
	public void decode(byte[] datas)
	{
		// Shorter input is ignored, leaving cmd and both ports at 0 and the arrays zeroed.
		if (datas == null || datas.length <  232)
		{
			return;
		}
		
		byte[] tmp = new byte[4];
		System.arraycopy(datas, 0, tmp, 0, 4);
		cmd = MEDemuxFilter.ByteArrayToint(tmp);
		
		System.arraycopy(datas, 4, dvrName, 0, 200);
		System.arraycopy(datas, 204, SuperPassWord, 0, 10);
		System.arraycopy(datas, 214, NormalPassWord, 0, 10);
		
		System.arraycopy(datas, 224, tmp, 0, 4);
		port1 = MEDemuxFilter.ByteArrayToint(tmp);
		
		System.arraycopy(datas, 228, tmp, 0, 4);
		port2 = MEDemuxFilter.ByteArrayToint(tmp);		
	}
	
	public byte[] encode()
	{
		// Uses the same layout as decode; bytes 232 to 599 stay zero.
		byte[] datas = new byte[600];
			
		System.arraycopy(MEDemuxFilter.LittleEndian(cmd), 0, datas, 0, 4);
		System.arraycopy(dvrName, 0, datas, 4, 200);
		System.arraycopy(SuperPassWord, 0, datas, 204, 10);
		System.arraycopy(NormalPassWord, 0, datas, 214, 10);
		System.arraycopy(MEDemuxFilter.LittleEndian(port1), 0, datas, 224, 4);
		System.arraycopy(MEDemuxFilter.LittleEndian(port2), 0, datas, 228, 4);
		
		return datas;
	}
}
