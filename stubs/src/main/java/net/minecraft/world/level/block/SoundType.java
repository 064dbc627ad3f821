// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.SoundType (volume and pitch of each group; the sounds themselves play nowhere)
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56739_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56740_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F);
    public static final SoundType f_56744_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56745_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56748_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56749_ = new SoundType(0.3F, 1.0F);
    public static final SoundType f_56757_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56762_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_154660_ = new SoundType(1.0F, 1.0F);

    public final float f_56731_;
    public final float f_56732_;

    /**
     * This stub keeps only volume and pitch. Minecraft's constructor also takes the break, step,
     * place, hit and fall sounds.
     */
    public SoundType(float volume, float pitch) {
        this.f_56731_ = volume;
        this.f_56732_ = pitch;
    }
}
