/*
 * Splits an MPEG program stream that arrives in chunks into payload frames. cmsDemuxDataWrite
 * joins each new chunk to bytes kept from the last call. It uses FindNextStart to find pack,
 * system, map or PES start codes and gathers each packet's bytes in cpOut. When a packet is
 * complete, cmsGetPts strips its headers and reads its timestamp, and non-audio payloads are
 * queued on MESourceControl.mPacket. All parse state is held in unsynchronized static fields, and
 * cmsDemuxReset clears the counters.
 */
package com.dalmeNo.MESourceLayer;

import android.util.Log;

import com.dalmeNo.MEPlayerLayer.MEPlayerCore;

public class CDataFilter {
	/**
	 * The last 14 bytes of each pass are left out of the start-code scan, so a header split across
	 * chunks is completed on the next call.
	 */
	public static final int CMSFHEXTLEN = 14;
	/**
	 * cpOut holds one packet of at most this size; cpBuf is twice as large so kept bytes plus a
	 * new chunk fit, and remBytes + nSize must not exceed cpBuf.length.
	 */
	public static final int CMSMAXFRAMESIZE = 147456;

	/**
	 * Of these NAL types, only IDR, SPS and PPS are tested, to flag key data in chanInfo bit 0.
	 */
	public static final int NAL_SLICE = 1;
	public static final int NAL_SLICE_DPA = 2;
	public static final int NAL_SLICE_DPB = 3;
	public static final int NAL_SLICE_DPC = 4;
	public static final int NAL_SLICE_IDR = 5;
	public static final int NAL_SEI = 6;
	public static final int NAL_SPS = 7;
	public static final int NAL_PPS = 8;
	public static final int NAL_AU_DELIMITER = 9;

	public static final int FILTER_RESET_MODE = (1);
	public static final int REC_DATA_MODE = (2);

	public static final int IFRAME_OFF = (0x00);
	public static final int IFRAME_FORWARD = (0x01);
	public static final int IFRAME_BACKWARD = (0x02);
	public static final int IFRAME_MASK = (0x00400000);
	public static final int PAGESIZE = 8192;

	public static final int CMS_ALIGN_SIZE = 64;
	public static final int CMS_ALIGN_MASK = (CMS_ALIGN_SIZE - 1);

	/**
	 * -1 means no packet is being read and the data must be scanned; 0 means the previous packet
	 * ended exactly, so the next bytes must be a start code; a positive value is the number of
	 * bytes still owed to the current packet.
	 */
	public static int cbReq = -1; // Bytes required to extract current frame
	public static int remBytes = 0; // Number of bytes remaining from previous
										// frame
	public static int chanSkip = 1; // Skip multiplexing
	/**
	 * Bit 0x40000000 marks a complete PES packet, 0x80000000 an audio stream id (0xC0-0xDF), and
	 * 0x00000001 IDR/SPS/PPS data.
	 */
	public static int chanInfo = 0; // Channel information
	public static int FrameTime = 0; // Frame timestamp
	public static byte[] cpBuf = new byte[CMSMAXFRAMESIZE * 2];
	/**
	 * Gathers the bytes of the current packet until it is complete; outSize is the fill level.
	 */
	public static byte[] cpOut = new byte[CMSMAXFRAMESIZE];
	public static int outLimit = CMSMAXFRAMESIZE;
	public static int outSize = 0;
	public static int IFrameMode = IFRAME_OFF;
	/**
	 * Bit 0 is set whenever an expected start code is missing and the demuxer must resync.
	 */
	public static int Skip2IFrame = -1;
	public static int ResetMode = 0;
	public static int DataMode = 0;
	public static int SpecialPES = 0;
	/**
	 * One-element array, so cmsGetPts can write the timestamp back to the caller.
	 */
	public static long[] FramePts = new long[1];
	public static int dataOutPara = 0;
	/**
	 * Counts consecutive loop passes that see between 1 and 29 bytes; past 20 the demuxer resets.
	 */
	public static int DeadCircleIndex = 0;
	public static int lasttnSize = 0;

