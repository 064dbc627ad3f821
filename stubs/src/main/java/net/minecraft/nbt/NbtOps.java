// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtOps (DynamicOps over tags)
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag empty() { return EndTag.f_128534_; }

    @Override
    public Tag createNumeric(Number n) { return DoubleTag.m_128500_(n.doubleValue()); }

    @Override
    public Tag createByte(byte v) { return ByteTag.m_128266_(v); }

    @Override
    public Tag createInt(int v) { return IntTag.m_128679_(v); }

    @Override
    public Tag createLong(long v) { return LongTag.m_128882_(v); }

    @Override
    public Tag createFloat(float v) { return FloatTag.m_128566_(v); }

    @Override
    public DataResult<Number> getNumberValue(Tag t) {
        return t instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number: " + t);
    }

    @Override
    public Tag createString(String v) { return StringTag.m_129297_(v); }

    @Override
    public DataResult<String> getStringValue(Tag t) {
        return t instanceof StringTag s ? DataResult.success(s.m_7916_()) : DataResult.error(() -> "Not a string: " + t);
    }

    @Override
    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(p -> tag.m_128365_(p.getFirst().m_7916_(), p.getSecond()));
        return tag;
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag t) {
        if (!(t instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + t);
        return DataResult.success(c.m_128431_().stream().map(k -> Pair.of(createString(k), c.m_128423_(k))));
    }

    @Override
    public String toString() { return "NBT"; }
}
