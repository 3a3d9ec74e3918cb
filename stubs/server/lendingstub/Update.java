/*
 * Part of the lending backend's stand-in: the newest app version it offers (a ClientUpdate, from
 * the seed) and its update file.
 */
package lendingstub;

public class Update {
	public String lastVersionName;
	public String lastVersionCode;
	public String forceUpdate;
	public String updateDesc;
	/** The update file's name and size in bytes; its bytes are a repeated text. */
	public String file;
	public int size;

	byte[] bytes() {
		byte[] text = ("financing " + lastVersionName + " update package\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[i] = text[i % text.length];
		}
		return bytes;
	}
}
