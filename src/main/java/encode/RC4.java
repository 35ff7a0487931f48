/*
 * Runs RC4 on P2plicense's request parameters. setKey builds the 256-entry permutation from the
 * key and zeroes both indices. encrypt XORs the data with the keystream and carries on from where
 * the previous call stopped, so setKey must come first.
 */
package encode;

/**
 * The RC4 stream cipher, which P2plicense uses on each parameter of its licence request.
 */
public class RC4 {
	private final int[] state = new int[256];
	private int x, y;

	public void setKey(byte[] key) {
		for (int i = 0; i < 256; i++) {
			state[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + state[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = state[i];
			state[i] = state[j];
			state[j] = t;
		}
		x = y = 0;
	}

	public byte[] encrypt(byte[] data) {
		byte[] out = new byte[data.length];
		for (int n = 0; n < data.length; n++) {
			x = (x + 1) & 0xff;
			y = (y + state[x]) & 0xff;
			int t = state[x];
			state[x] = state[y];
			state[y] = t;
			out[n] = (byte) (data[n] ^ state[(state[x] + state[y]) & 0xff]);
		}
		return out;
	}
}
