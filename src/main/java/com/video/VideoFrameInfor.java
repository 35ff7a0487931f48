package com.video;

/**
 * Size of a decoded picture; DecodeLength is above 0 only when a picture was decoded.
 */
public class VideoFrameInfor {
	public int VideoWidth;
	public int VideoHeight;
	public int DecodeLength;
}
