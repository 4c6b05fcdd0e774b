/*
 * Moves bytes from an input stream into a ring buffer on a daemon thread, while callers take bytes
 * out without blocking. Under the object's lock the worker waits for contiguous free room. It
 * reads into that room with the lock released, then advances tail under the lock. Readers advance
 * head and call notifyAll to wake the worker. A read error, or end of stream turned into an
 * EOFException, is kept in failure and ends the worker. Readers still get the bytes already
 * buffered and see the failure only later, as an IOException carrying its text.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

// Fills a ring buffer from an input stream on a daemon thread.
public class InputPump implements Runnable {

	Thread worker;
	InputStream input;
	byte[] buffer;
	int capacity;
	/**
	 * Only readers move head, the next byte to hand out. Only the worker loops move tail, the next
	 * slot to fill. head == tail means the ring is empty.
	 */
	int head = 0, tail = 0;
	/**
	 * Becomes non-null when the worker hits an error or a shutdown method runs. The worker's wait
	 * loop exits as soon as it is set.
	 */
	IOException failure;

	InputPump(InputStream in, int bufferSize) {
		input = in;
		// One slot always stays empty so that full and empty differ: bufferSize 4 gives capacity 5
		// and at most 4 buffered bytes.
		capacity = bufferSize + 1;
		buffer = new byte[capacity];
		worker = new Thread(this);
		worker.setDaemon(true);
		worker.start();
	}

	// Blocks until contiguous free space exists; -1 once the pump has failed.
	synchronized int waitForSpace() {
		while (failure == null) {
			// Room runs only to the array end or to just before head. With capacity 5, head 2 and
			// tail 4 there is 1 slot (index 4), and tail then wraps to 0. With head 2 and tail 0
			// there is 1 more slot. When head is 0 the last slot is held back, because filling it
			// would wrap tail onto head.
			int space = head == 0 ? capacity - tail - 1
					: head <= tail ? capacity - tail : head - tail - 1;
			if (space > 0) {
				return space;
			}
			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}

		return -1;
	}

	synchronized int waitForRoom() {
		while (failure == null) {
			int space = head == 0 ? capacity - tail - 1
					: head <= tail ? capacity - tail : head - tail - 1;
			if (space > 0) {
				return space;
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
	 * Same computation as waitForSpace, and the one the worker loops call. A reader's notifyAll
	 * after freeing space ends its wait.
	 */
	synchronized int waitForCapacity() {
		while (failure == null) {
			int space = head == 0 ? capacity - tail - 1
					: head <= tail ? capacity - tail : head - tail - 1;
			if (space > 0) {
				return space;
			}
			// An interrupt is swallowed, and the loop checks failure and room again.
			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}

		return -1;
	}

	synchronized int waitForGap() {
		while (failure == null) {
			int space = head == 0 ? capacity - tail - 1
					: head <= tail ? capacity - tail : head - tail - 1;
			if (space > 0) {
				return space;
			}

			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}

		return -1;
	}

	public void readLoop() {
		while (true) {
			int space = waitForCapacity();
			if (space == -1) {
				return;
			}

			int read;
			try {
				read = input.read(buffer, tail, space);

				if (read == -1) {
					throw new EOFException();
				}

			} catch (IOException e) {
				synchronized (this) {
					failure = e;
					return;
				}
			}

			synchronized (this) {
				tail = (tail + read) % capacity;
			}
		}

	}

	public void readLoopCopy() {
		while (true) {
			int space = waitForCapacity();
			if (space == -1) {
				return;
			}

			int read;
			try {
				read = input.read(buffer, tail, space);

				if (read == -1) {
					throw new EOFException();
				}

			} catch (IOException e) {
				synchronized (this) {
					failure = e;
					return;
				}
			}

			synchronized (this) {
				tail = (tail + read) % capacity;
			}
		}

	}

	/**
	 * Worker body: wait for room, read, advance tail, and repeat until a failure is recorded. The
	 * thread ends when waitForCapacity returns -1 or a read fails.
	 */
	@Override
	public void run() {
		while (true) {
			int space = waitForCapacity();
			if (space == -1) {
				return;
			}

			int read;
			try {
				// Runs without the lock. Readers only touch slots from head up to tail, and this
				// read fills slots from tail onward, which lie outside that range.
				read = input.read(buffer, tail, space);

				// End of stream becomes an EOFException, so it is stored and reported like any
				// other failure.
				if (read == -1) {
					throw new EOFException();
				}

			} catch (IOException e) {
				synchronized (this) {
					failure = e;
					return;
				}
			}

			synchronized (this) {
				// Readers never wait on this object; they poll through ensureCount or
				// pendingBytes, so advancing tail wakes no one.
				tail = (tail + read) % capacity;
			}
		}

	}

	boolean ensureReadable(int size) throws IOException {
		if (size == 0) {
			return true;
		} else if (size > 0 && size < capacity) {
			synchronized (this) {
				int available = head <= tail ? tail - head
						: capacity - head + tail;
				if (available < size) {
					if (failure != null) {
						throw new IOException(failure.toString());
					} else {
						notifyAll();
						return false;
					}
				}
			}

			return true;
		} else {
			throw new IOException();
		}
	}

	boolean ensureBuffered(int size) throws IOException {
		if (size == 0) {
			return true;
		} else if (size > 0 && size < capacity) {
			synchronized (this) {
				int available = head <= tail ? tail - head
						: capacity - head + tail;
				if (available < size) {
					if (failure != null) {
						throw new IOException(failure.toString());
					} else {
						notifyAll();
						return false;
					}
				}
			}

			return true;
		} else {
			throw new IOException();
		}
	}

	/**
	 * Checks without waiting. Sizes must lie in 0 to capacity - 1, the most the ring can hold, so
	 * bufferSize 100 allows up to 100. Negative or larger sizes throw an IOException with no
	 * message. When too few bytes are buffered, it throws if the worker has failed, even if some
	 * bytes remain. Otherwise it wakes the worker and returns false.
	 */
	boolean ensureCount(int neededBytes) throws IOException {
		if (neededBytes == 0) {
			return true;
		} else if (neededBytes > 0 && neededBytes < capacity) {
			synchronized (this) {
				int available = head <= tail ? tail - head
						: capacity - head + tail;
				if (available < neededBytes) {
					if (failure != null) {
						throw new IOException(failure.toString());
					} else {
						notifyAll();
						return false;
					}
				}
			}

			return true;
		} else {
			throw new IOException();
		}
	}

	int available() throws IOException {
		synchronized (this) {
			int count = head <= tail ? tail - head
					: capacity - head + tail;
			if (count <= 0 && failure != null) {
				throw new IOException(failure.toString());
			}
			notifyAll();
			return count;
		}
	}

	/**
	 * Counts buffered bytes: capacity 5, head 3, tail 1 gives 5 - 3 + 1 = 3. It throws only when
	 * no bytes remain and failure is set, so buffered data is still reported after the worker
	 * stops.
	 */
	int pendingBytes() throws IOException {
		synchronized (this) {
			int count = head <= tail ? tail - head
					: capacity - head + tail;
			if (count <= 0 && failure != null) {
				throw new IOException(failure.toString());
			}
			notifyAll();
			return count;
		}
	}

	int unreadCount() throws IOException {
		synchronized (this) {
			int count = head <= tail ? tail - head
					: capacity - head + tail;
			if (count <= 0 && failure != null) {
				throw new IOException(failure.toString());
			}
			notifyAll();
			return count;
		}
	}

	int bytesReady() throws IOException {
		synchronized (this) {
			int count = head <= tail ? tail - head
					: capacity - head + tail;
			if (count <= 0 && failure != null) {
				throw new IOException(failure.toString());
			}
			notifyAll();
			return count;
		}
	}

	int readByte() throws IOException {
		synchronized (this) {
			if (head == tail) {
				if (failure != null) {
					throw new IOException(failure.toString());
				}

				return -1;
			} else {
				int value = buffer[head] & 255;
				head = (head + 1) % capacity;
				notifyAll();
				return value;
			}
		}
	}

	int readMasked() throws IOException {
		synchronized (this) {
			if (head == tail) {
				if (failure != null) {
					throw new IOException(failure.toString());
				}

				return -1;
			} else {
				int value = buffer[head] & 0x8be67d72;
				head = (head + 1) % capacity;
				notifyAll();
				return value;
			}
		}
	}

	int readMaskedAlt() throws IOException {
		synchronized (this) {
			if (head == tail) {
				if (failure != null) {
					throw new IOException(failure.toString());
				}

				return -1;
			} else {
				int value = buffer[head] & 0x9d0b6f38;
				head = (head + 1) % capacity;
				notifyAll();
				return value;
			}
		}
	}

	/**
	 * Returns 0 to 255, or -1 when the buffer is empty and the worker is still running. Once the
	 * buffer is empty after a failure, it throws.
	 */
	int readUnsignedByte() throws IOException {
		synchronized (this) {
			if (head == tail) {
				if (failure != null) {
					throw new IOException(failure.toString());
				}

				return -1;
			} else {
				int value = buffer[head] & 255;
				head = (head + 1) % capacity;
				notifyAll();
				return value;
			}
		}
	}

	/**
	 * Same clamp and split copy as readChunk. Asking for more than is buffered returns only what
	 * is buffered.
	 */
	int readBlock(byte[] target, int offset, int length) throws IOException {
		if (length >= 0 && offset >= 0 && offset + length <= target.length) {
			synchronized (this) {
				int buffered = head <= tail ? tail - head
						: capacity - head + tail;
				if (length > buffered) {
					length = buffered;
				}

				if (length == 0 && failure != null) {
					throw new IOException(failure.toString());
				} else {
					if (head + length <= capacity) {
						System.arraycopy(buffer, head, target, offset, length);
					} else {
						buffered = capacity - head;
						System.arraycopy(buffer, head, target, offset, buffered);
						System.arraycopy(buffer, 0, target, offset + buffered,
								length - buffered);
					}

					head = (head + length) % capacity;
					notifyAll();
					return length;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Copies up to length buffered bytes without blocking and may return 0. A copy that crosses
	 * the array end is split: capacity 5, head 3, length 4 copies slots 3-4 and then 0-1.
	 */
	int readChunk(byte[] target, int offset, int length) throws IOException {
		if (length >= 0 && offset >= 0 && offset + length <= target.length) {
			synchronized (this) {
				int buffered = head <= tail ? tail - head
						: capacity - head + tail;
				if (length > buffered) {
					length = buffered;
				}

				// Also throws on a zero-length request after a failure, even when bytes remain
				// buffered, because length is 0 here.
				if (length == 0 && failure != null) {
					throw new IOException(failure.toString());
				} else {

					if (head + length <= capacity) {
						System.arraycopy(buffer, head, target, offset, length);
					} else {
						buffered = capacity - head;
						System.arraycopy(buffer, head, target, offset, buffered);
						System.arraycopy(buffer, 0, target, offset + buffered,
								length - buffered);
					}

					// Advancing head frees room, and notifyAll wakes the worker if it is waiting
					// in waitForCapacity.
					head = (head + length) % capacity;
					notifyAll();
					return length;
				}
			}
		} else {
			throw new IOException();
		}
	}

	int readSpan(byte[] target, int offset, int length) throws IOException {
		if (length >= 0 && offset >= 0 && offset + length <= target.length) {
			synchronized (this) {
				int buffered = head <= tail ? tail - head
						: capacity - head + tail;
				if (length > buffered) {
					length = buffered;
				}
				if (length == 0 && failure != null) {
					throw new IOException(failure.toString());
				} else {
					if (head + length <= capacity) {
						System.arraycopy(buffer, head, target, offset, length);
					} else {
						int firstPart = capacity - head;
						System.arraycopy(buffer, head, target, offset,
								firstPart);

						System.arraycopy(buffer, 0, target, offset + firstPart,
								length - firstPart);
					}
					head = (head + length) % capacity;
					notifyAll();
					return length;
				}
			}
		} else {
			throw new IOException();
		}
	}

	void close() {
		synchronized (this) {
			if (failure == null) {
				failure = new IOException("");
			}
			notifyAll();
		}

		try {
			worker.join();
		} catch (InterruptedException e) {

		}

	}

	/**
	 * An earlier failure is kept; otherwise one is recorded so the worker stops and reads throw
	 * once the buffer is drained. The worker only sees this while waiting for room, so a worker
	 * blocked in input.read holds the join until that read returns or fails. An interrupt ends the
	 * join early.
	 */
	void shutdown() {
		synchronized (this) {
			if (failure == null) {
				failure = new IOException("");
			}
			notifyAll();
		}

		try {
			worker.join();
		} catch (InterruptedException e) {
			;
		}

	}

	void terminate() {
		synchronized (this) {
			if (failure == null) {
				failure = new IOException("");
			}
			notifyAll();
		}

		try {
			worker.join();
		} catch (InterruptedException e) {

		}

	}
}
