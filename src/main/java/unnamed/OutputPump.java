/*
 * Lets callers queue bytes for an output stream without waiting, while a daemon worker started by
 * the constructor writes them out. Writers copy into the ring and advance tail under the lock,
 * then call notifyAll. The worker waits for pending bytes, writes them with the lock released,
 * then advances head. When the ring empties the worker flushes, and once closed is set it closes
 * the stream. A write error, a flush error or the close leaves failure set, after which every
 * queueing call throws.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// Drains a ring buffer to an output stream on a daemon thread.
public class OutputPump implements Runnable {

	Thread worker;
	OutputStream output;
	byte[] buffer;
	int capacity;
	/**
	 * Only the worker moves head, the next byte to send. Only writers move tail, the next free
	 * slot. head == tail means nothing is pending.
	 */
	int head = 0, tail = 0;
	IOException failure;
	/**
	 * The halting methods set this flag. The pump then closes the stream when it next calls
	 * tryCloseStream with nothing pending.
	 */
	boolean closed;

	OutputPump(OutputStream out, int bufferSize) {
		output = out;
		// One slot stays empty to tell full from empty: bufferSize 4 gives capacity 5 and room for
		// 4 bytes.
		capacity = bufferSize + 1;
		buffer = new byte[capacity];
		worker = new Thread(this);
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * Same rule as tryCloseStream, which is the one the worker loops call.
	 */
	synchronized boolean tryClose() {
		if (closed && head == tail) {
			try {
				output.close();
				if (failure == null) {
					failure = new IOException("");
				}
			} catch (IOException e) {
				if (failure == null) {
					failure = new IOException(e);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	synchronized boolean tryCloseOutput() {
		if (closed && head == tail) {
			try {
				output.close();
				if (failure == null) {
					failure = new IOException("");
				}
			} catch (IOException e) {
				if (failure == null) {
					failure = new IOException(e);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Once closed is set and nothing is pending, this closes the stream and records a failure so
	 * later writes throw, then returns true. A close error becomes the cause only when no failure
	 * was recorded before.
	 */
	synchronized boolean tryCloseStream() {
		if (closed && head == tail) {
			try {
				output.close();
				if (failure == null) {
					failure = new IOException("");
				}
			} catch (IOException e) {
				if (failure == null) {
					failure = new IOException(e);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	// Blocks until buffered data exists, flushing while idle; -1 on failure or close.
	synchronized int waitForData() {
		while (failure == null) {
			int pending = head <= tail ? tail - head
					: capacity - head + tail;
			if (pending > 0) {
				return pending;
			}

			try {
				output.flush();
			} catch (IOException e) {
				failure = e;
				return -1;
			}
			if (tryCloseStream()) {
				return -1;
			}
			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}

		return -1;
	}

	synchronized int waitForBytes() {
		while (failure == null) {
			int pending = head <= tail ? tail - head : capacity
					- head + tail;
			if (pending > 0) {
				return pending;
			}

			try {
				output.flush();
			} catch (IOException e) {
				failure = e;
				return -1;
			}
			if (tryCloseStream()) {
				return -1;
			}
			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}

		return -1;
	}

	synchronized int waitForPending() {
		while (failure == null) {
			int pending = head <= tail ? tail - head : capacity
					- head + tail;
			if (pending > 0) {
				return pending;
			}

			try {
				output.flush();
			} catch (IOException e) {
				failure = e;
				return -1;
			}
			if (tryCloseStream()) {
				return -1;
			}
			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}

		return -1;
	}

	/**
	 * Called by the worker loops. It flushes only when nothing is pending, so a burst of writes is
	 * pushed out once the ring runs dry, and it checks for a close only after that flush. A flush
	 * error becomes the failure without closing the stream. The wait ends on a writer's notifyAll
	 * or on halt's notifyAll.
	 */
	synchronized int waitForWrite() {
		while (failure == null) {
			int pending = head <= tail ? tail - head : capacity
					- head + tail;
			if (pending > 0) {
				return pending;
			}

			try {
				output.flush();
			} catch (IOException e) {
				failure = e;
				return -1;
			}
			if (tryCloseStream()) {
				return -1;
			}
			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}

		return -1;
	}

	synchronized int waitForFlush() {
		while (failure == null) {
			int pending = head <= tail ? tail - head : capacity
					- head + tail;
			if (pending > 0) {
				return pending;
			}

			try {
				output.flush();
			} catch (IOException e) {
				failure = e;
				return -1;
			}
			if (tryCloseStream()) {
				return -1;
			}
			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}

		return -1;
	}

	public void writeLoop() {
		do {
			int count = waitForWrite();
			if (count == -1) {
				return;
			}

			try {
				if (head + count <= capacity) {
					output.write(buffer, head, count);
				} else {
					int firstPart = capacity - head;
					output.write(buffer, head, firstPart);
					output.write(buffer, 0, count - firstPart);
				}
			} catch (IOException e) {
				synchronized (this) {
					failure = e;

					return;
				}
			}

			synchronized (this) {
				head = (head + count) % capacity;
			}
		} while (!tryCloseStream());
	}

	public void writeLoopCopy() {
		do {
			int count = waitForWrite();
			if (count == -1) {
				return;
			}

			try {
				if (head + count <= capacity) {
					output.write(buffer, head, count);
				} else {
					int firstPart = capacity - head;
					output.write(buffer, head, firstPart);
					output.write(buffer, 0, count - firstPart);
				}
			} catch (IOException e) {
				synchronized (this) {
					failure = e;

					return;
				}
			}

			synchronized (this) {
				head = (head + count) % capacity;
			}
		} while (!tryCloseStream());
	}

	/**
	 * This is the worker's loop. It takes the pending count, writes outside the lock so writers
	 * are not held up during I/O, then frees the space. The loop also ends when closed is seen
	 * after a write that left nothing pending.
	 */
	@Override
	public void run() {
		do {
			// Only this thread changes head, so reading it here without the lock sees its own last
			// value. Writers only fill slots from tail onward, outside the count bytes being sent.
			int count = waitForWrite();
			if (count == -1) {
				return;
			}

			try {
				// Pending bytes that wrap go out in two writes: capacity 5, head 3, count 3 sends
				// slots 3 and 4, then slot 0.
				if (head + count <= capacity) {
					output.write(buffer, head, count);
				} else {
					int firstPart = capacity - head;
					output.write(buffer, head, firstPart);
					output.write(buffer, 0, count - firstPart);
				}
			} catch (IOException e) {
				// The error is kept as the failure, and the worker ends without closing the
				// stream. From then on every queueing call throws.
				synchronized (this) {
					failure = e;

					return;
				}
			}

			// No notifyAll is needed here: writers never wait, they throw when room is short.
			synchronized (this) {
				head = (head + count) % capacity;
			}
		} while (!tryCloseStream());
	}

	/**
	 * Same checks, copy and wake-up as writeSpan.
	 */
	void writeBlock(byte[] payload, int offset, int length) throws IOException {
		if (length < 0 || offset < 0 || offset + length > payload.length) {
			throw new IOException();
		}
		synchronized (this) {
			if (failure != null) {
				throw new IOException(failure.toString());
			}

			int available = head <= tail ? capacity - tail + head - 1
					: head - tail - 1;
			if (available < length) {
				throw new IOException("");
			}

			if (tail + length <= capacity) {
				System.arraycopy(payload, offset, buffer, tail, length);
			} else {
				int firstPart = capacity - tail;
				System.arraycopy(payload, offset, buffer, tail, firstPart);
				System.arraycopy(payload, offset + firstPart, buffer, 0,
						length - firstPart);
			}

			tail = (tail + length) % capacity;
			notifyAll();
		}
	}

	void writeChunk(byte[] payload, int offset, int length) throws IOException {
		if (length < 0 || offset < 0 || offset + length > payload.length) {
			throw new IOException();
		}

		synchronized (this) {
			if (failure != null) {
				throw new IOException(failure.toString());
			}

			int available = head <= tail ? capacity - tail + head - 1
					: head - tail - 1;
			if (available < length) {
				throw new IOException("");
			}

			if (tail + length <= capacity) {
				System.arraycopy(payload, offset, buffer, tail, length);
			} else {
				int firstPart = capacity - tail;
				System.arraycopy(payload, offset, buffer, tail, firstPart);
				System.arraycopy(payload, offset + firstPart, buffer, 0,
						length - firstPart);
			}

			tail = (tail + length) % capacity;
			notifyAll();
		}
	}

	/**
	 * Queues all length bytes or none, and never waits. Free room is capacity - 1 minus the
	 * pending count. With capacity 5, head 3 and tail 1, 3 bytes are pending and 3 - 1 - 1 = 1 is
	 * free, so a 2-byte write throws.
	 */
	void writeSpan(byte[] payload, int offset, int length) throws IOException {
		// Bad bounds throw an IOException with no message. A recorded failure is checked next,
		// then the room.
		if (length < 0 || offset < 0 || offset + length > payload.length) {
			throw new IOException();
		}
		synchronized (this) {
			if (failure != null) {
				throw new IOException(failure.toString());
			}

			int available = head <= tail ? capacity - tail + head - 1
					: head - tail - 1;

			if (available < length) {
				throw new IOException("");
			}

			// A copy that passes the array end is split: capacity 5, tail 4, length 2 fills slot
			// 4, then slot 0.
			if (tail + length <= capacity) {
				System.arraycopy(payload, offset, buffer, tail, length);
			} else {
				int firstPart = capacity - tail;
				System.arraycopy(payload, offset, buffer, tail, firstPart);
				System.arraycopy(payload, offset + firstPart, buffer, 0,
						length - firstPart);
			}

			tail = (tail + length) % capacity;
			// Wakes the worker if it is waiting in waitForWrite.
			notifyAll();
		}
	}

	void writeRange(byte[] payload, int offset, int length) throws IOException {
		if (length < 0 || offset < 0 || offset + length > payload.length) {
			throw new IOException();
		}
		synchronized (this) {
			if (failure != null) {
				throw new IOException(failure.toString());
			}
			int available = head <= tail ? capacity - tail + head - 1
					: head - tail - 1;
			if (available < length) {
				throw new IOException("");
			}

			if (tail + length <= capacity) {
				System.arraycopy(payload, offset, buffer, tail, length);
			} else {
				int firstPart = capacity - tail;
				System.arraycopy(payload, offset, buffer, tail, firstPart);
				System.arraycopy(payload, offset + firstPart, buffer, 0,
						length - firstPart);
			}

			tail = (tail + length) % capacity;
			notifyAll();
		}
	}

	/**
	 * Same checks, copy and wake-up as writeSpan.
	 */
	void writeSegment(byte[] payload, int offset, int length)
			throws IOException {
		if (length < 0 || offset < 0 || offset + length > payload.length) {
			throw new IOException();
		}

		synchronized (this) {
			if (failure != null) {
				throw new IOException(failure.toString());
			}
			int available = head <= tail ? capacity - tail + head - 1
					: head - tail - 1;

			if (available < length) {
				throw new IOException("");
			}

			if (tail + length <= capacity) {
				System.arraycopy(payload, offset, buffer, tail, length);
			} else {
				int firstPart = capacity - tail;
				System.arraycopy(payload, offset, buffer, tail, firstPart);
				System.arraycopy(payload, offset + firstPart, buffer, 0,
						length - firstPart);
			}

			tail = (tail + length) % capacity;
			notifyAll();
		}
	}

	/**
	 * Same as halt.
	 */
	void finish() {
		synchronized (this) {

			closed = true;
			notifyAll();
		}
		try {
			worker.join();
		} catch (InterruptedException e) {
		}
	}

	void complete() {
		synchronized (this) {

			closed = true;
			notifyAll();
		}
		try {
			worker.join();
		} catch (InterruptedException e) {
		}
	}

	void stop() {
		synchronized (this) {
			closed = true;
			notifyAll();
		}
		try {
			worker.join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Asks for a close once the ring drains, then waits for the worker to end. If the worker
	 * already stopped on a failure, nothing here closes the stream. A worker blocked inside
	 * output.write keeps this call waiting, and an interrupt ends the join early.
	 */
	void halt() {
		synchronized (this) {

			closed = true;
			notifyAll();
		}
		try {
			worker.join();
		} catch (InterruptedException e) {
		}
	}
}
