/*
 * Holds one queued media frame: bytes, valid length, timestamp, type.
 */
package com.dalmeNo.MESourceLayer;

public final class TSourceFrame
{
	public byte[] 	iData = null;
	public int	 	iLen;
	public int	 	iPTS;//时间戳pts
	public char		iReserved;
	public byte		Framekind;//帧类型
}
