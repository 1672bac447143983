package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Gathers bytes in a buffer and writes them to out XORed with a keystream. Before each byte the
 * state becomes state * multiplier + increment, and its top byte is the key. The keystream runs on
 * across buffers, so enciphering twice with the same keys gives the input back.
 */
public final class CipherOutputStream extends OutputStream {
	private OutputStream out;
	private byte[] buffer;
	private int count;
	private int state;
	private int multiplier;
	private int increment;
	
	public CipherOutputStream(final OutputStream out, final int bufferSize, final int seed, final int multiplier, final int increment) {
		this.out = out;
		this.buffer = new byte[bufferSize];
		this.state = seed;
		this.multiplier = multiplier;
		this.increment = increment;
	}
	
	public final void write(final int b) throws IOException {
		this.buffer[this.count++] = (byte) b;
		if (this.count == this.buffer.length) {
			this.writeBuffer();
		}
	}
	
	private final void writeBuffer() throws IOException {
		for (int i = 0; i < this.count; ++i) {
			this.state = this.state * this.multiplier + this.increment;
			this.buffer[i] ^= (byte) (this.state >>> 24);
		}
		this.out.write(this.buffer, 0, this.count);
		this.count = 0;
	}
	
	public final void flush() throws IOException {
		this.writeBuffer();
		this.out.flush();
	}
	
	public final void close() throws IOException {
		this.flush();
		this.out.close();
	}
}