	/**
	 * Maps a signed byte to 0..255, e.g. (byte)0xFF, which is -1, gives 255.
	 */
	public static int B2I(byte p) {

		return (p + 256) % 256;

	}

	/**
	 * Slides a 4-byte window over pc2 and returns the bytes left from the start code to nSize, or
	 * 0 if none is found; e.g. a code at index 10 with nSize 100 returns 90. nOff and nLen receive
	 * the header and payload lengths, and their sum is the whole packet size.
	 */
	public static int FindNextStart(byte[] pc2, int nSize, int[] nOff,
			int[] nLen) {
		int nBufSize = nSize;
		// Inputs shorter than one start code return nSize without searching.
		if (pc2.length < 4)
			return nBufSize;

		int tempchar0;
		int tempchar1;
		int tempchar2;
		int tempchar3;

		int temp1;

		tempchar0 = B2I(pc2[0]);
		tempchar1 = B2I(pc2[1]);
		tempchar2 = B2I(pc2[2]);
		tempchar3 = B2I(pc2[3]);

		temp1 = 0;
		// Scan for a pack, system, map or PES start code
		while (nBufSize > 0
				&& (tempchar0 != 0 || tempchar1 != 0 || tempchar2 != 1 || (tempchar3 != 0xBA
						&& tempchar3 != 0xBB && tempchar3 != 0xBC
						&& (tempchar3 < 0xC0 || tempchar3 > 0xEF)))) {

			tempchar0 = tempchar1;
			tempchar1 = tempchar2;
			tempchar2 = tempchar3;
			// Past nSize no new byte is read, so the window shifts in stale bytes until nBufSize
			// runs out.
			if (temp1 + 4 < nSize) {

				tempchar3 = B2I(pc2[temp1 + 4]);
			}

			temp1++;
			nBufSize--;
		}
		if (tempchar3 == 0xBA) {
			if (pc2.length > temp1 + 13) {

				// Pack header: 14 fixed bytes plus the stuffing count in the low 3 bits of byte
				// 13, e.g. 0xFA gives 16.
				nOff[0] = 14 + (B2I(pc2[temp1 + 13]) & 7);
				nLen[0] = 0;
			}
		} else if (tempchar3 == 0xBB || tempchar3 == 0xBC) {
			if (pc2.length > temp1 + 5) {
				// System header or stream map: 6 prefix bytes plus the 16-bit length field.
				nOff[0] = 6 + (B2I(pc2[temp1 + 4]) << 8 | B2I(pc2[temp1 + 5]));
				nLen[0] = 0;
			}
		} else if (tempchar3 >= 0xC0 && tempchar3 <= 0xEF) {

			int temp4 = 0;
			int temp5 = 0;
			int temp8 = 0;

			if (pc2.length > temp1 + 8) {
				if (temp1 + 4 < nSize){
					temp4 = B2I(pc2[temp1 + 4]);}
				if (temp1 + 5 < nSize){
					temp5 = B2I(pc2[temp1 + 5]);
					}
				if (temp1 + 8 < nSize){
					temp8 = B2I(pc2[temp1 + 8]);}
				
				// With length L and header-data length H, nOff = H + 18 and nLen = L - H - 12, so
				// nOff + nLen = L + 6, the full PES packet.
				temp5 = (temp4 << 8) | temp5;
				temp8 = temp8 + 9;
				nOff[0] = temp8 + 9;
				nLen[0] = temp5 - temp8 - 3;
			}

		}
		return nBufSize;
	}

