package com.video.h264;

import com.video.VideoFrameInfor;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;

/**
 * Decodes Annex-B H.264 frames one at a time with JCodec and writes each picture as RGB_565, one
 * little-endian short a pixel, which is what Bitmap.copyPixelsFromBuffer reads.
 */
public class H264decode {
	private H264Decoder decoder = new H264Decoder();

	public VideoFrameInfor DecodeOneFrame(ByteBuffer in, ByteBuffer rgbOut) {
		VideoFrameInfor info = new VideoFrameInfor();
		try {
			// The decoder keeps earlier pictures as references, so each frame gets fresh planes,
			// as large as the RGB buffer can show.
			int pixels = rgbOut.capacity() / 2;
			byte[][] planes = {new byte[pixels], new byte[pixels / 4], new byte[pixels / 4]};
			int length = in.remaining();
			Picture pic = decoder.decodeFrame(in, planes);
			if (pic == null) {
				return info;
			}
			int width = pic.getCroppedWidth(), height = pic.getCroppedHeight();
			if (width * height > pixels) {
				info.DecodeLength = -1;
				return info;
			}
			byte[] y = pic.getPlaneData(0), u = pic.getPlaneData(1), v = pic.getPlaneData(2);
			int stride = pic.getPlaneWidth(0), chromaStride = pic.getPlaneWidth(1);
			rgbOut.position(0);
			for (int row = 0; row < height; row++) {
				for (int col = 0; col < width; col++) {
					int luma = y[row * stride + col] + 128;
					int c = (row >> 1) * chromaStride + (col >> 1);
					int cb = u[c], cr = v[c];
					int r = clip(luma + ((91881 * cr) >> 16));
					int g = clip(luma - ((22554 * cb + 46802 * cr) >> 16));
					int b = clip(luma + ((116130 * cb) >> 16));
					int rgb565 = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
					rgbOut.put((byte) rgb565);
					rgbOut.put((byte) (rgb565 >> 8));
				}
			}
			rgbOut.position(0);
			info.VideoWidth = width;
			info.VideoHeight = height;
			info.DecodeLength = length;
		} catch (RuntimeException e) {
			info.DecodeLength = -1;
		}
		return info;
	}

	private static int clip(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}

	public void Cleanup() {
		decoder = null;
	}
}
