/*
 * Rebuilds variable-length chunks from a stream of packets and hands each complete chunk that
 * passes its checksum to a downstream handler. start and seek both force a resync, so input is
 * dropped until a packet flagged as a start arrives, whose leading byte says where the first chunk
 * begins. Each chunk is gathered in the shared buffer in two phases: three header bytes, then the
 * rest of its length.
 */
package com.fensalix.waterapp.feature.payment;

public final class ChunkParser implements ExtractorUtil {
	public final ChunkHandler sink;
	public final ParsableByteArray buffer;

	public int chunkSize;
	public int bytesRead;
	public boolean hasChecksum;
	public boolean needsResync;

	public ChunkParser(ChunkHandler output) {
		this.sink = output;
		buffer = new ParsableByteArray(32);
	}

	/** 初始化下游处理器，并等待下一个起始标志 */
	@Override
	public void start(StreamInfo stream, ExtractorOutput output, ExtractorUtil.ParserContext context) {
		sink.start(stream, output, context);

		needsResync = true;
	}

	/** 等待下一个起始标志后再继续解析 */
	@Override
	public void seek() {
		needsResync = true;
	}

	/** 拼接完整的数据块，校验后交给下游处理 */
	@Override
	public void consume(ParsableByteArray data, int flags) {
		boolean isStart = (flags & 1) != 0;
		int startIndex = -1;
		if (isStart) {
			// the offset byte is read first, so the position already points past it
			startIndex = data.readUnsignedByte() + data.getPosition();
		}

		if (needsResync) {
			if (!isStart) return;

			needsResync = false;
			data.setPosition(startIndex);
			bytesRead = 0;
		}

		while (data.bytesLeft() > 0) {
			if (bytesRead < 3) {
				if (bytesRead == 0) {
					int firstByte = data.readUnsignedByte();
					data.setPosition(data.getPosition() - 1);
					// A 0xFF byte where a header should begin ends this packet's chunks, and
					// parsing waits for the next start packet.
					if (firstByte == 0xFF) {
						needsResync = true;
						return;
					}
				}

				int bytesToCopy = Math.min(data.bytesLeft(), 3 - bytesRead);
				data.readBytes(buffer.data, bytesRead, bytesToCopy);
				bytesRead += bytesToCopy;

				if (bytesRead == 3) {
					buffer.setLimit(3);
					buffer.skipBytes(1);
					int byte1 = buffer.readUnsignedByte();
					int byte2 = buffer.readUnsignedByte();
					hasChecksum = (byte1 & 0x80) != 0;
					// The low 12 bits across bytes 1 and 2 give the length after the header, so
					// 0x81 and 0x10 mean 3 + 0x110 = 275 bytes with a checksum.
					chunkSize = 3 + (((byte1 & 0xf) << 8) | byte2);

					if (buffer.getLimit() < chunkSize) {
						byte[] data1 = buffer.data;
						// The size is capped at 4098, which is the 3 header bytes plus the 12-bit
						// maximum of 4095. The header bytes are then copied from the old array in
						// case the resize replaced buffer.data.
						buffer.setLimit(Math.min(4098, Math.max(chunkSize, data1.length * 2)));
						System.arraycopy(data1, 0, buffer.data, 0, 3);
					}
				}
			}
			else {
				int bytesToCopy = Math.min(data.bytesLeft(), chunkSize - bytesRead);
				data.readBytes(buffer.data, bytesRead, bytesToCopy);
				bytesRead += bytesToCopy;

				if (bytesRead == chunkSize) {
					if (hasChecksum) {
						// The checksum runs over the whole chunk, including its last four bytes,
						// and zero counts as a match. The limit then leaves those four bytes out.
						int crc = AudioUtil.computeCrc(buffer.data, 0, chunkSize, -1);
						if (crc != 0) {
							needsResync = true;
							return;
						}
						buffer.setLimit(chunkSize - 4);
					}
					else {
						buffer.setLimit(chunkSize);
					}

					sink.consume(buffer);
					bytesRead = 0;
				}
			}
		}
	}
}
