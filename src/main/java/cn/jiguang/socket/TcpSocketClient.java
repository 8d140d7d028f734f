/*
 * Runs a TCP client over a non-blocking NIO socket channel and a selector, and shares connection
 * and receive state (socketChannel, selector, running, result, receivedCount, expectedLength) with
 * its AbstractSocketClient parent. connect must succeed first: it opens the channel, polls until
 * the connection completes and registers the channel for reads. send checks the packet size and
 * writes it through writeBytes. receive first serves data the parent already holds, then reads
 * through the selector into the parent's result buffer until expectedLength bytes have arrived,
 * and hands back a packet from takePacket. close releases the selector and the channel.
 */
package cn.jiguang.socket;

import cn.jiguang.action.ErrorCodeException;
import cn.jiguang.log2.Logger;
import cn.jiguang.util2.IoUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import app.codec.StringDecoder;

public class TcpSocketClient extends AbstractSocketClient {

	/**
	 * Upper bound, exclusive, for outgoing packets: send refuses any packet whose length equals or
	 * exceeds it.
	 */
	public final int maxLength;
	/**
	 * Holds up to 8192 bytes per read. Each chunk is flipped, copied into result and compacted, so
	 * the buffer is back in write mode for the next read.
	 */
	public ByteBuffer readBuffer;

	public TcpSocketClient(int maxLength, int emptyLength) {
		this.maxLength = maxLength;
		readBuffer = ByteBuffer.allocate(8192);
		// receive compares receivedCount against this value to decide when enough bytes have
		// arrived to cut a packet.
		expectedLength = emptyLength;
	}

