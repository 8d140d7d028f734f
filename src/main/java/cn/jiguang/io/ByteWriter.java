/*
 * Builds a big-endian byte array in a growable buffer: each write first makes room and then
 * appends at position, and toByteArray copies out only the written part. writeByteArray puts a
 * two-byte length before the data.
 */
package cn.jiguang.io;

import java.math.BigInteger;

import cn.jiguang.log3.Logger;
import app.codec.StringDecoder;

public class ByteWriter
{
  public static final BigInteger UNSIGNED_LONG_RANGE = BigInteger.ONE.shiftLeft(64);
  public byte[] buffer;
  public int position;
  public int mark;

  public ByteWriter()
  {
    this(32);
  }

  public ByteWriter(int capacity)
  {
    this.buffer = new byte[capacity];
    this.position = 0;
    this.mark = -1;
  }

  // Only logs when the value lies outside [0, 2^bits]; nothing is rejected
  private void checkRange(long value, int bits)
  {
    long max = 1L << bits;
    if ((value < 0L) || (value > max))
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), value+StringDecoder.decode(new byte[]{}, new byte[]{})+bits+StringDecoder.decode(new byte[]{}, new byte[]{})+max);
  }

  private void ensureCapacity(int needed)
  {
    // Grows to twice the current length or to exactly what is needed, whichever is larger: with 32
    // bytes, position 30 and 8 needed, the new length is 64; writing 100 bytes at position 30
    // gives 130.
    if (this.buffer.length - this.position < needed)
    {
      int doubled = this.buffer.length * 2;
      byte[] grown = new byte[doubled < this.position + needed ? this.position + needed : doubled];
      System.arraycopy(this.buffer, 0, grown, 0, this.position);
      this.buffer = grown;
    }
  }

  public void writeShort(int value)
  {
    checkRange(value, 16);
    ensureCapacity(2);
    byte[] buf = this.buffer;
    int i = this.position;
    this.position = (i + 1);
    // High byte first: 0x1234 is written as 0x12 then 0x34, and bits above 16 are dropped by the
    // masks.
    buf[i] = ((byte)(value >>> 8 & 0xFF));
    this.position = (this.position + 1);
    buf[this.position - 1] = ((byte)(value & 0xFF));
  }

  public void writeLong(long value)
  {
    // No range check here; the eight bytes go from most to least significant, so -1 becomes eight
    // 0xFF bytes.
    ensureCapacity(8);
    byte[] buf = this.buffer;
    int i = this.position;
    this.position = (i + 1);
    buf[i] = ((byte)(int)(value >>> 56 & 0xFF));
    this.position = (this.position + 1);
    buf[this.position - 1] = ((byte)(int)(value >>> 48 & 0xFF));
    this.position = (this.position + 1);
    buf[this.position - 1] = ((byte)(int)(value >>> 40 & 0xFF));
    this.position = (this.position + 1);
    buf[this.position - 1] = ((byte)(int)(value >>> 32 & 0xFF));
    this.position = (this.position + 1);
    buf[this.position - 1] = ((byte)(int)(value >>> 24 & 0xFF));
    this.position = (this.position + 1);
    buf[this.position - 1] = ((byte)(int)(value >>> 16 & 0xFF));
    this.position = (this.position + 1);
    buf[this.position - 1] = ((byte)(int)(value >>> 8 & 0xFF));
    this.position = (this.position + 1);
    buf[this.position - 1] = ((byte)(int)(value & 0xFF));
  }

  public void writeByteArray(byte[] data)
  {
    // The length goes through writeShort, so only its low 16 bits are kept; a 3-byte array is
    // written as 00 03 followed by its 3 bytes.
    writeShort(data.length);
    writeBytes(data, 0, data.length);
  }

  public void writeBytes(byte[] src, int offset, int length)
  {
    ensureCapacity(length);
    System.arraycopy(src, offset, this.buffer, this.position, length);
    this.position += length;
  }

  public byte[] toByteArray()
  {
    // Returns a copy of the first position bytes, so later writes leave arrays already returned
    // unchanged.
    byte[] result = new byte[this.position];
    System.arraycopy(this.buffer, 0, result, 0, this.position);
    return result;
  }
}
