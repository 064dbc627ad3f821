/*
 * Runs a per-player scripted scene in the DIM level: take rebuilds the hall, records where the
 * player came from, moves them in and spawns the god, then onTick advances that player's State
 * through the Phase values once per server tick until sendBack returns them. The static states
 * map, keyed by player UUID, is shared by every method, and since busy reports any entry at all, a
 * second scene cannot start while one runs. Phase changes go through next, which resets the tick
 * counter and sets the god's stage. During the collapse a float front moves from the far wall
 * toward the entrance, and blocks behind it are broken. Block breaking and placing in DIM are
 * cancelled, and a respawn drops the player's state.
 */
package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.entity.NewGodEntity;
import com.dormevio.god.karma.Karma;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The HELP scene: a long hall built in its own dimension, with the new god
 * waiting at the far end. He wakes as the player walks toward him, then the
 * hall crumbles from the far end toward the player and the floor gives way.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class Help {
    private Help() {}

    /**
     * Used both to fetch the level from the server in take and to recognise the scene's level by
     * key in onTick, onBreak and onPlace.
     */
    public static final ResourceKey<Level> DIM =
            ResourceKey.m_135785_(Registries.f_256858_, GodMod.id("help"));

    // The hall: floor at FLOOR, side walls at x=±HALF, from z=0 to z=LONG.
    public static final int HALF = 5;
    /**
     * Also the base of the fall limits in onTick: FLOOR - 20 = 44 ends the Fallen telling, and
     * FLOOR - 28 = 36 ends the FALL phase.
     */
    public static final int FLOOR = 64;
    public static final int HIGH = 15;   // ceiling at FLOOR+HIGH
    public static final int LONG = 72;   // z=0 is the entrance wall, z=LONG the far wall

    /**
     * The god entity is placed at (GOD_X, GOD_FEET, GOD_Z) = (0.5, 65.5, 70.0), two blocks in
     * front of the far wall; GOD_Y is only the height the scene's sounds are played from.
     */
    public static final double GOD_X = 0.5;
    public static final double GOD_FEET = FLOOR + 1.5;
    public static final double GOD_Y = 71.4375;
    public static final double GOD_Z = 70.0;

    /**
     * The player starts at z = 3.5, so they walk about 56.5 blocks before the waking starts,
     * unless the 150-second timeout in onTick comes first.
     */
    private static final int WAKE_AT = 60; // player z where he opens his eyes
    /**
     * Blocks per tick that the collapse front moves toward the entrance.
     */
    private static final float WAVE_SPEED = 0.24F;

    /**
     * The scene runs through these in declared order and never goes back; only WALK through BUILD
     * change the god's stage through next.
     */
    private enum Phase { WALK, WAKING, SPEAKING, GROWING, BUILD, AWAKE, COLLAPSE, FALL }

    private static final class State {
        Phase phase = Phase.WALK;
        /**
         * Ticks since the current phase was entered; every phase change sets it back to 0.
         */
        int t;
        /**
         * Starts at 73, one block beyond the far wall, so crumble's first pass only reaches the
         * far wall's rows.
         */
        float wave = LONG + 1; // collapse front, moves from the far wall toward the entrance
        NewGodEntity god;
    }

    /**
     * At most one entry in practice, because take refuses to start while the map is non-empty.
     */
    private static final Map<UUID, State> states = new HashMap<>();
    /**
     * Shared by the scene's random effects; build uses its own seeded source instead, so these
     * draws never change the hall's layout.
     */
    private static final RandomSource RNG = RandomSource.m_216327_();

    /** Pulls the player into the scene. */
    public static void call(ServerPlayer player) {
        take(player);
    }

    /**
     * Does nothing if the level is missing or any scene is running; otherwise the steps below must
     * keep their order.
     */
    static void take(ServerPlayer player) {
        ServerLevel help = player.f_8924_.m_129880_(DIM);
        if (help == null || busy()) return;

        Karma.helped(player, true);
        // Called while the player is still in their own level, so the stored position is the one
        // sendBack should return them to.
        remember(player);

        // Rebuilt before the player arrives, because build clears everything in and around the
        // hall, including any god left from an earlier visit.
        build(help);
        State state = new State();
        // The state is registered before the player is moved, so once they are in DIM onTick finds
        // a scene and does not send them straight back.
        states.put(player.m_20148_(), state);

        // Just inside the entrance, facing down the hall toward the god.
        player.m_8999_(help, GOD_X, FLOOR + 1, HALF - 1.5, 0.0F, 0.0F);
        // The spawn result can be null; in that case the scene still runs, and next and sendBack
        // skip the god.
        state.god = GodMod.NEW_GOD.get().m_20615_(help);
        if (state.god != null) {
            state.god.m_7678_(GOD_X, GOD_FEET, GOD_Z, 0.0F, 0.0F);
            help.m_7967_(state.god);
        }

        // A 50-tick effect for the arrival and a 2400-tick (20 * 120) one; wake and sendBack
        // remove the second before it runs out.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 50, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 120, 0, false, false));
        Events.scene(player, Events.Scene.HELP);

        // The line is six repetitions of the same translated text, each followed by a space.
        Events.later(player, 12, () -> {
            MutableComponent helpMe = Component.m_237119_();
            for (int i = 0; i < 6; i++) {
                helpMe.m_7220_(Component.m_237115_("god.help.help_me")).m_130946_(" ");
            }
            say(player, helpMe);
        });
        Events.later(player, 30, () -> {
            help.m_6263_(null, GOD_X, GOD_Y, GOD_Z, GodMod.HELP.get(),
                    SoundSource.HOSTILE, 8.0F, 1.0F);
            say(player, Component.m_237115_("god.help.save"));
        });
        // The state is looked up again when this runs 240 ticks later, because by then the scene
        // may have moved past WALK or ended.
        Events.later(player, 240, () -> {
            State s = states.get(player.m_20148_());
            if (s != null && s.phase == Phase.WALK) {
                say(player, Component.m_237115_("god.help.kill_him"));
            }
        });
    }

    /**
     * True while any player, not only the one asking, has a scene running.
     */
    public static boolean busy() {
        return !states.isEmpty();
    }

    public static boolean inside(ServerPlayer player) {
        return states.containsKey(player.m_20148_());
    }

    /**
     * Saves dimension id, coordinates and yaw under "god_return" in the player's persistent data;
     * sendBack reads this tag and then removes it.
     */
    static void remember(ServerPlayer player) {
        CompoundTag ret = new CompoundTag();
        ret.m_128359_("dim", player.m_9236_().m_46472_().m_135782_().toString());
        ret.m_128347_("x", player.m_20185_());
        ret.m_128347_("y", player.m_20186_());
        ret.m_128347_("z", player.m_20189_());
        ret.m_128350_("yaw", player.m_146908_());
        player.getPersistentData().m_128365_("god_return", ret);
    }

    /** Returns the player to where they were taken from. */
    static void sendBack(ServerPlayer player) {
        // The state is removed before hush, so hush sees the player as no longer inside and stops
        // both scene sounds.
        State state = states.remove(player.m_20148_());
        if (state != null && state.god != null) {
            state.god.m_146870_();
        }
        hush(player);

        // Each missing entry has a fallback: the overworld id for the dimension, the server's
        // other level if that lookup fails, and a block-centred point from the target level for
        // coordinates; yaw is read without a check.
        CompoundTag ret = player.getPersistentData().m_128469_("god_return");
        ServerLevel to = player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(ret.m_128441_("dim") ? ret.m_128461_("dim") : "minecraft:overworld")));
        if (to == null) to = player.f_8924_.m_129783_();
        double x = ret.m_128441_("x") ? ret.m_128459_("x") : to.m_220360_().m_123341_() + 0.5;
        double y = ret.m_128441_("y") ? ret.m_128459_("y") : to.m_220360_().m_123342_() + 1;
        double z = ret.m_128441_("z") ? ret.m_128459_("z") : to.m_220360_().m_123343_() + 0.5;

        // Removes the long effect take applied, in case the scene ended before wake did.
        player.m_21195_(MobEffects.f_19597_);
        player.m_8999_(to, x, y, z, ret.m_128457_("yaw"), 0.0F);
        // Safe landing: a fall inside the god's world must not count.
        player.f_19789_ = 0.0F;
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 90, 0, false, false));
        // Removed after use, so a later sendBack without a new remember falls back to the
        // defaults.
        player.getPersistentData().m_128473_("god_return");
        Events.scene(player, Events.Scene.HELP_END);
    }

    /**
     * Always stops the HELP sound; the CHASE sound is stopped only once the player has left the
     * scene, so the AWAKE to COLLAPSE change keeps the chase playing.
     */
    private static void hush(ServerPlayer player) {
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                GodMod.HELP.getId(), SoundSource.HOSTILE));
        if (!inside(player)) {
            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                    GodMod.CHASE.getId(), SoundSource.HOSTILE));
        }
    }

    @SubscribeEvent
    static void onTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, server-side players, players in DIM, and not players in the
        // Bells room, which is left alone here.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != DIM) return;
        if (Bells.inRoom(player)) return;

        State state = states.get(player.m_20148_());
        // A player in DIM without a scene, for instance after a respawn or a restart, is returned
        // at once, unless the Fallen telling is running.
        if (state == null) {
            // No scene running: send the player back, unless the Fallen is
            // telling, which ends once the player has fallen far enough.
            if (!Fallen.telling(player)) {
                sendBack(player);
            } else if (player.m_20186_() < FLOOR - 20) {
                Fallen.finish(player);
            }
            return;
        }

        ServerLevel level = player.m_284548_();
        // Incremented before the switch, so the first tick after a phase change sees t = 1.
        state.t++;
        switch (state.phase) {
            case WALK -> {
                // Either the player passes z = 60 or 3000 ticks (20 * 150) go by.
                if (player.m_20189_() > WAKE_AT || state.t > 20 * 150) {
                    next(state, Phase.WAKING, NewGodEntity.WAKING);
                    level.m_6263_(null, GOD_X, GOD_Y, GOD_Z, GodMod.EYES_OPEN.get(),
                            SoundSource.HOSTILE, 3.0F, 1.0F);
                }
            }
            case WAKING -> {
                // The thresholds in this and the next phases come from NewGodEntity, so that
                // class's stage lengths set the scene's timing.
                if (state.t >= NewGodEntity.WAKE_TICKS) {
                    next(state, Phase.SPEAKING, NewGodEntity.SPEAKING);
                    Events.type(player, Component.m_237115_("god.help.new_god")
                            .m_130938_(style -> style.m_178520_(0xE8C46A).m_131150_(Karma.GOD_FONT)));
                }
            }
            case SPEAKING -> {
                if (state.t >= NewGodEntity.SPEAK_TICKS) {
                    next(state, Phase.GROWING, NewGodEntity.GROWING);
                    level.m_6263_(null, GOD_X, GOD_Y - 2.0, GOD_Z, GodMod.SKIN_CRACK.get(),
                            SoundSource.HOSTILE, 2.5F, 0.8F);
                }
            }
            case GROWING -> {
                // Plays on the first tick of GROWING and then every 45 ticks: t = 1, 46, 91 and so
                // on.
                if (state.t % 45 == 1) {
                    level.m_6263_(null, GOD_X, GOD_Y - 2.0, GOD_Z, GodMod.SKIN_GROW.get(),
                            SoundSource.HOSTILE, 2.5F, 0.7F + RNG.m_188501_() * 0.15F);
                }
                if (state.t >= NewGodEntity.GROW_TICKS) {
                    next(state, Phase.BUILD, NewGodEntity.EVIL);
                    Events.scene(player, Events.Scene.HELP_BUILD);
                    level.m_6263_(null, GOD_X, GOD_Y, GOD_Z, GodMod.BUILD_UP.get(),
                            SoundSource.HOSTILE, 4.0F, 1.0F);
                }
            }
            case BUILD -> {
                if (state.t >= NewGodEntity.BUILD_TICKS) {
                    // Set directly, not through next, so the god keeps the EVIL stage given when
                    // BUILD began.
                    state.phase = Phase.AWAKE;
                    state.t = 0;
                    Events.scene(player, Events.Scene.HELP_FLASH);
                    player.m_6330_(GodMod.FLASH.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
                    player.m_6330_(GodMod.CHASE.get(), SoundSource.HOSTILE, 0.9F, 1.0F);
                    wake(player, level);
                }
            }
            case AWAKE -> {
                // About 1.3 seconds after the flash, the HELP sound is stopped while the chase
                // keeps playing, and the entrance opens.
                if (state.t >= 26) {
                    state.phase = Phase.COLLAPSE;
                    state.t = 0;
                    hush(player);
                    openDoor(level);
                }
            }
            case COLLAPSE -> {
                // Each tick the front moves 0.24 blocks toward the entrance and crumble breaks the
                // hall behind it.
                state.wave -= WAVE_SPEED;
                crumble(level, state.wave);
                // Every 30 ticks a thunder sound plays 4 blocks above and 6 blocks beyond the
                // player, toward the collapse.
                if (state.t % 30 == 0) {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_() + 4.0,
                            player.m_20189_() + 6.0, GodMod.THUNDER.get(), SoundSource.HOSTILE,
                            1.6F, 0.4F + RNG.m_188501_() * 0.1F);
                }
                // The floor drops when the player nears the opening (z < 9) or the front is within
                // 1.5 blocks of them; for a player standing at z = 30, the front falls below 31.5
                // after about (73 - 31.5) / 0.24 ≈ 173 ticks.
                if (player.m_20189_() < 9 || state.wave < player.m_20189_() + 1.5) {
                    state.phase = Phase.FALL;
                    state.t = 0;
                    drop(level, state.wave);
                }
            }
            case FALL -> {
                // Ends when the player is below y = 36 or after 200 ticks (20 * 10), whichever
                // comes first.
                if (player.m_20186_() < FLOOR - 28 || state.t > 20 * 10) {
                    sendBack(player);
                }
            }
        }
    }

    /** Moves to the next phase and shows the god's matching stage. */
    private static void next(State state, Phase phase, int godStage) {
        state.phase = phase;
        state.t = 0;
        if (state.god != null) {
            state.god.stage(godStage);
        }
    }

    // === the inside ===

    private static void wake(ServerPlayer player, ServerLevel level) {
        Events.scene(player, Events.Scene.HELP_AWAKE);
        // Removes the long effect from take, so the player can run when the god is fully awake.
        player.m_21195_(MobEffects.f_19597_);
        level.m_6263_(null, GOD_X, GOD_Y + 2.0, GOD_Z, GodMod.SHRIEK.get(),
                SoundSource.HOSTILE, 3.0F, 0.7F);
        say(player, Component.m_237115_("god.help.run"));
    }

    private static void say(ServerPlayer player, Component text) {
        // Old-god lines in colour 0xEADBC8 and the OLD_GOD_FONT; the god's own line in onTick uses
        // 0xE8C46A and GOD_FONT.
        Events.type(player, text.m_6881_().m_130938_(style ->
                style.m_178520_(0xEADBC8).m_131150_(Karma.OLD_GOD_FONT)));
    }

    /**
     * Opens a passage, three blocks wide and four high, in the entrance wall
     * at z=0, with a puff of particles from each removed block.
     */
    private static void openDoor(ServerLevel level) {
        // Covers x = -1..1 and y = 65..68, twelve blocks, each read before removal so its
        // particles show its own texture.
        final int bottom = FLOOR + 1;
        final int top = FLOOR + 4;
        for (int x = -1; x <= 1; x++) {
            for (int y = bottom; y <= top; y++) {
                BlockPos pos = new BlockPos(x, y, 0);
                BlockState block = level.m_8055_(pos);
                level.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, block),
                        x + 0.5, y + 0.5, 0.5, 6, 0.3, 0.3, 0.3, 0.1);
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    /** Breaks up the hall between the collapse front and the far wall. */
    private static void crumble(ServerLevel level, float wave) {
        // Covers rows from the front's next whole z up to LONG + 1; with wave = 50.2 it starts at
        // z = 51, and the clamp keeps it from going below z = 0.
        int from = Math.max(0, (int) Math.ceil(wave));
        for (int z = from; z <= LONG + 1; z++) {
            float age = z - wave; // distance behind the front
            // Rows more than 10 blocks behind the front use chance 1, and since the float draw is
            // always below 1, every remaining block is removed.
            boolean gone = age > 10.0F; // far enough behind: everything goes
            for (int x = -HALF - 1; x <= HALF + 1; x++) {
                for (int y = FLOOR; y <= FLOOR + HIGH + 1; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState block = level.m_8055_(pos);
                    if (block.m_60795_()) continue;
                    // Worked example with wave = 50.2 at z = 51 (age 0.8): the top rows (y ≥ 78)
                    // break with chance 0.05 + 0.032 = 0.082, the walls with 0.016, and the floor
                    // with 0 until age passes 3.
                    float fall = gone ? 1.0F
                            : y >= FLOOR + HIGH - 1 ? 0.05F + 0.04F * age // the ceiling goes first
                            : y == FLOOR ? (age > 3.0F ? 0.05F * age : 0.0F) // the floor holds a little longer
                            : 0.02F * age;
                    if (RNG.m_188501_() >= fall) continue;
                    // 30% of the broken blocks in a still-standing row fall as entities; the rest
                    // turn to air, a third of them with particles.
                    if (!gone && RNG.m_188501_() < 0.3F) {
                        FallingBlockEntity.m_201971_(level, pos, block);
                    } else {
                        if (!gone && RNG.m_188503_(3) == 0) {
                            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, block),
                                    x + 0.5, y + 0.5, z + 0.5, 4, 0.3, 0.3, 0.3, 0.05);
                        }
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
            // Each standing row has a 1 in 40 chance per tick of a stone sound near the ceiling.
            if (!gone && RNG.m_188503_(40) == 0) {
                level.m_6263_(null, 0.5, FLOOR + HIGH - 2.0, z, GodMod.STONE_BREAK.get(),
                        SoundSource.HOSTILE, 1.4F, 0.5F + RNG.m_188501_() * 0.3F);
            }
        }
    }

    /** The floor gives way along the whole hall up to the collapse front. */
    private static void drop(ServerLevel level, float wave) {
        // Runs from the entrance up to one block past the front, capped at the far wall, over the
        // floor's width only (x = -5..5).
        for (int z = 0; z <= Math.min(LONG, (int) wave + 1); z++) {
            for (int x = -HALF; x <= HALF; x++) {
                BlockPos floor = new BlockPos(x, FLOOR, z);
                BlockState block = level.m_8055_(floor);
                if (block.m_60795_()) continue;
                // 40% of floor blocks fall as entities, the rest vanish; the block above, such as
                // a candle or a scattered floor block, is cleared so nothing is left floating.
                if (RNG.m_188501_() < 0.4F) {
                    FallingBlockEntity.m_201971_(level, floor, block);
                } else {
                    level.m_7731_(floor, Blocks.f_50016_.m_49966_(), 2);
                }
                BlockPos above = floor.m_7494_();
                if (!level.m_8055_(above).m_60795_()) {
                    level.m_7731_(above, Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
    }

    // === world ===

    /** Rebuilds the hall from scratch; called on every visit. */
    private static void build(ServerLevel level) {
        // Every god entity already in the level is removed first, so only the one take spawns
        // remains.
        for (NewGodEntity old : level.m_143280_(GodMod.NEW_GOD.get(), e -> true)) {
            old.m_146870_();
        }
        // Clear the whole space around the hall.
        BlockState air = Blocks.f_50016_.m_49966_();
        // Clears x = -7..7, y = 62..81 and z = -3..75, two blocks beyond every side of the hall
        // (three beyond each end), erasing any rubble left by a previous collapse.
        for (int x = -HALF - 2; x <= HALF + 2; x++) {
            for (int y = FLOOR - 2; y <= FLOOR + HIGH + 2; y++) {
                for (int z = -3; z <= LONG + 3; z++) {
                    level.m_7731_(new BlockPos(x, y, z), air, 2);
                }
            }
        }

        // Fixed seed, so the hall looks the same every time.
        RandomSource rand = RandomSource.m_216335_(7L);
        int top = FLOOR + HIGH;
        for (int z = 0; z <= LONG; z++) {
            // True at z = 4, 12, …, 68, nine positions in all.
            boolean arch = z % 8 == 4; // pillars every eighth block
            for (int x = -HALF; x <= HALF; x++) {
                // the floor, with a line down the middle, and the ceiling
                level.m_7731_(new BlockPos(x, FLOOR, z),
                        (x == 0 ? Blocks.f_152555_ :
                                rand.m_188501_() < 0.25F ? Blocks.f_152595_ :
                                        Blocks.f_152559_).m_49966_(), 2);
                level.m_7731_(new BlockPos(x, top, z),
                        (rand.m_188501_() < 0.2F ? Blocks.f_152595_ :
                                Blocks.f_152559_).m_49966_(), 2);
            }
            // Both side walls take their random draws per height, left then right, and arches
            // replace the scattered blocks one block in from the wall.
            for (int y = FLOOR + 1; y < top; y++) {
                // the side walls, with a different top course
                for (int x : new int[]{-HALF, HALF}) {
                    BlockState wall = (y == top - 1 ? Blocks.f_152593_ :
                            rand.m_188501_() < 0.2F ? Blocks.f_152594_ :
                                    Blocks.f_152589_).m_49966_();
                    level.m_7731_(new BlockPos(x, y, z), wall, 2);
                    if (arch) {
                        // a pillar one block in from the wall
                        int px = x < 0 ? x + 1 : x - 1;
                        BlockState pillar = (y == top - 1 ? Blocks.f_50706_ :
                                y == FLOOR + 1 || y == FLOOR + 7 ? Blocks.f_50737_
                                        : Blocks.f_50734_).m_49966_();
                        level.m_7731_(new BlockPos(px, y, z), pillar, 2);
                    } else if (y >= top - 2 && rand.m_188501_() < 0.25F) {
                        // scattered along the top edge of the wall
                        level.m_7731_(new BlockPos(x < 0 ? x + 1 : x - 1, y, z), Blocks.f_50033_.m_49966_(), 2);
                    }
                }
            }
            // every eighth block: a lantern hanging from the ceiling
            if (z % 8 == 0 && z > 0 && z < LONG - 4) {
                level.m_7731_(new BlockPos(0, top - 1, z), Blocks.f_50184_.m_49966_(), 2);
                level.m_7731_(new BlockPos(0, top - 2, z), Blocks.f_50184_.m_49966_(), 2);
                level.m_7731_(new BlockPos(0, top - 3, z), Blocks.f_50682_.m_49966_()
                        .m_61124_(LanternBlock.f_153459_, true), 2);
            }
        }
        // The entrance wall at z=0 and the far wall at z=LONG.
        for (int x = -HALF; x <= HALF; x++) {
            for (int y = FLOOR + 1; y < top; y++) {
                // Written after the side walls, filling x = -5..5 at both ends; openDoor later
                // cuts its opening into the entrance wall at z = 0.
                level.m_7731_(new BlockPos(x, y, 0), Blocks.f_152589_.m_49966_(), 2);
                level.m_7731_(new BlockPos(x, y, LONG), Blocks.f_50735_.m_49966_(), 2);
            }
        }

        // Lit candles near the god
        int[][] candles = {{-2, 69}, {2, 69}, {-1, 68}, {1, 67}, {-3, 67}};
        for (int[] candle : candles) {
            level.m_7731_(new BlockPos(candle[0], FLOOR + 1, candle[1]), Blocks.f_152482_.m_49966_()
                    .m_61124_(CandleBlock.f_152790_, 1 + rand.m_188503_(4))
                    .m_61124_(CandleBlock.f_152791_, true), 2);
        }
        // Scattered over the floor, thicker toward the god.
        for (int z = LONG - 2; z > LONG - 26; z--) {
            for (int x = -2; x <= 2; x++) {
                if (rand.m_188501_() < 0.5F * (z - (LONG - 26)) / 24.0F) {
                    level.m_7731_(new BlockPos(x, FLOOR + 1, z), Blocks.f_50088_.m_49966_(), 2);
                }
            }
        }
    }

    // No breaking or placing blocks inside the scene.
    @SubscribeEvent
    static void onBreak(BlockEvent.BreakEvent event) {
        // Only player breaks are cancelled; the scene's own changes go straight through the level,
        // not through these events.
        if (event.getPlayer().m_9236_().m_46472_() == DIM) event.setCanceled(true);
    }

    @SubscribeEvent
    static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Placement by an entity in DIM is cancelled; placements with no entity are let through.
        if (event.getEntity() != null && event.getEntity().m_9236_().m_46472_() == DIM) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Dropping the state also makes busy false, so a new scene can start; the player's god
        // entity is not removed here.
        states.remove(event.getEntity().m_20148_());
    }
}
