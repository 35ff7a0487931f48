/*
 * Stand-in for a DVR, a device these machines lack (named in the README). A TCP server on
 * loopback that speaks the app's protocol (../shared/dvr-protocol.md): it answers a login for its
 * super user and its normal user, then streams the requested channel as real H.264, encoded here
 * with JCodec from a 176x144 picture of one solid colour per channel, at the frame rate the app
 * asked for; set to, it also sends audio frames, or pads a key frame. Given a device id, it also
 * serves the listen server on port 10088. It prints each request it gets.
 *
 *   DvrStandIn <port> <superuser:password> <user:password> <channels> [<device id>]
 */
package standin;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DvrStandIn implements Closeable {
	public static final int LISTEN_PORT = 10088;
	/** One colour a channel, as 0xRRGGBB. */
	public static final int[] COLOURS = {0xD03020, 0x20A040, 0x2040D0, 0xE0C020, 0xC020C0, 0x20C0C0, 0xE07010, 0x7030A0,
			0x808000, 0x008080, 0x800000, 0x000080, 0xF080A0, 0x80F0A0, 0xA0A0F0, 0xFFFFFF};
	public static final int WIDTH = 176, HEIGHT = 144;

	/** Every request received, as printed. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final String superUser, superPassword, user, password, deviceId;
	private final int channels;
	private final ServerSocket server;
	private ServerSocket listenServer;
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private volatile boolean streaming = true, audio;
	private volatile int nextFrameSize;

	public DvrStandIn(int port, String superUser, String superPassword, String user, String password, int channels,
			String deviceId) throws IOException {
		this.superUser = superUser;
		this.superPassword = superPassword;
		this.user = user;
		this.password = password;
		this.channels = channels;
		this.deviceId = deviceId;
		server = bind(port);
		if (deviceId != null) {
			listenServer = bind(LISTEN_PORT);
		}
	}

	private static ServerSocket bind(int port) throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		return socket;
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Stops or resumes sending frames, keeping the connections open. */
	public void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	/** Sends an audio frame (type 65, 50 bytes of silence) before each video frame, as a DVR with a microphone does. */
	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	/** Pads the next key frame with trailing zero bytes, which an H.264 byte stream allows, to size bytes. */
	public void setNextFrameSize(int size) {
		nextFrameSize = size;
	}

	public DvrStandIn start() {
		accept(server, false);
		if (listenServer != null) {
			accept(listenServer, true);
		}
		return this;
	}

	private void accept(final ServerSocket socket, final boolean listen) {
		daemon(new Runnable() {
			public void run() {
				while (!socket.isClosed()) {
					try {
						final Socket client = socket.accept();
						clients.add(client);
						daemon(new Runnable() {
							public void run() {
								try {
									if (listen) {
										serveListen(client);
									} else {
										serveDvr(client);
									}
								} catch (IOException e) {
									// The app closed the connection.
								} finally {
									close(client);
								}
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	private void print(String request) {
		requests.add(request);
		System.out.println("DVR stand-in: " + request);
	}

	private static String text(byte[] bytes, int from, int length) {
		return new String(bytes, from, length, StandardCharsets.US_ASCII).replace("\0", "");
	}

	/** The listen server: a request naming our device id is sent to this DVR, any other gets -1010. */
	private void serveListen(Socket client) throws IOException {
		byte[] request = new byte[600];
		new DataInputStream(client.getInputStream()).readFully(request);
		ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
		String name = text(request, 4, 200);
		print("listen cmd " + in.getInt(0) + " device " + name);
		ByteBuffer reply = ByteBuffer.allocate(600).order(ByteOrder.LITTLE_ENDIAN);
		if (name.equals(deviceId)) {
			reply.putInt(0, 107);
			byte[] host = server.getInetAddress().getHostAddress().getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(host, 0, reply.array(), 4, host.length);
			reply.putInt(224, port());
		} else {
			reply.putInt(0, -1010);
		}
		client.getOutputStream().write(reply.array());
		client.getOutputStream().flush();
	}

	private void serveDvr(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		Stream stream = new Stream(client);
		byte[] header = new byte[20];
		while (true) {
			in.readFully(header);
			ByteBuffer cmd = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			int command = cmd.getInt(0), length = cmd.getInt(4), page = cmd.getInt(8), fileId = cmd.getInt(12);
			if (command == 18) {
				byte[] account = new byte[20];
				in.readFully(account);
				String id = text(account, 0, 10), pass = text(account, 10, 10);
				int kind = id.equals(superUser) && pass.equals(superPassword) ? 2
						: id.equals(user) && pass.equals(password) ? 3 : 0;
				print("login user " + id + (kind == 2 ? " (super user)" : kind == 3 ? " (normal user)" : " refused"));
				send(client, command(18, kind == 0 ? -2 : 0, kind == 0 ? 3 : kind, 0, 100 + channels), null);
			} else if (command == 15) {
				print("parameters frame rate " + page + " bit stream " + length);
				stream.fps = Math.max(1, page);
			} else if (command == 11) {
				int channel = Integer.numberOfTrailingZeros(fileId);
				print("live view channel " + channel);
				stream.channel = channel;
				if (!stream.isAlive()) {
					stream.start();
				}
			} else if (command == 0x10) {
				int state = length / 1000;
				print("PTZ key " + length % 1000 + " " + (state == 1 ? "press" : state == 2 ? "release" : "once")
						+ " channel " + page + " data " + fileId / 1000 + " speed " + fileId % 1000);
			} else {
				print("command " + command);
			}
		}
	}

	private static byte[] command(int command, int length, int page, int fileId, int searchDate) {
		ByteBuffer out = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
		out.putInt(command).putInt(length).putInt(page).putInt(fileId).putInt(searchDate);
		return out.array();
	}

	private static void send(Socket client, byte[] head, byte[] body) throws IOException {
		OutputStream out = client.getOutputStream();
		synchronized (out) {
			out.write(head);
			if (body != null) {
				out.write(body);
			}
			out.flush();
		}
	}

	/** Sends the chosen channel's picture as key frames, each behind a NetCommand and a FrameHeaderInfo. */
	private class Stream extends Thread {
		final Socket client;
		volatile int fps = 6;
		volatile int channel;

		Stream(Socket client) {
			this.client = client;
			setDaemon(true);
		}

		@Override
		public void run() {
			H264Encoder encoder = H264Encoder.createH264Encoder();
			try {
				for (int number = 1; !client.isClosed(); number++) {
					if (streaming) {
						int ch = channel;
						Picture picture = picture(COLOURS[ch % COLOURS.length]);
						ByteBuffer encoded = encoder.encodeIDRFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
						byte[] frame = new byte[Math.max(encoded.remaining(), nextFrameSize)];
						encoded.get(frame, 0, encoded.remaining());
						nextFrameSize = 0;
						if (audio) {
							sendFrame(65, 0, ch, number, new byte[50]);
						}
						sendFrame(86, 1, ch, number, frame);
					}
					Thread.sleep(1000 / fps);
				}
			} catch (IOException | InterruptedException e) {
				close(client);
			}
		}

		/** A NetCommand of command 2, then a FrameHeaderInfo of the given type, then the data. */
		private void sendFrame(int type, int frameType, int ch, int number, byte[] data) throws IOException {
			long now = System.currentTimeMillis();
			ByteBuffer body = ByteBuffer.allocate(36 + data.length).order(ByteOrder.LITTLE_ENDIAN);
			body.putInt(data.length).putInt(frameType).putInt((int) (now / 1000)).putInt((int) (now % 1000) * 1000)
					.putInt(0).put((byte) type).put(new byte[3]).putInt(ch).put((byte) 0).put((byte) 2)
					.put(new byte[2]).putInt(number).put(data);
			send(client, command(2, body.capacity(), 0, 0, 0), body.array());
		}
	}

	/** A picture of one solid colour, its planes holding value minus 128 as JCodec's YUV420J wants. */
	static Picture picture(int rgb) {
		int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
		Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
		Arrays.fill(picture.getPlaneData(0), (byte) (Math.round(0.299 * r + 0.587 * g + 0.114 * b) - 128));
		Arrays.fill(picture.getPlaneData(1), (byte) Math.round(-0.1687 * r - 0.3313 * g + 0.5 * b));
		Arrays.fill(picture.getPlaneData(2), (byte) Math.round(0.5 * r - 0.4187 * g - 0.0813 * b));
		return picture;
	}

	private static void close(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// Already closed.
		}
	}

	@Override
	public void close() {
		close(server);
		if (listenServer != null) {
			close(listenServer);
		}
		synchronized (clients) {
			for (Socket client : clients) {
				close(client);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("usage: DvrStandIn <port> <superuser:password> <user:password> <channels> [<device id>]");
			System.exit(2);
		}
		String[] superAccount = args[1].split(":", 2), account = args[2].split(":", 2);
		DvrStandIn dvr = new DvrStandIn(Integer.parseInt(args[0]), superAccount[0], superAccount[1], account[0],
				account[1], Integer.parseInt(args[3]), args.length > 4 ? args[4] : null).start();
		System.out.println("DVR stand-in: listening on " + dvr.server.getLocalSocketAddress()
				+ (dvr.deviceId != null ? ", listen server on port " + LISTEN_PORT + " for device " + dvr.deviceId : ""));
		Thread.currentThread().join();
	}
}
