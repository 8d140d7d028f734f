/*
 * Serializes values into a ByteBuffer as tagged records. Each record starts with a header byte
 * whose low four bits hold a type code and whose high four bits hold the field tag, followed by a
 * payload sized by the type. The integral writers narrow each value to the smallest type that
 * fits, so writeLong emits one, two, three, five or nine bytes. Every writer calls ensureCapacity
 * before putting bytes. writeObject dispatches arbitrary values and recurses through maps,
 * collections, arrays and ProtoMessage.writeTo. Callers collect the result with toByteArray.
 */
package app.cache3;

import app.codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Writes tagged values into a growable byte buffer.
 */
public final class TlvWriter {

	/**
	 * Replaced whenever ensureCapacity grows it, so a reference taken earlier from getBuffer goes
	 * stale after growth.
	 */
	public ByteBuffer buffer;
	/**
	 * Encoding name passed to String.getBytes in writeString.
	 */
	public String charset = StringDecoder.decode(new byte[] {}, new byte[] {});

	public TlvWriter(int sizeOfBuffer) {
		super();

		buffer = ByteBuffer.allocate(sizeOfBuffer);
	}

	public TlvWriter() {
		this(128);
	}
	
	/**
	 * With capacity 128, position 125 and n 10, remaining is 3, so a buffer of (128+10)<<1 = 276
	 * bytes is allocated and the first 125 bytes are copied in. The put leaves the new position at
	 * 125, so writing continues where it stopped.
	 */
	public final void ensureCapacity(int n)
	{
		if(buffer.remaining( ) < n)
		{
			// grow to twice the needed size and copy over what was written so far
			ByteBuffer big = ByteBuffer.allocate((buffer.capacity( )+n) << 1);
			big.put(buffer.array( ),  0, buffer.position( ));
			buffer = big;
		}
	}

	public final ByteBuffer getBuffer() {
		return buffer;
	}
	/**
	 * Always returns 0.
	 */
	public final int setCharset(String charset)
	{
		this.charset = charset;
		return 0;
	}

