/*
 * Connects a TCP socket to two ring buffers, each filled or drained by its own daemon thread.
 * Reads take only bytes the input pump has already buffered, and they never wait. Writes copy into
 * the output pump's ring and fail when it lacks room. Every read, write and close method here
 * hands off to a single pump method. Closing lets pending output drain, then closes the socket,
 * then stops the input pump.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public class BufferedSocket extends Connection {

	Socket socket;
	InputPump input;
	OutputPump output;

	BufferedSocket(Socket sock, int inSize, int outSize) throws IOException {
		socket = sock;
		// A read that gets no data for 30 seconds throws, and the input pump records that as its
		// failure. Bytes already buffered can still be read; after that, reads throw.
		socket.setSoTimeout(30000);
		socket.setTcpNoDelay(true);
		socket.setReceiveBufferSize(65536);
		socket.setSendBufferSize(65536);
		// Each pump starts its thread in its constructor, so reading begins at once. The two rings
		// hold up to inSize and outSize bytes.
		input = new InputPump(sock.getInputStream(), inSize);
		output = new OutputPump(sock.getOutputStream(), outSize);
	}

	@Override

	public boolean ensureReadable(int required) throws IOException {
		// Does not wait. Returns true when required bytes are buffered and false otherwise. Valid
		// sizes run from 0 to inSize; any other size throws, and so does a shortfall after the
		// input pump has failed.
		return input.ensureCount(required);
	}

	@Override

	public boolean awaitReadable(int neededBytes) throws IOException {
		return input.ensureCount(neededBytes);
	}

	@Override

	public int available() throws IOException {
		return input.pendingBytes();
	}

	@Override

	public int availableBytes() throws IOException {
		return input.pendingBytes();
	}

	@Override

	public int pendingBytes() throws IOException {
		return input.pendingBytes();
	}

	@Override

	public int remaining() throws IOException {
		return input.pendingBytes();
	}

	@Override

	public int unread() throws IOException {
		return input.pendingBytes();
	}

	@Override

	public int readByte() throws IOException {
		// Returns -1 when nothing is buffered yet, which does not mean end of stream. End of
		// stream appears as an IOException carrying the EOFException text, once the buffer is
		// empty.
		return input.readUnsignedByte();
	}

	@Override

	public int readUnsignedByte() throws IOException {
		return input.readUnsignedByte();
	}

	@Override

	public int readRaw() throws IOException {
		return input.readUnsignedByte();
	}

	@Override

	public int readBlock(byte[] buf, int off, int len) throws IOException {
		return input.readChunk(buf, off, len);
	}

	@Override

	public int readChunk(byte[] dst, int offset, int length) throws IOException {
		return input.readChunk(dst, offset, length);
	}

	@Override

	public int readSpan(byte[] dst, int offset, int length) throws IOException {
		return input.readChunk(dst, offset, length);
	}

	@Override

	public int readRange(byte[] dst, int offset, int length) throws IOException {
		return input.readChunk(dst, offset, length);
	}

	@Override

	public void write(byte[] buf, int off, int len) throws IOException {
		// Throws instead of waiting when the output ring has less free room than len.
		output.writeSpan(buf, off, len);
	}

	@Override

	public void writeBlock(byte[] data, int offset, int length)
			throws IOException {
		output.writeSpan(data, offset, length);
	}

	@Override

	public void writeChunk(byte[] chunk, int offset, int length)
			throws IOException {
		output.writeSpan(chunk, offset, length);
	}

	@Override

	public void writeRange(byte[] src, int offset, int length)
			throws IOException {
		output.writeSpan(src, offset, length);
	}

	@Override

	public void close() {
		// Halting first lets queued output drain. The socket close is still needed because the
		// output pump leaves its stream open if it stopped on an error. Closing the socket also
		// makes a read blocked in the input worker fail, so the join inside input.shutdown can
		// finish.
		output.halt();

		try {
			socket.close();
		} catch (IOException e) {
		}

		input.shutdown();
	}

	@Override

	public void shutdown() {
		output.halt();

		try {
			socket.close();
		} catch (IOException e) {
		}

		input.shutdown();
	}

	@Override

	public void terminate() {
		output.halt();

		try {
			socket.close();
		} catch (IOException e) {
		}

		input.shutdown();
	}

	@Override

	public void disconnect() {
		output.halt();

		try {
			socket.close();
		} catch (IOException e) {
		}

		input.shutdown();
	}

	protected void release() {
		terminate();
	}

	protected void dispose() {
		terminate();
	}

	protected void destroy() {
		terminate();
	}

	protected void recycle() {
		terminate();
	}

	protected void reset() {
		terminate();
	}

	@Override
	protected void finalize() {
		terminate();
	}
}
