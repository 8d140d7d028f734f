/*
 * Contract for a named byte payload that reports whether it is compressed.
 */
package app.cache3;

public abstract interface Payload
{
  public abstract String getPayloadName();

  public abstract boolean isCompressed();

  public abstract byte[] getPayloadBytes();
}
