/*
 * Checks InitialSearchBar.encodeBytes on 1500 zero bytes. The output keeps the length, and its
 * first byte is the top byte of the first stepped state. The keystream does not repeat at byte
 * 1024, another seed changes it, and encoding again gives back the zeros.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class CipherOutputStreamTest {
	@Test
	public void encodeBytesRoundTripsAcrossTheBuffer() throws Exception {
		byte[] zeros = new byte[1500];
		byte[] stream = InitialSearchBar.encodeBytes(zeros, 7, 1103515245, 12345);
		assertEquals(1500, stream.length);
		assertEquals((byte) ((7 * 1103515245 + 12345) >>> 24), stream[0]);
		// The keystream runs on past the first 1024 bytes instead of starting again.
		assertFalse(Arrays.equals(Arrays.copyOfRange(stream, 0, 64), Arrays.copyOfRange(stream, 1024, 1088)));
		assertFalse(Arrays.equals(stream, InitialSearchBar.encodeBytes(zeros, 8, 1103515245, 12345)));
		assertArrayEquals(zeros, InitialSearchBar.encodeBytes(stream, 7, 1103515245, 12345));
	}
}
