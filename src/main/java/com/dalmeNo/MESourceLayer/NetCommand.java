/*
 * A 20-byte command header made of five 4-byte ints at offsets 0, 4, 8, 12 and 16. decode needs at
 * least 20 bytes or arraycopy throws, and encode returns exactly 20. The meaning of the fields
 * depends on command: in a login reply length holds the result, page the account kind and
 * searchDate the channel count.
 */
package com.dalmeNo.MESourceLayer;

final class NetCommand {
	
	int command;
	int length;
	int page;
	int play_fileId;
	int searchDate;
	
	/**
	 * Also the distance by which CmdThread moves mQueue.front back to re-read a command.
	 */
	static int size = 20;
	
	public boolean decode(byte[] decodeData)
	{
		byte[] tmp = new byte[4];
		System.arraycopy(decodeData, 0, tmp, 0, 4);
		command = MEDemuxFilter.ByteArrayToint(tmp);
		
		System.arraycopy(decodeData, 4, tmp, 0, 4);
		length = MEDemuxFilter.ByteArrayToint(tmp);
		
		System.arraycopy(decodeData, 8, tmp, 0, 4);
		page = MEDemuxFilter.ByteArrayToint(tmp);
		
		System.arraycopy(decodeData, 12, tmp, 0, 4);
		play_fileId = MEDemuxFilter.ByteArrayToint(tmp);
		
		System.arraycopy(decodeData, 16, tmp, 0, 4);
		searchDate = MEDemuxFilter.ByteArrayToint(tmp);
		
		return true;
	}
	
	public byte[] encode()
	{
		byte[]  bytes = new byte[20];
		
		// Encodes through LittleEndian, the byte order that decode reads.
		System.arraycopy(MEDemuxFilter.LittleEndian(command), 0, bytes, 0, 4);
		System.arraycopy(MEDemuxFilter.LittleEndian(length), 0, bytes, 4, 4);
		System.arraycopy(MEDemuxFilter.LittleEndian(page), 0, bytes, 8, 4);
		System.arraycopy(MEDemuxFilter.LittleEndian(play_fileId), 0, bytes, 12, 4);
		System.arraycopy(MEDemuxFilter.LittleEndian(searchDate), 0, bytes, 16, 4);

		return bytes;
	}
}