	/**
	 * Feeds one chunk through the demuxer and queues each finished video or non-audio packet;
	 * always returns 0. Works on local copies of cbReq, chanInfo and Skip2IFrame, which are
	 * written back at each normal exit.
	 */
	public static int cmsDemuxDataWrite(byte[] pc, int nSize) {
		int nTotalSize;
		int nLeftSize;
		int nLen, nNext, nRet = 0;
		byte[] pc2;
		int[] nLen0 = new int[1];
		int[] nLen1 = new int[1];
		int[] nPointer = nLen0;
		int[] nOffset = nLen1;
		int[] nSVMSize = new int[1];
		int[] nStreamID = new int[1];

		int nbufIndex = 0;

		nPointer[0] = 0;
		int cbReqTem = cbReq;
		int chanInfoTem = chanInfo;
		nTotalSize = nSize + remBytes;
		// Bytes kept from the previous call stand in cpBuf; the new ones follow them there.
		if (remBytes > 0) {
			// Kept bytes already sit at the front of cpBuf, so from here pc and cpBuf are the same
			// array.
			System.arraycopy(pc, 0, cpBuf, remBytes, nSize);
			pc = cpBuf;
			remBytes = 0;
		}
		pc2 = pc;
		int Skip2IFrameTemp = Skip2IFrame;

		// Runs while more than 14 bytes remain, or while the current packet still owes bytes; it
		// stops early if the player stops.
		while (((nTotalSize > CMSFHEXTLEN)
				|| (cbReqTem > 0 && nTotalSize > 0 )) && MEPlayerCore.isRunning) {
				// Reset the demuxer if it keeps spinning on a small leftover
				if (nTotalSize > 0 && nTotalSize < 30){
					DeadCircleIndex++;
					Log.e("cmsDemuxDataWrite", "tnSize is:"+nTotalSize);
					if (DeadCircleIndex > 20) {
						
						cmsDemuxReset();
						return 0;
					}
				}	
				else
					DeadCircleIndex = 0;

			lasttnSize = nTotalSize;

			if (cbReqTem > 0) {
				// Takes as much of the owed packet as is present, e.g. 500 owed with 300 available
				// copies 300 and leaves 200 owed.
				nLen = (nTotalSize > cbReqTem) ? cbReqTem : nTotalSize;
				nNext = nLen;
				cbReqTem -= nLen;
				if (cbReqTem == 0) {
					chanInfoTem |= 0x40000000;
				}

			} else {
				// After an exact packet end, anything but a start code drops to resync mode, and
				// the loop rescans from the same position.
				if (cbReqTem == 0) {
					int xbChar0 = 0;
					int xbChar1 = 0;
					int xbChar2 = 0;
					int xbChar3 = 0;
					if (pc2.length > nbufIndex + 3) {

						xbChar0 = B2I(pc2[nbufIndex + 0]);
						xbChar1 = B2I(pc2[nbufIndex + 1]);
						xbChar2 = B2I(pc2[nbufIndex + 2]);
						xbChar3 = B2I(pc2[nbufIndex + 3]);
					}
					if (0 != xbChar0
							|| 0 != xbChar1
							|| 1 != xbChar2
							|| (0xBA != xbChar3 && 0xBB != xbChar3
									&& 0xBC != xbChar3
									&& (0xC0 > xbChar3 || 0xEF < xbChar3))) {
						cbReqTem = -1;
						Skip2IFrameTemp |= 1;
						continue;
					}
				}


				byte[] temp = new byte[nTotalSize - CMSFHEXTLEN];
				System.arraycopy(pc, nbufIndex, temp, 0, nTotalSize
						- CMSFHEXTLEN);

				nLeftSize = FindNextStart(temp, nTotalSize - CMSFHEXTLEN,
						nPointer, nOffset);
				// No start code found: the scanned bytes are skipped, and the 14-byte tail is kept
				// only if it holds a zero byte that could begin a start code.
				if (nLeftSize == 0) {
					nNext = nTotalSize - CMSFHEXTLEN;
					nbufIndex += nNext;

					if (pc2.length > nbufIndex + 13) {

						if (pc2[nbufIndex + 0] == 0x00
								|| pc2[nbufIndex + 1] == 0x00
								|| pc2[nbufIndex + 2] == 0x00
								|| pc2[nbufIndex + 3] == 0x00
								|| pc2[nbufIndex + 4] == 0x00
								|| pc2[nbufIndex + 5] == 0x00
								|| pc2[nbufIndex + 6] == 0x00
								|| pc2[nbufIndex + 7] == 0x00
								|| pc2[nbufIndex + 8] == 0x00
								|| pc2[nbufIndex + 9] == 0x00
								|| pc2[nbufIndex + 10] == 0x00
								|| pc2[nbufIndex + 11] == 0x00
								|| pc2[nbufIndex + 12] == 0x00
								|| pc2[nbufIndex + 13] == 0x00) {
							System.arraycopy(pc, nbufIndex, cpBuf, 0,
									CMSFHEXTLEN);
							remBytes = CMSFHEXTLEN;
						}

					}

					cbReq = cbReqTem;
					Skip2IFrame = Skip2IFrameTemp;
					chanInfo = chanInfoTem;
					return 0;
				}

				// Bytes before the start code are skipped; nTotalSize now counts from the start
				// code.
				nNext = nTotalSize - nLeftSize - CMSFHEXTLEN;
				nbufIndex += nNext;
				nTotalSize = nLeftSize + CMSFHEXTLEN;
				SpecialPES = 0;
				chanInfoTem = 0;

				// Sum of header and payload lengths from FindNextStart, i.e. the whole packet size
				// to collect.
				cbReqTem = nLen1[0] + nLen0[0];
				if (cbReqTem == (1 << 20) - 1)
					cbReqTem = 0;
				chanSkip = 0;

				nNext = (nTotalSize >= cbReqTem) ? cbReqTem : nTotalSize;
				nLen = nNext;

				// Only PES packets report a nonzero payload length, so only they can be marked
				// complete.
				if (nTotalSize >= cbReqTem && nLen1[0] > 0)
					chanInfoTem |= 0x40000000;

				cbReqTem -= nNext;
			}


			// A copy that would overflow cpOut is not made, and those bytes are not kept.
			if ((chanSkip & 1) == 0 && nLen != 0) {
				if(pc.length>=nbufIndex+nTotalSize && nbufIndex >= 0 && nLen > 0
						&& outSize + nLen <= cpOut.length){
					System.arraycopy(pc, nbufIndex, cpOut, outSize, nLen);
					outSize += nLen;
				}
				

				if ((chanInfoTem & 0x40000000) > 0 && SpecialPES == 0) {
					chanInfoTem &= 0x3FFFFFFF;

					nSVMSize[0] = outSize;
					// cmsGetPts returns the payload offset in cpOut and replaces nSVMSize[0] with
					// the payload size.
					int nTempOff = cmsGetPts(cpOut, nSVMSize, nStreamID, FramePts);

					if (nStreamID[0] >= 0xc0 && nStreamID[0] <= 0xdf)
						chanInfoTem |= 0x80000000;

					// Tests the NAL type in the byte after a video stream id in pc; IDR, SPS or
					// PPS sets bit 0.
					if (pc.length > nTempOff + 4 + nbufIndex
							&& B2I(pc[nTempOff + 3 + nbufIndex]) >= 0xE0
							&& B2I(pc[nTempOff + 3 + nbufIndex]) <= 0xEF
							&& ((B2I(pc[nTempOff+4+nbufIndex])&0x1f)==NAL_SLICE_IDR ||
									(B2I(pc[nTempOff+4+nbufIndex])&0x1f)==NAL_SPS ||
									(B2I(pc[nTempOff+4+nbufIndex])&0x1f)==NAL_PPS)) {
						chanInfoTem |= 0x00000001;
					}

					// Audio packets are dropped; everything else is queued.
					if ((0x80000000 & chanInfoTem) == 0) {
						try {

							TSourceFrame mFrame = new TSourceFrame();
							mFrame.iData = new byte[nSVMSize[0]];
							System.arraycopy(cpOut, nTempOff, mFrame.iData, 0,
									nSVMSize[0]);
							mFrame.iLen = nSVMSize[0];
							mFrame.iPTS = 25;

							mFrame.Framekind = 1;
							
							// Back-pressure: waits, polling every 20 ms, while the queue holds 100
							// or more frames.
							while (MESourceControl.mPacket.size() >= 100
									&& MEPlayerCore.isRunning) {
								Thread.sleep(20);
							}
							MESourceControl.videoFormatWidth = 176;
							MESourceControl.videoFormatHeight = 144;
							MESourceControl.mPacket.enQueue(mFrame);

						} catch (Exception e) {
							e.printStackTrace();
							MENetworkFilter
									.SetSourceState(SDKError.NET_ERRO);
						}
					}
					// Empties cpOut and clears the per-packet flags, ready for the next packet.
					outSize = 0;
					chanInfoTem &= 0xFFFFFFFE;
					chanInfoTem &= 0x7FFFFFFF;

				}			
			}			
			nbufIndex += nNext;
			nTotalSize -= nNext;
		}

		// Fill buffer with remaining data if any
		for (nLeftSize = 0; nLeftSize < nTotalSize; nLeftSize++) {
			if (pc2.length > nbufIndex + nLeftSize) {
				if (pc2[nbufIndex + nLeftSize] == 0x00) {
					break;
				}
			}
		}

		if (nLeftSize < nTotalSize) {
			if(pc.length>=nbufIndex+nTotalSize && nbufIndex >= 0
					&& nTotalSize <= cpBuf.length)
				System.arraycopy(pc, nbufIndex, cpBuf, 0, nTotalSize);
			remBytes = nTotalSize;
		}

		cbReq = cbReqTem;
		Skip2IFrame = Skip2IFrameTemp;
		chanInfo = chanInfoTem;

		return nRet;
	}

