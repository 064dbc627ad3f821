package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.karma.Karma;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Fallen One's scene. A busy player who tries to travel between dimensions
 * (other than into or out of the dark dimension) is stopped. The first time, the
 * player is forgiven and taken to a small ruin in the dark dimension, where he
 * speaks twelve lines before sending the player back. Any later attempt ends in
 * doom. Ender pearls and chorus fruit fail while a seraphim is targeting the player.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class Fallen {

    // Where the player lands.
    public static final double AT_X = 1000.5;
    public static final double AT_Z = 0.5;

    // Where he stands, south of the landing spot.
    public static final double HIM_Z = 11.5;
    public static final int FLOOR = 64;

    // Twelve lines; line 6 carries an obfuscated word, line 11 starts scene 18.
    private static final int LINES = 12;
    private static final int FIRST = 50;   // two and a half seconds after you arrive
    private static final int EVERY = 100;  // then one every five seconds, 1210 ticks total

    /**
     * Shared by all players and held only in memory, so at most one scene runs at a time and a
     * restart clears it.
     */
    private static final Set<UUID> telling = new HashSet<>();

    private Fallen() {}

    public static boolean telling(ServerPlayer p) {
        return telling.contains(p.m_20148_());
    }

    // --- travel ------------------------------------------------------------

    @SubscribeEvent
    static void onTravel(EntityTravelToDimensionEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || !Karma.busy(p)) return;

        // Travel into or out of the dark dimension is allowed; anything else is stopped.
        if (e.getDimension() == Help.DIM || p.m_9236_().m_46472_() == Help.DIM) return;

        // Canceled before any branch, so every path below, including the refusal, leaves the
        // player where he was.
        e.setCanceled(true);

        // While someone else is in the scene, the attempt is refused without forgiving or dooming
        // this player.
        if (!telling.isEmpty() && !telling.contains(p.m_20148_())) {
            Karma.shout(p, Component.m_237115_("god.say.feeble"));
            return;
        }

        // Only one visit is granted; a second attempt ends in doom.
        if (Karma.fallenMet(p)) doom(p);
        else Events.later(p, 1, () -> take(p));
    }

    @SubscribeEvent
    static void onPearl(EntityTeleportEvent.EnderPearl e) {
        feeble(e, e.getPlayer());
    }

    @SubscribeEvent
    static void onChorus(EntityTeleportEvent.ChorusFruit e) {
        if (e.getEntityLiving() instanceof ServerPlayer p) feeble(e, p);
    }

    private static void feeble(EntityTeleportEvent e, ServerPlayer p) {
        // Teleporting only fails while a seraphim is targeting this player.
        if (p.m_284548_().m_143280_(GodMod.SERAPHIM.get(), s -> p.equals(s.targetEntity()))
                .isEmpty()) return;
        e.setCanceled(true);
        Karma.shout(p, Component.m_237115_("god.say.feeble"));
    }

    private static void take(ServerPlayer p) {
        // If the dark dimension is missing, travel stays canceled and nothing is set, so the next
        // attempt is treated as a first visit again.
        ServerLevel dark = p.f_8924_.m_129880_(Help.DIM);
        if (dark == null) return;

        Karma.forgive(p);
        Karma.setFallenMet(p, true);
        Help.remember(p);

        build(dark);
        // Added before the lines are scheduled, because each line checks this set and skips itself
        // once the player is gone from it.
        telling.add(p.m_20148_());

        // Arrive at the landing spot; scenes 17, 18 and 19 follow in order.
        p.m_8999_(dark, AT_X, FLOOR + 1, AT_Z, 0f, 0f);
        Events.scene(p, Events.Scene.FALLEN);

        dark.m_6263_(null, AT_X, FLOOR + 3, HIM_Z, GodMod.SOUL.get(),
                SoundSource.HOSTILE, 2f, 0.5f);

        // Line n runs at 50 + 100n ticks, so the last line (n = 11) comes at 1150 and finish
        // follows 60 ticks later, at 1210.
        for (int i = 0; i < LINES; i++) {
            final int n = i;
            Events.later(p, FIRST + i * EVERY, () -> {
                if (!telling(p)) return; // the scene already ended
                if (n == LINES - 1) Events.scene(p, Events.Scene.FALLEN_NAME);
                say(p, n == 6
                        ? Component.m_237110_("god.fallen.6",
                        Component.m_237113_("Minecraft").m_130940_(ChatFormatting.OBFUSCATED))
                        : Component.m_237115_("god.fallen." + n));
            });
        }
        // After his last word, send the player back.
        Events.later(p, FIRST + (LINES - 1) * EVERY + 60, () -> finish(p));
    }

    static void finish(ServerPlayer p) {
        // Removing acts as a once-only guard, so a second call, or a call after the scene has
        // ended, does nothing.
        if (!telling.remove(p.m_20148_())) return;
        p.m_284548_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), GodMod.VANISH.get(),
                SoundSource.HOSTILE, 2f, 0.6f);
        Help.sendBack(p);
        p.m_213846_(
                Component.m_237115_("god.fallen.end").m_130940_(ChatFormatting.DARK_RED));
        // The letter scene comes five seconds after the player is sent back.
        Events.later(p, 100, () -> Events.scene(p, Events.Scene.LETTER));
    }

    private static void doom(ServerPlayer p) {
        p.m_213846_(Component.m_237115_("god.fallen.doom")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        // The blow lands a second and a half after the warning.
        Events.later(p, 30, () -> {
            p.m_284548_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), GodMod.GORE.get(),
                    SoundSource.HOSTILE, 2f, 0.6f);
            p.m_6469_(p.m_269291_().m_269425_(), 1.0E6F);
        });
    }

    private static void say(ServerPlayer p, Component line) {
        // Chat-style frame "<name> line", with the line in his colour and font.
        MutableComponent who = Component.m_237113_("<")
                .m_7220_(Component.m_237115_("god.fallen.name")).m_130946_("> ")
                .m_130940_(ChatFormatting.DARK_RED);
        p.m_213846_(who.m_7220_(
                line.m_6881_().m_130938_(s -> s.m_178520_(0xE0602C).m_131150_(Karma.ADAM_FONT))));
    }

    // --- the church --------------------------------------------------------

    private static void build(ServerLevel level) {
        // A fixed seed gives the same ruin on every visit, so rebuilding only overwrites it with
        // the same blocks.
        RandomSource rnd = RandomSource.m_216335_(13L);
        BlockState air = Blocks.f_50016_.m_49966_();
        // With the landing spot at 1000.5, 0.5 this gives 1000, 0, the block column under the
        // player.
        int cx = (int) Math.floor(AT_X), cz = (int) Math.floor(AT_Z);

        // Clear the space around the landing spot.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++)
                for (int y = FLOOR - 4; y <= FLOOR + 4; y++)
                    level.m_7731_(new BlockPos(cx + x, y, cz + z), air, 2);

        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                double r = Math.hypot(x, z);
                // Beyond radius 5.2 nothing is placed, and past 3.5 about a quarter of the floor
                // is left as gaps.
                if (r > 5.2 || (r > 3.5 && rnd.m_188501_() < 0.25f)) continue; // crumble and gaps
                float k = rnd.m_188501_();
                BlockState b;
                // Only the rim band between 4.3 and 5.2 uses this mix, and only the single centre
                // block has r below 1.
                if (r > 4.3) {
                    b = k < 0.45f ? HolyBlocks.EMBER_BRICKS.get().m_49966_()
                            : k < 0.7f ? Blocks.f_50197_.m_49966_()
                            : Blocks.f_50706_.m_49966_();
                } else {
                    b = r < 1.0 ? Blocks.f_50737_.m_49966_()
                            : k < 0.35f ? HolyBlocks.ASHEN_STONE.get().m_49966_()
                            : k < 0.55f ? Blocks.f_50736_.m_49966_()
                            : k < 0.65f ? HolyBlocks.EMBER_BRICKS.get().m_49966_()
                            : Blocks.f_50735_.m_49966_();
                }
                level.m_7731_(new BlockPos(cx + x, FLOOR, cz + z), b, 2);
                // The inner disc never gets gaps, and it also gets a solid layer beneath it.
                if (r <= 3.5)
                    level.m_7731_(new BlockPos(cx + x, FLOOR - 1, cz + z),
                            HolyBlocks.ASHEN_STONE.get().m_49966_(), 2);
            }
        }

        // Four blocks standing on the floor at fixed spots.
        for (int[] f : new int[][]{{-4, 2}, {4, 2}, {-3, -3}, {3, -3}})
            level.m_7731_(new BlockPos(cx + f[0], FLOOR + 1, cz + f[1]), Blocks.f_50683_.m_49966_(), 2);

        // Ten loose blocks within seven blocks of the centre and three of the floor, so all of
        // them stay inside the cleared box.
        for (int i = 0; i < 10; i++)
            level.m_7731_(new BlockPos(cx + rnd.m_188503_(15) - 7, FLOOR - 3 + rnd.m_188503_(7), cz + rnd.m_188503_(15) - 7),
                    rnd.m_188499_() ? HolyBlocks.EMBER_BRICKS.get().m_49966_()
                            : rnd.m_188499_() ? Blocks.f_50080_.m_49966_()
                            : HolyBlocks.ASHEN_STONE.get().m_49966_(), 2);
    }

}
