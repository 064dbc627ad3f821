/*
 * Checks the gift books. Posting the login event twice to a player with both gift flags cleared
 * and an empty inventory gives one Commandments and one Scroll of Life. Tossing the Commandments
 * then costs 5 karma, breaks only KEEP_BOOK, and brings a new copy after about 600 ticks while the
 * tossed copy disappears.
 */
package com.dormevio.god.karma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class BookTest {

    /**
     * Adds up the stack sizes of every inventory slot that holds the item.
     */
    private static int count(Item item) {
        var inv = Game.dev().m_150109_();
        int n = 0;
        for (int i = 0; i < inv.m_6643_(); i++) if (inv.m_8020_(i).m_150930_(item)) n += inv.m_8020_(i).m_41613_();
        return n;
    }

    @Test
    void booksAreGivenOnceAndTheLostOneComesBack() {
        ServerPlayer dev = Game.dev();
        Karma.data(dev).gotBook = false;
        Karma.data(dev).gotScroll = false;
        for (int i = 0; i < dev.m_150109_().m_6643_(); i++) dev.m_150109_().m_6836_(i, ItemStack.f_41583_);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(dev));
        // The second login must not give a second copy.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(dev));
        assertEquals(1, count(GodMod.COMMANDMENTS.get()));
        assertEquals(1, count(GodMod.SCROLL_OF_LIFE.get()));
        Game.ticks(20);

        Game.type("/karma Dev forgive");
        Game.type("/karma Dev set 0");
        ItemEntity tossed = null;
        for (int i = 0; i < dev.m_150109_().m_6643_(); i++) {
            if (!dev.m_150109_().m_8020_(i).m_150930_(GodMod.COMMANDMENTS.get())) continue;
            // Each copy found is dropped and its slot cleared; if several slots hold one, the last
            // drop is the one kept in tossed.
            tossed = dev.m_36176_(dev.m_150109_().m_8020_(i), true);
            dev.m_150109_().m_6836_(i, ItemStack.f_41583_);
        }
        // The toss event is posted by hand so the karma listener sees it.
        MinecraftForge.EVENT_BUS.post(new ItemTossEvent(tossed, dev));
        assertEquals(-5f, Karma.get(dev));
        // Using == on the whole bit field means KEEP_BOOK is the only commandment broken.
        assertTrue(Karma.data(dev).broken == Commandment.KEEP_BOOK.bit());

        dev.m_6021_(dev.m_20185_() + 40, 64, dev.m_20189_());
        // 575 ticks after the toss there is no copy, and 605 ticks after it there is one, which
        // brackets the 600-tick return.
        Game.ticks(575);
        assertEquals(0, count(GodMod.COMMANDMENTS.get()));
        Game.ticks(30);
        assertEquals(1, count(GodMod.COMMANDMENTS.get()), "a new copy after 600 ticks");
        assertTrue(tossed.m_213877_(), "the tossed copy is gone");
        Game.type("/karma Dev forgive");
    }
}
