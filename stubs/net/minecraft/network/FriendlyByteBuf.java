/* Stand-in for Minecraft's network buffer. */
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.UUID;

public class FriendlyByteBuf {
  /**
   * Fixed at 1024 bytes, unlike Minecraft's growable Netty-backed buffer.
   */
  private final ByteBuffer bytes = ByteBuffer.allocate(1024);
  private int read;

  private int take(int size) { return (read += size) - size; }
  public void writeUUID(UUID id) { bytes.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()); }
  public UUID readUUID() { return new UUID(bytes.getLong(take(8)), bytes.getLong(take(8))); }
  public void writeFloat(float value) { bytes.putFloat(value); }
  public float readFloat() { return bytes.getFloat(take(4)); }
  public void writeBoolean(boolean value) { bytes.put((byte) (value ? 1 : 0)); }
  public boolean readBoolean() { return bytes.get(take(1)) != 0; }
}
