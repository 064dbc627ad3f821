// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.SignBlockEntity (SRG-named members; front/back text and wax kept and saved as NBT)
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText f_276600_ = new SignText();
    private SignText f_276460_ = new SignText();
    private boolean f_276452_;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58924_, pos, state);
    }

    public boolean m_276956_(SignText text, boolean front) {
        if (front) f_276600_ = text;
        else f_276460_ = text;
        m_6596_();
        // Always true and only marks the entity changed, where the real sign returns false for
        // unchanged text and also sends a block update.
        return true;
    }

    public boolean m_277031_(boolean waxed) {
        if (f_276452_ == waxed) return false;
        f_276452_ = waxed;
        m_6596_();
        return true;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        SignText.f_276558_.encodeStart(NbtOps.f_128958_, f_276600_).result().ifPresent(t -> tag.m_128365_("front_text", t));
        SignText.f_276558_.encodeStart(NbtOps.f_128958_, f_276460_).result().ifPresent(t -> tag.m_128365_("back_text", t));
        tag.m_128379_("is_waxed", f_276452_);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        Tag front = tag.m_128423_("front_text");
        if (front != null) SignText.f_276558_.parse(NbtOps.f_128958_, front).result().ifPresent(t -> f_276600_ = t);
        Tag back = tag.m_128423_("back_text");
        if (back != null) SignText.f_276558_.parse(NbtOps.f_128958_, back).result().ifPresent(t -> f_276460_ = t);
        f_276452_ = tag.m_128471_("is_waxed");
    }
}
