/*
 * Feeds hand-built MPEG program-stream bytes to CDataFilter and checks the frames it queues on
 * MESourceControl.mPacket. It also checks ArrayQueue's capacity rule and cmsGetPts. The demuxer,
 * queue and MEPlayerCore.isRunning are static, so tearDown clears all three after each test.
 */
package com.dalmeNo.MESourceLayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmeNo.MEPlayerLayer.MEPlayerCore;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDataFilterTest {
	/**
	 * An Annex-B start code followed by payload bytes. Queued frames must equal it byte for byte.
	 */
	static final byte[] H264 = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43, 0x12, 0x34, 0x56, 0x78, 0x11, 0x22, 0x33, 0x44, 0x55};

	/** A video PES packet holding H264 with the 33-bit timestamp pts. */
	static byte[] pes(long pts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PES_packet_length counts what follows the length field: 3 flag and header-length bytes,
		// 5 PTS bytes and the 18-byte payload, which makes 26.
		int length = 3 + 5 + H264.length;
		out.write(0); out.write(0); out.write(1); out.write(0xE0);
		out.write(length >> 8); out.write(length & 0xff);
		// Flags 0x80 0x80 with header length 5 mean the header holds only a PTS. The PTS is then
		// split into 3, 15 and 15 bits with a marker bit after each part. The first byte also
		// carries the 0010 prefix.
		out.write(0x80); out.write(0x80); out.write(5);
		out.write((int) (0x21 | ((pts >> 29) & 0x0e)));
		out.write((int) (pts >> 22) & 0xff);
		out.write((int) (((pts >> 14) & 0xfe) | 1));
		out.write((int) (pts >> 7) & 0xff);
		out.write((int) (((pts << 1) & 0xfe) | 1));
		out.write(H264, 0, H264.length);
		return out.toByteArray();
	}

	static byte[] programStream(long pts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 14-byte pack header comes ahead of the PES, so the demuxer must skip it to find the
		// video packet.
		byte[] pack = {0, 0, 1, (byte) 0xBA, 0x44, 0, 4, 0, 4, 1, 1, (byte) 0x89, (byte) 0xC3, (byte) 0xF8};
		out.write(pack, 0, pack.length);
		byte[] pes = pes(pts);
		out.write(pes, 0, pes.length);
		return out.toByteArray();
	}

	@After
	public void tearDown() {
		MEPlayerCore.isRunning = false;
		MESourceControl.mPacket.clear();
		CDataFilter.cmsDemuxReset();
	}

	@Test
	public void videoPesPayloadIsQueuedAsAFrame() {
		MEPlayerCore.isRunning = true;
		CDataFilter.cmsDemuxReset();
		MESourceControl.mPacket.clear();
		byte[] stream = programStream(90000);
		CDataFilter.cmsDemuxDataWrite(stream, stream.length);
		assertEquals(1, MESourceControl.mPacket.size());
		TSourceFrame frame = MESourceControl.mPacket.deQueue();
		assertArrayEquals(H264, Arrays.copyOf(frame.iData, frame.iLen));
	}

	@Test
	public void aStartCodePastTheMiddleOfTheBytesIsFound() {
		MEPlayerCore.isRunning = true;
		byte[] pes = pes(90000), stream = new byte[40 + pes.length];
		// The PES is 32 bytes, so the write is 72 bytes. Its start code sits at offset 40, past
		// the middle at 36.
		Arrays.fill(stream, 0, 40, (byte) 0xFF);
		System.arraycopy(pes, 0, stream, 40, pes.length);
		CDataFilter.cmsDemuxDataWrite(stream, stream.length);
		assertEquals(1, MESourceControl.mPacket.size());
		TSourceFrame frame = MESourceControl.mPacket.deQueue();
		assertArrayEquals(H264, Arrays.copyOf(frame.iData, frame.iLen));
	}

	@Test
	public void aPacketSplitAcrossTwoWritesIsQueuedWhole() {
		MEPlayerCore.isRunning = true;
		byte[] first = programStream(90000), second = pes(93600);
		byte[] stream = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, stream, first.length, second.length);
		// Cuts ten bytes into the second PES. Its start code, length, flags and first PTS byte
		// arrive in one write, and the rest in the next.
		int cut = first.length + 10;
		CDataFilter.cmsDemuxDataWrite(Arrays.copyOf(stream, cut), cut);
		CDataFilter.cmsDemuxDataWrite(Arrays.copyOfRange(stream, cut, stream.length), stream.length - cut);
		assertEquals(2, MESourceControl.mPacket.size());
		MESourceControl.mPacket.deQueue();
		TSourceFrame frame = MESourceControl.mPacket.deQueue();
		assertArrayEquals(H264, Arrays.copyOf(frame.iData, frame.iLen));
	}

	@Test
	public void aWriteThatWouldFillTheQueuesLastSlotIsRefused() {
		ArrayQueue queue = new ArrayQueue(8);
		// An 8-slot queue refuses 8 bytes, with or without a length, but accepts 7.
		assertFalse(queue.enqueue(new byte[8]));
		assertFalse(queue.enqueue(new byte[8], 8));
		assertTrue(queue.enqueue(new byte[7], 7));
		assertEquals(7, queue.length());
	}

	@Test
	public void getPtsReadsTheTimestampAndPayloadOffset() {
		byte[] stream = programStream(0x1_2345_6789L);
		int[] size = {stream.length};
		int[] streamId = new int[1];
		long[] pts = new long[1];
		int offset = CDataFilter.cmsGetPts(stream, size, streamId, pts);
		// 14 pack-header bytes, 9 fixed PES header bytes and 5 PTS bytes. size is reduced to the
		// payload length.
		assertEquals(14 + 9 + 5, offset);
		assertEquals(H264.length, size[0]);
		assertEquals(0xE0, streamId[0]);
		// The 90 kHz timestamp is scaled by 100/9. For example, 90000 ticks come back as 1000000.
		assertEquals(0x1_2345_6789L * 100 / 9, pts[0]);
	}
}