	/**
	 * Returns true when the write reports zero or more bytes. Returns false for a closed client, a
	 * null or empty array, a negative count, or an exception.
	 */
	private boolean writeBytes(byte[] array) {
		try {
			if (!isOpen()) {
				Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}));
				return false;
			}
			if (array != null && array.length > 0) {
				int result = socketChannel.write(ByteBuffer.wrap(array));
				
				if (result > 0) {
					Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
				} else if (result < 0) {
					Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
					return false;
				}
				return true;
			} else {
				Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}));
				
				return false;
			}
		} catch (Exception e) {
			Logger.warnDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
			// Closing on any exception makes later isOpen checks fail, so send and receive stop
			// using a broken channel.
			close();
		}
		return false;
	}

	@Override
	public synchronized int connect(String serverIP, int serverPort) {
		super.connect(serverIP, serverPort);
		try {
			socketChannel = SocketChannel.open();
			selector = Selector.open();
			// Because the channel is non-blocking, connect returns at once, and the loop below
			// polls finishConnect.
			socketChannel.configureBlocking(false);

			InetSocketAddress address = new InetSocketAddress(serverIP, serverPort);
			socketChannel.connect(address);

			Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}));

			String logTag = null;
			String errorText = null;
			long t = System.currentTimeMillis();
			// Polls every 10 ms, about 300 times in 3000 ms. The running flag is read on each
			// pass, so a stop while connecting returns -991. If more than 3000 ms pass without
			// completing, the client closes and returns -994.
			while (true) {
				if (socketChannel.finishConnect()) {
					if (running) {

						Logger.debugRelease(
								StringDecoder.decode(new byte[]{}, new byte[]{}),
								StringDecoder.decode(new byte[]{}, new byte[]{}));

						// This OP_READ registration is what receive's selector.select waits on.
						socketChannel.register(selector, SelectionKey.OP_READ);
						return 0;
					} else {
						logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
						errorText = StringDecoder.decode(new byte[]{}, new byte[]{});
						break;
					}
				} else if (!running) {
					logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
					errorText = StringDecoder.decode(new byte[]{}, new byte[]{});
					break;
				}
				Thread.sleep(10);
				if (System.currentTimeMillis() - t > 3 * 1000) {
					close();
					return -994;
				}
			}
			Logger.debugRelease(logTag, errorText);
			return -991;
		} catch (Throwable e) {
			Logger.warnDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
			close();
			// Only a socket timeout maps to -994; any other failure, including a refused
			// connection, yields -1000.
			if (e instanceof SocketTimeoutException) {
				return -994;
			}
			return -1000;
		}
	}

	/**
	 * <p>
	 * 发送数据包
	 * </p>
	 * 
	 * @param bytes 数据包
	 */
	@Override
	public int send(byte[] bytes) {
		int ret = 0;
		if (bytes == null) {
			Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}));
			return 103;
		}

		Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}) + bytes.length);

		// Example with maxLength 8192: an 8191-byte packet is written, and an 8192-byte one
		// returns 6026 without touching the socket.
		if (bytes.length >= maxLength) {

			Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + maxLength);

			return 6026;
		} else {
			// A failed write reports 103, the same code as a null packet.
			ret = writeBytes(bytes) ? 0 : 103;
			return ret;
		}
	}

	/**
	 * <p>
	 * 接收数据包
	 * </p>
	 * 
	 * @param timeout 最大等待超时时长
	 * @return 返回接收到的数据
	 */
	@Override
	public ByteBuffer receive(int timeout) throws ErrorCodeException {
		int n = 0;
		int bufLength;
		int dataLen;
		try {
			if (!isOpen()) {
				throw new ErrorCodeException(-991,
						StringDecoder.decode(new byte[]{}, new byte[]{}));
			}

			// 检查缓冲区
			int buffered = available();
			if (buffered > 0) {
				// If takePacket returns null, the buffered bytes are not yet a full packet, and
				// the method goes on to read from the socket.
				ByteBuffer ret = takePacket(buffered);
				if (ret != null) {
					return ret;
				}
			}

			// 1 << 20 is a sentinel. It is replaced by available() only once receivedCount reaches
			// expectedLength. If the loop ends with it unchanged, for example because the channel
			// closed, -997 is thrown below.
			bufLength = 1 << 20;
			dataLen = 0;
			// 检查是否读取完毕
			while (isOpen()) {
				if (receivedCount >= bufLength) {
					break;
				}

				int readyKeys = 0;
				// A positive timeout bounds each wait. Zero or less blocks, and an empty select
				// then simply loops again.
				if (timeout > 0) {
					readyKeys = selector.select(timeout);
				} else {
					readyKeys = selector.select();
				}
				if (readyKeys == 0) {

					Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{}) + readyKeys
									+ StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);

					if (timeout > 0) {
						throw new ErrorCodeException(-994,
								StringDecoder.decode(new byte[]{}, new byte[]{}));
					}
					continue;
				}

				Iterator<SelectionKey> keyIterator = selector.selectedKeys().iterator();
				while (keyIterator.hasNext()) {
					SelectionKey key = keyIterator.next();
					SocketChannel client = (SocketChannel) key.channel();
					if (key.isReadable()) {
						// 读取数据
						if ((n = client.read(readBuffer)) < 0) {
							throw new ErrorCodeException(
									-996,
									StringDecoder.decode(new byte[]{}, new byte[]{}) + n);
						}

						// 切换读模式
						((Buffer) readBuffer).flip();
						dataLen = readBuffer.limit();
						// The whole chunk must fit in result. Otherwise -996 is thrown instead of
						// copying part of it.
						if (result.remaining() < dataLen) {
							throw new ErrorCodeException(
									-996,
									StringDecoder.decode(new byte[]{}, new byte[]{})
											+ result.remaining() + StringDecoder.decode(new byte[]{}, new byte[]{}) + dataLen);
						}
						result.put(readBuffer);
						receivedCount += dataLen;

						// 压缩缓冲区，丢弃已转存的数据
						readBuffer.compact();
						if (receivedCount < expectedLength) {
							Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
									StringDecoder.decode(new byte[]{}, new byte[]{}) + receivedCount
											+ StringDecoder.decode(new byte[]{}, new byte[]{}) + dataLen
											+ StringDecoder.decode(new byte[]{}, new byte[]{}) + n);
						} else {
							// On the next pass, the check at the loop head compares receivedCount
							// with this value, and takePacket is later given the same length.
							bufLength = available();
						}
					} else {
						key.isWritable();
					}
					// The key must leave the selected set, or the next select would report it
					// again.
					keyIterator.remove();
				}
			}
		} catch (Throwable t) {
			// ErrorCodeException passes through unchanged, a socket timeout becomes -994, and
			// anything else becomes -997 with the original message.
			if (t instanceof SocketTimeoutException) {
				throw new ErrorCodeException(-994,
						t.getMessage());
			} else if (t instanceof ErrorCodeException) {
				ErrorCodeException ece = (ErrorCodeException) t;
				throw ece;
			} else {

				throw new ErrorCodeException(
						-997, t.getMessage());
			}
		}
		if (bufLength == 1 << 20) {
			throw new ErrorCodeException(-997,
					StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}) + dataLen
						+ StringDecoder.decode(new byte[]{}, new byte[]{}) + receivedCount
						+ StringDecoder.decode(new byte[]{}, new byte[]{}) + bufLength);
		// 返回接收到的数据
		ByteBuffer ret = takePacket(bufLength);
		// Enough bytes were counted, but takePacket could not form a packet, so -1001 is reported.
		if (ret == null) {
			throw new ErrorCodeException(-1001,
					StringDecoder.decode(new byte[]{}, new byte[]{}));
		}

		return ret;
	}

	/**
	 * <p>
	 * 关闭长连接，并释放相关资源
	 * </p>
	 */
	@Override
	public void close() {

		Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));

		// Parent state is reset first. Then the selector is closed with errors ignored, and the
		// channel is closed quietly and dropped, so isOpen no longer sees it.
		super.close();
		if (selector != null) {
			try {
				selector.close();
			} catch (IOException e) {

			}
		}
		IoUtils.closeQuietly(socketChannel);
		socketChannel = null;
	}

}
