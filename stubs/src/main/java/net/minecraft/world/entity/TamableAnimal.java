// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.TamableAnimal (SRG-named members)
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    @Nullable
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    @Nullable
    public UUID m_21805_() { return owner; }

    public void m_21816_(@Nullable UUID id) { this.owner = id; }

    /**
     * Tamed here only means an owner is set; vanilla keeps a separate tamed flag.
     */
    public boolean m_21824_() { return owner != null; }

    /** Tamed by the player: it is his now. */
    public void m_21828_(Player player) { m_21816_(player.m_20148_()); }
}
