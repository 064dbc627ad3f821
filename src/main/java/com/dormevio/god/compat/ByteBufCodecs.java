/*
 * Supplies the basic stream codecs that the payloads combine: a variable-length int carrying seven
 * bits per byte, booleans, floats, block positions as one long, and components as UTF-8 JSON with
 * a VAR_INT length in front. Each codec writes to and reads from a Netty ByteBuf in the same
 * order, so a decode must follow its matching encode byte for byte.
 */
package com.dormevio.god.compat;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * The stream codecs the payloads are built from.
 */
public final class ByteBufCodecs {

    /** Variable-length int; negative values take five bytes. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, v) -> {
        int i = v;
        // The low seven bits go out first, and each byte has its high bit set while more bytes
        // follow; for example, 300 is written as 0xAC and then 0x02.
        while ((i & ~0x7F) != 0) {
            buf.writeByte(i & 0x7F | 0x80);
            // The unsigned shift drains a negative value's sign bits, so -1 takes five bytes and
            // the last one is 0x0F.
            i >>>= 7;
        }
        buf.writeByte(i);
    }, buf -> {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            // Each byte's seven payload bits land at the current shift, so 0xAC, 0x02 rebuilds as
            // 44 + (2 << 7) = 300.
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            // A continuation bit on the fifth byte (shift 28) would go past 32 bits, so the read
            // fails here instead of running on.
            if (shift >= 28) throw new IllegalArgumentException("VarInt too big");
        }
    });

    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    public static final StreamCodec<ByteBuf, BlockPos> BLOCK_POS =
            StreamCodec.of((buf, pos) -> buf.writeLong(pos.m_121878_()), buf -> BlockPos.m_122022_(buf.readLong()));

    /** A component as its JSON text. */
    public static final StreamCodec<ByteBuf, Component> COMPONENT = StreamCodec.of((buf, c) -> {
        // The prefix counts UTF-8 bytes, not characters.
        byte[] json = Component.Serializer.m_130703_(c).getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, json.length);
        buf.writeBytes(json);
    }, buf -> {
        int length = VAR_INT.decode(buf);
        // A negative length, or one larger than the bytes left in the buffer, is rejected before
        // the array is allocated.
        if (length < 0 || length > buf.readableBytes()) throw new IllegalArgumentException("Component length " + length + " out of range");
        byte[] json = new byte[length];
        buf.readBytes(json);
        return Component.Serializer.m_130701_(new String(json, StandardCharsets.UTF_8));
    });

    private ByteBufCodecs() {
    }
}
