// Stand-in for Forge 47 net.minecraftforge.event.entity.living.BabyEntitySpawnEvent
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class BabyEntitySpawnEvent extends Event {
    private final Mob parentA;
    private final Mob parentB;
    private final Player causedByPlayer;

    /**
     * Forge takes a proposed child here, derives the player from the parents, and lets listeners
     * set the child.
     */
    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, Player causedByPlayer) {
        this.parentA = parentA;
        this.parentB = parentB;
        this.causedByPlayer = causedByPlayer;
    }

    public Mob getParentA() { return parentA; }

    public Mob getParentB() { return parentB; }

    public Player getCausedByPlayer() { return causedByPlayer; }
}
