package encode;

/**
 * Base64 text of the licence request's parameters.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