	/**
	 * Resets the parse counters to their start values; cpOut, outSize and Skip2IFrame are left as
	 * they are.
	 */
	public static void cmsDemuxReset() {
		cbReq = -1; // Bytes required to extract current frame
		remBytes = 0; // Number of bytes remaining from previous frame
		chanSkip = 1; // Skip multiplexing
		chanInfo = 0; // Channel information
		FrameTime = 0; // Frame timestamp
		FramePts[0] = 0; // Frame presentation timestamp
		DeadCircleIndex = 0;
	}

	/**
	 * Skips an optional pack header, system header and stream map, then parses a PES header and
	 * returns the payload offset. It writes the payload size to iDataSize[0]; if no payload
	 * remains it returns 0 and leaves the size unchanged. It reads up to 14 bytes past each header
	 * without bounds checks.
	 */
	public static int cmsGetPts(byte[] pData, int[] iDataSize,
			int[] nStreamID, long[] pFramePts) {
		int hcnt, nBegin;
		int nRet = 0;
		long pts;
		int rdSize;
		byte[] buftest = pData;
		int bufIndex = 0;
		int nDataSize = iDataSize[0];

		int bytes_to_read = 0;
		int hcnt_my = 0;

		int xbChar0;
		int xbChar1;
		int xbChar2;
		int xbChar3;
		int xbChar4;
		int xbChar5;
		int xbChar8;
		int xbChar13;

		int nAddTotle = 0;
		int nExtraLen = 0;
		xbChar0 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar1 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar2 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar3 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar4 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar5 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar13 = B2I(buftest[bufIndex + 13]);
		// Skip the pack header
		if ((hcnt_my + 14 < nDataSize) && (xbChar0 == 0x00)
				&& (xbChar1 == 0x00) && (xbChar2 == 0x01)
				&& (xbChar3 == 0xBA)) {

			nAddTotle = 14 + (xbChar13 & 7);

			hcnt_my += nAddTotle;
			bufIndex += nAddTotle;

		}

		bytes_to_read = 0;
		xbChar0 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar1 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar2 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar3 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar4 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar5 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar13 = B2I(buftest[bufIndex + 13]);

		// Skip the system header
		if ((hcnt_my + 6 < nDataSize) && (xbChar0 == 0x00)
				&& (xbChar1 == 0x00) && (xbChar2 == 0x01)
				&& (xbChar3 == 0xBB)) {
			nAddTotle = 6 + (xbChar4 << 8 | xbChar5);
			hcnt_my += nAddTotle;
			bufIndex += nAddTotle;

		}

		bytes_to_read = 0;
		xbChar0 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar1 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar2 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar3 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar4 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar5 = B2I(buftest[bufIndex + bytes_to_read++]);

		// Skip the program stream map
		if ((hcnt_my + 6 < nDataSize) && (xbChar0 == 0x00)
				&& (xbChar1 == 0x00) && (xbChar2 == 0x01)
				&& (xbChar3 == 0xBC)) {
	
			nAddTotle = 6 + (xbChar4 << 8 | xbChar5);
			hcnt_my += nAddTotle;
			bufIndex += nAddTotle;

		}

		bytes_to_read = 0;
		xbChar0 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar1 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar2 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar3 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar4 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar5 = B2I(buftest[bufIndex + bytes_to_read++]);
		xbChar8 = B2I(buftest[bufIndex + 8]);
		xbChar13 = B2I(buftest[bufIndex + 13]);
		// Audio (0xC0-0xDF) or video (0xE0-0xEF) PES packet
		if ((hcnt_my + 14 < nDataSize) && (xbChar0 == 0) && (xbChar1 == 0)
				&& (xbChar2 == 0x01) && ((0xC0 <= xbChar3 && 0xDF >= xbChar3)
				|| ((0xE0 <= xbChar3) && (0xEF >= xbChar3)))) {
			nStreamID[nRet] = xbChar3;

			int nCurLen = (xbChar4 << 8) | xbChar5;

			int nCurOffset = xbChar8 + 9;

			// Bit 7 of byte 7 signals that a PTS is present.
			int nHead = (buftest[bufIndex + 7] & 0x80);
			if (nHead != 0) {

				// Builds the 33-bit PTS from bytes 9-13, dropping their marker bits.
				pts = (long) (buftest[9 + bufIndex] & 0xe) << 29;
				pts |= (B2I(buftest[bufIndex + 10]) << 22);
				pts |= (((B2I(buftest[bufIndex + 11]) & 0xfe)) << 14);
				pts |= (B2I(buftest[bufIndex + 12]) << 7);
				pts |= ((xbChar13 & 0xfe) >> 1);

				// 90 kHz clock scaled by 100/9
				pts *= 100;
				pts /= 9;
				pFramePts[nRet] = pts;

			} else {

				// With no PTS, the previous value is advanced by a fixed 40000 in the same scaled
				// units.
				pFramePts[0] += 40000;
			}
			hcnt = hcnt_my + nCurOffset;
			bufIndex += nCurOffset;

			nBegin = hcnt;

			// Follow PES packets split at the maximum length
			while (nCurLen >= 65500) {
				nCurOffset -= 6;
				hcnt += nCurLen - nCurOffset;
				if (hcnt + 9 >= nDataSize)
					break;

				nCurOffset = nCurLen - nCurOffset;
				bufIndex += nCurOffset;
				if (bufIndex < 0 || bufIndex + 9 >= buftest.length)
					break;
				if (buftest[bufIndex + 0] != 0 || buftest[bufIndex + 1] != 0
						|| buftest[bufIndex + 2] != 1
						|| B2I(buftest[bufIndex + 3]) < 0xC0)
					break;
				if (B2I(buftest[bufIndex + 3]) > 0xEF)
					break;

				int nSysLen = 9 + B2I(buftest[bufIndex + 8]);

				// If that header would run past the data, the size is cut to where it starts.
				if (hcnt + nSysLen >= nDataSize) {
					nDataSize = hcnt;
					break;
				}

				nExtraLen += nSysLen;

				nCurLen = (B2I(buftest[bufIndex + 4]) << 8) | B2I(buftest[bufIndex + 5]);

				nCurOffset = 9 + B2I(buftest[bufIndex + 8]);
				bufIndex += nSysLen + nCurOffset;
			}

		} else {

			pFramePts[0] += 40000;
			nBegin = hcnt_my;
		}

		// e.g. nDataSize 1000, nBegin 30, nExtraLen 0 gives a payload of 970.
		if (nBegin + nExtraLen < nDataSize) {
			rdSize = nDataSize - nBegin - nExtraLen;

			iDataSize[0] = rdSize;
		} else
			nBegin = 0;

		return nBegin;

	}

}
