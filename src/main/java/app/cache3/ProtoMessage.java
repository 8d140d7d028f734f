/*
 * Base for serializable messages that read from a ByteReader, write to a TlvWriter and render text
 * through appendTo, which toString starts at indent 0.
 */
package app.cache3;

import java.io.Serializable;

public abstract class ProtoMessage
  implements Serializable
{
  public abstract void mergeFrom(ByteReader bytereader);

  public abstract void writeTo(TlvWriter tlvwriter);

  @Override
  public String toString() {
    StringBuilder stringbuilders = new StringBuilder();
    appendTo(stringbuilders, 0);
    return stringbuilders.toString();
  }

  public abstract void appendTo(StringBuilder stringbuilders, int i);
}
