/*
 * Accumulates values into a growable byte array as big-endian binary, with a matching reader
 * needed to parse it back. Each put method appends at position, after ensureCapacity has grown the
 * buffer when needed. The set methods overwrite bytes that were already written. Range problems on
 * values only produce a warning log; the value is then masked to its width and still written.
 * toByteArray copies out the first position bytes, so the result stays fixed even if more writes
 * follow.
 */
package cn.jiguang.data;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;
import cn.jiguang.util2.StringUtils;

import java.math.BigInteger;

/**
 * 字节数组写入工具类。
 */
public class ByteWriter {

    /**
     * Holds 2^64, which is one more than the largest unsigned 64-bit value.
     */
    public static final BigInteger TWO_POW_64 = BigInteger.ONE.shiftLeft(64);


    /**
     * 内部维护的字节数组。
     */
    public byte[] buffer;

    /**
     * 当前的写入位置。
     */
    public int position;

    /**
     * 标记，初始为-1。
     */
    public int mark;

    /**
     * 构造函数。
     */
    public ByteWriter() {
        // Starts with 32 bytes; larger payloads grow by doubling.
        this(32);
    }

    /**
     * 构造函数。
     *
     * @param initialSize 初始尺寸。
     */
    public ByteWriter(int initialSize) {
        // A size of 0 still works, because ensureCapacity then grows to exactly the bytes needed.
        // A negative size makes Java throw NegativeArraySizeException.
        this.buffer = new byte[initialSize];
        position = 0;
        mark = -1;
    }

