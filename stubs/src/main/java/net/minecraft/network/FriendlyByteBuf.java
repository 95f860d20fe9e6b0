// Plain stand-in of the game's FriendlyByteBuf, there only so the mod runs here.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A byte buffer written at the end and read from the front. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data = new byte[0];
    private int readIndex;

    public FriendlyByteBuf writeByte(int b) {
        out.write(b);
        data = null;
        return this;
    }

    public byte readByte() {
        if (data == null) {
            data = out.toByteArray();
        }
        if (readIndex >= data.length) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return data[readIndex++];
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        // No cap on length here, while the game throws once a VarInt runs past five bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /**
     * No length limit is checked, unlike the game's 32767-character cap.
     */
    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    public String readUtf() {
        byte[] bytes = new byte[readVarInt()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = readByte();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