	/**
	 * Copies only bytes 0 up to position, leaving out the unused spare capacity.
	 */
	public final byte[] toByteArray() {
		byte[] out = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, out, 0, buffer.position());
		return out;
	}

	/**
	 * Tags below 15 share the header byte, so type 6 with tag 2 gives 0x26. Tags 15 to 255 use the
	 * escape nibble 15 followed by a tag byte, so tag 20 gives 0xF6 then 0x14. Tags of 256 or more
	 * throw EncodeException.
	 */
	public final void writeHeader(byte type, int tag) {
		if (tag < 15)
			buffer.put((byte) (type | (tag << 4)));
		else if (tag < 256) {
			buffer.put((byte) (type | (15 << 4)));
			buffer.put((byte) tag);
		} else {
			throw new EncodeException(
					new StringBuilder(StringDecoder.decode(new byte[] {}, new byte[] {})).append(tag).toString());
		}
	}

	public final void writeBoolean(boolean value, int tag) {
		writeByte((byte) (value ? ((byte) 1) : ((byte) 0)), tag);
	}

	public final void writeByte(byte value, int tag) {
		ensureCapacity(3); // maximum buffer capacity this method call could use
		// a zero byte is written as header type 12 without a payload byte
		if (value == 0)
			writeHeader((byte) 12, tag);
		else {
			writeHeader((byte) 0, tag);
			buffer.put(value);
		}
	}

	/**
	 * -5 fits a byte and goes to writeByte. 300 does not fit, so it becomes header type 1 followed
	 * by two big-endian bytes.
	 */
	public final void writeShort(short value, int tag) {
		ensureCapacity(4); // maximum buffer capacity this method call could use
		if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE)
			writeByte((byte) value, tag);
		else {
			writeHeader((byte) 1, tag);
			buffer.putShort(value);
		}
	}

	public final void writeInt(int value, int tag) {
		ensureCapacity(6); // maximum buffer capacity this method call could use
		if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE)
			writeShort((short) value, tag);
		else {
			writeHeader((byte) 2, tag);
			buffer.putInt(value);
		}
	}

	public final void writeLong(long value, int tag) {
		ensureCapacity(10); // maximum buffer capacity this method call could use
		if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
			writeInt((int) value, tag);
		else {
			writeHeader((byte) 3, tag);
			buffer.putLong(value);
		}
	}

	/**
	 * Layout: a type-13 header carrying the tag, a 0x00 header byte, the length written through
	 * writeInt with tag 0, then the raw bytes. A 3-byte array at tag 1 starts 0x1D, 0x00, 0x00,
	 * 0x03.
	 */
	public final void writeBytes(byte[] bytes, int tag) {
		ensureCapacity(bytes.length + 8);
		writeHeader((byte) 13, tag);
		writeHeader((byte) 0, 0);
		writeInt(bytes.length, 0);
		buffer.put(bytes);
	}

	/**
	 * Header type 8, then the entry count with tag 0, then each key with tag 0 followed by its
	 * value with tag 1. A null map is written as a count of 0.
	 */
	public final <K, V> void writeMap(final Map<K, V> map, int tag) {
		ensureCapacity(8); // initial capacity "guesstimate"
		writeHeader((byte) 8, tag);
		writeInt((map == null ? 0x00 : map.size()), 0);

		if (map != null)
			for (final Map.Entry<K, V> e : map.entrySet()) {
				writeObject(e.getKey(), 0);
				writeObject(e.getValue(), 1);
			}
	}

	/**
	 * Header type 9, then the count, then each element with tag 0. A null collection is written as
	 * a count of 0.
	 */
	public final <T> void writeCollection(final Collection<T> collection, int tag) {
		ensureCapacity(8); // initial capacity "guesstimate"
		writeHeader((byte) 9, tag);
		writeInt((collection == null ? 0x00 : collection.size()), 0);

		if (collection != null)
			for (final T t : collection)
				writeObject(t, 0);
	}

	public final void writeString(String s, int tag) {
		byte[] utf8;

		try {
			utf8 = s.getBytes(charset);
		} catch (UnsupportedEncodingException uee) {
			utf8 = s.getBytes();
		}
		// Sizes are counted in encoded bytes, not characters. A 300-byte result takes the type-7
		// form: a header, a 4-byte length, then 300 bytes.
		ensureCapacity(utf8.length + 10);
		// strings longer than 255 bytes get a 4-byte length, shorter ones a single byte
		if (utf8.length > 255) {
			writeHeader((byte) 7, tag);
			buffer.putInt(utf8.length);
			buffer.put(utf8);
		} else {
			writeHeader((byte) 6, tag);
			buffer.put((byte) utf8.length);
			buffer.put(utf8);
		}
	}

	/**
	 * The fields written by the message sit between a type-10 opening header and a type-11 closing
	 * header with tag 0. The nested writeTo reserves its own space.
	 */
	public final void writeStruct(final ProtoMessage p, int tag) {
		ensureCapacity(2);
		writeHeader((byte) 10, tag);
		p.writeTo(this);
		ensureCapacity(2);
		writeHeader((byte) 11, 0);
	}

	/**
	 * Branch order decides the encoding: Lists are caught before the ProtoMessage and Collection
	 * checks, and Map comes first. A null value matches no instanceof test and throws
	 * NullPointerException at o.getClass().
	 */
	public final void writeObject(Object o, int tag) {
		// { primitive types..}
		if (o instanceof Byte)
			writeByte((byte) o, tag);
		else if (o instanceof Boolean)
			writeBoolean((boolean) o, tag);
		else if (o instanceof Short)
			writeShort((short) o, tag);
		else if (o instanceof Integer)
			writeInt((int) o, tag);
		else if (o instanceof Long)
			writeLong((long) o, tag);
		else if (o instanceof Float) {
			// Floats and doubles are not narrowed: type 4 carries four bytes and type 5 carries
			// eight.
			float v = (float) o;
			ensureCapacity(1 + 4 + 1);
			writeHeader((byte) 4, tag);
			buffer.putFloat(v);
		} else if (o instanceof Double) {
			double v = (double) o;
			ensureCapacity(1 + 8 + 1);
			writeHeader((byte) 5, tag);
			buffer.putDouble(v);
		}
		// { other single types }
		else if (o instanceof String) {
			writeString((String) o, tag);
		}
		else if (o instanceof Map)
			writeMap((Map<?, ?>) o, tag);
		else if (o instanceof List)
			writeCollection((List) o, tag);
		else if (o instanceof ProtoMessage)
			writeStruct((ProtoMessage) o, tag);

		// { array types..or collection types }
		else if (o instanceof byte[])
			writeBytes((byte[]) o, tag);
		else if (o instanceof boolean[]) {
			// Primitive arrays use the same type-9 layout as writeCollection: the count, then each
			// element with tag 0.
			boolean[] array = (boolean[]) o;

			ensureCapacity(1 + 4 + 1 + 4);
			writeHeader((byte) 9, tag);
			writeInt(array.length, 0);

			for (final boolean b : array)
				writeBoolean(b, 0);
		} else if (o instanceof short[]) {
			short[] array = (short[]) o;

			ensureCapacity(1 + 4 + 1 + 4);
			writeHeader((byte) 9, tag);
			writeInt(array.length, 0);

			for (final short s : array)
				writeShort(s, 0);
		} else if (o instanceof int[]) {
			int[] array = (int[]) o;

			ensureCapacity(1 + 4 + 1 + 4);
			writeHeader((byte) 9, tag);
			writeInt(array.length, 0);

			for (final int n : array)
				writeInt(n, 0);
		} else if (o instanceof long[]) {
			long[] array = (long[]) o;

			ensureCapacity(1 + 4 + 1 + 4);
			writeHeader((byte) 9, tag);
			writeInt(array.length, 0);

			for (final long l : array)
				writeLong(l, 0);
		} else if (o instanceof float[]) {
			float[] array = (float[]) o;

			ensureCapacity(1 + 4 + 1 + 4);
			writeHeader((byte) 9, tag);
			writeInt(array.length, 0);

			// Float elements bypass writeObject and write their type-4 header and bytes directly.
			for (final float f : array) {
				ensureCapacity(1 + 4 + 1);
				writeHeader((byte) 4, 0);
				buffer.putFloat(f);
			}
		} else if (o instanceof double[]) {
			double[] array = (double[]) o;

			ensureCapacity(1 + 4 + 1 + 4);
			writeHeader((byte) 9, tag);
			writeInt(array.length, 0);

			for (final double d : array) {
				ensureCapacity(1 + 8 + 1);
				writeHeader((byte) 5, 0);
				buffer.putDouble(d);
			}
		} else if (o.getClass().isArray()) {
			Object[] array = (Object[]) o;

			ensureCapacity(1 + 4 + 1 + 4);
			writeHeader((byte) 9, tag);
			writeInt(array.length, 0);

			for (final Object obj : array)
				writeObject(obj, 0);
		}

		else if (o instanceof Collection) {
			// Reached by non-List collections such as sets; anything else throws EncodeException
			// naming its class.
			writeCollection((Collection<?>) o, tag);
		} else
			throw new EncodeException(new StringBuilder(StringDecoder.decode(new byte[] {}, new byte[] {}))
					.append(o.getClass( )).toString( ));
	}
}