    /**
     * 检查数值范围，如果参数v小于0或大于2的bits次方则输出警告日志。
     *
     * @param v    要检查的值。
     * @param bits 用于计算vMax。
     */
    private void rangeCheck(long v, int bits) {
        // The check only logs and never throws, so callers go on to write the masked value. For
        // example, putByte(300) logs a warning and then stores 300 & 0xFF = 44.
        long vMax = 1L << bits;
        if ((v < 0) || (v > vMax)) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    v + StringDecoder.decode(new byte[]{}, new byte[]{}) + bits
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + vMax);
        }
    }

    /**
     * 确保有足够的空间容纳将要写入的数据。
     * <p>
     * 有足够空间直接返回，否则将重新分配更大的buffer。
     *
     * @param requiredToAppend 要额外追加写入的数据字节个数。
     */
    private void ensureCapacity(int requiredToAppend) {
        // 有足够空间直接返回。
        if ((buffer.length - position) >= requiredToAppend) {
            // For example, with a 32-byte buffer, position 30 and 2 more bytes needed, 32 - 30 = 2
            // is enough and nothing is reallocated.
            return;
        }

        // 需要扩容，扩容到2倍当前buffer大小和新数据大小中的大的那个。
        int newCapacity = buffer.length * 2;
        // Doubling alone may be too small for a large append. With length 32, position 30 and 40
        // bytes needed, doubling gives 64, which is below 70, so 70 is used.
        if (newCapacity < position + requiredToAppend) {
            newCapacity = position + requiredToAppend;
        }

        // 重新分配内存。
        byte[] newBuffer = new byte[newCapacity];
        // 将原有数据拷贝到新放大的数组中。
        System.arraycopy(this.buffer, 0, newBuffer, 0, position);
        // Only bytes [0, position) were copied; the rest of the new array is zero until written.
        this.buffer = newBuffer;
    }

    /**
     * 返回当前已存储的数据字节个数。
     *
     * @return 已存储的数据字节个数。
     */
    public int size() {
        return position;
    }

    /**
     * 往buffer中追加一个字节。注意该方法将p作为一个Java的int传入，其会检查该数值的
     * 范围，要求p的范围是[0, 255]。
     *
     * @param p 要存入的值。取值范围[0, 255]。
     */
    public void putByte(int p) {
        // 检查范围。
        rangeCheck(p, 8);

        // 数据追加到数据尾部。
        ensureCapacity(1);
        // The mask keeps the low 8 bits. A value of 200 therefore lands as the signed Java byte
        // -56, and its unsigned meaning is preserved.
        buffer[position++] = (byte) (p & 0xFF);
    }

    /**
     * 设置指定索引位置的字节值。注意该方法将p作为一个Java的int传入，其会检查该数值的
     * 范围，要求p的范围是[0, 255]。
     *
     * @param p     要存入的值。取值范围[0, 255]。
     * @param index 要存入的位置。取值范围[0, size() - 1]。
     * @throws IllegalArgumentException 参数index超出了当前已写入数据范围。
     */
    public void setByte(int p, int index) {
        // 检查范围。
        rangeCheck(p, 8);

        // 超出写入范围。
        if (index > (this.position - 1)) {
            // Only the upper bound is checked here. A negative index reaches the array access,
            // where Java throws ArrayIndexOutOfBoundsException instead.
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 数值设置。
        buffer[index] = (byte) (p & 0xFF);
    }

    /**
     * 往buffer中追加一个字节代表的无符号32bit数值。注意该方法将p作为一个Java的long传
     * 入，其会检查该数值的范围，要求p的范围是[0, 4294967295]。
     *
     * @param p 要存入的值。取值范围[0, 4294967295]。
     */
    public void putUnsignedInt(long p) {
        // 检查范围。
        rangeCheck(p, 32);

        // 数据追加到数据尾部。
        ensureCapacity(4);
        // Writes the most significant byte first. For example, 0x01020304 is stored as 01 02 03 04
        // at the old position.
        buffer[this.position++] = (byte) (p >>> 24 & 0xFF);
        buffer[this.position++] = (byte) (p >>> 16 & 0xFF);
        buffer[this.position++] = (byte) (p >>> 8 & 0xFF);
        buffer[this.position++] = (byte) (p & 0xFF);
    }

    /**
     * 往buffer中按长度前缀方式追加一个字符串。
     *
     * @param s 要追加的字符串。
     */
    public void putString(String s) {
        // The layout is a 2-byte big-endian length followed by the raw bytes. For example, a
        // 3-byte encoding is stored as 00 03 followed by those 3 bytes.
        byte[] data = StringUtils.toBytesSafe(s);
        putShort(data.length);
        putBytes(data, 0, data.length);
    }

    /**
     * 往buffer中追加一个字节数组。
     *
     * @param data 要追加的字节数组。
     */
    public void putBytes(byte[] data) {
        putBytes(data, 0, data.length);
    }

    /**
     * 往buffer中追加一个字节数组的一部分。
     *
     * @param data 要被追加数据的字节数组。
     * @param off  要被追加数据的字节数组中的要被追加数据的起始下标位置。
     * @param len  要追加的字节个数。
     */
    public void putBytes(byte[] data, int off, int len) {
        ensureCapacity(len);
        // If off or len fall outside data, arraycopy throws before position moves, so no partial
        // append is counted. The buffer may still have been enlarged.
        System.arraycopy(data, off, buffer, position, len);
        position += len;
    }

    /**
     * 追加一个字节代表的无符号16bit数值。注意该方法将p作为一个Java的int传入，其会检查该
     * 数值的范围，要求p的范围是[0, 65535]。
     *
     * @param p 要追加的数值。区间[0, 65535]。
     */
    public void putShort(int p) {
        // 检查范围。
        rangeCheck(p, 16);

        // 数据追加到数据尾部。
        ensureCapacity(2);
        // Writes the high byte and then the low byte. For example, 0x1234 is stored as 12 34.
        buffer[this.position++] = (byte) (p >>> 8 & 0xFF);
        buffer[this.position++] = (byte) (p & 0xFF);
    }

    /**
     * 设置指定位置的字节代表的无符号16bit数值。
     *
     * @param p     要设置的数值。取值范围[0, 65535]。
     * @param index 要设置数值的位置。取值范围[0, size() - 2]。
     * @throws IllegalArgumentException 参数index超出了当前已写入数据范围。
     */
    public void setShort(int p, int index) {
        // 检查范围。
        rangeCheck(p, 16);

        // 超出写入范围。
        if (index > (this.position - 2)) {
            // The index must leave room for two written bytes. With position 4, indices 0 to 2 are
            // accepted.
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 数值设置。
        buffer[index] = (byte) (p >>> 8 & 0xFF);
        buffer[index + 1] = (byte) (p & 0xFF);
    }


    /**
     * 往buffer中追加一个字节代表的无符号64bit数值。该方法不检查p的取值范围。
     *
     * @param p 要存入的值。取值范围[0, (2^64 - 1)]。
     */
    public void putLong(long p) {
        // 数值对8字节的无符号数值，无需对p是否超出取值范围进行检查。

        // 数据追加到数据尾部。
        ensureCapacity(8);
        // All 64 bits of the signed long are written as they are. For example, -1 becomes eight
        // 0xFF bytes, which is read back unsigned as 2^64 - 1.
        buffer[this.position++] = (byte) (p >>> 56 & 0xFF);
        buffer[this.position++] = (byte) (p >>> 48 & 0xFF);
        buffer[this.position++] = (byte) (p >>> 40 & 0xFF);
        buffer[this.position++] = (byte) (p >>> 32 & 0xFF);
        buffer[this.position++] = (byte) (p >>> 24 & 0xFF);
        buffer[this.position++] = (byte) (p >>> 16 & 0xFF);
        buffer[this.position++] = (byte) (p >>> 8 & 0xFF);
        buffer[this.position++] = (byte) (p & 0xFF);
    }

    /**
     * 将buffer中已写入的内容转换成字节数组。
     *
     * @return 已写入的字节数组。
     */
    public byte[] toByteArray() {
        // The copy is sized to position rather than to buffer.length, so unused spare capacity is
        // never returned.
        byte[] result = new byte[position];
        System.arraycopy(buffer, 0, result, 0, position);
        return result;
    }

}
