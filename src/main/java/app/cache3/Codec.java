/*
 * Contract for turning a byte array into a compressed form and back, with either direction allowed
 * to fail with IOException.
 */
package app.cache3;

import java.io.IOException;

public interface Codec {

	public byte[] compress(byte[] bytes) throws IOException;
	public byte[] decompress(byte[] bytes) throws IOException;
}
