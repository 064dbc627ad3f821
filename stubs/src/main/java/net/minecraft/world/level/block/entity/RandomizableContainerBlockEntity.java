// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity (SRG-named members; the loot table is kept until opened)
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import org.jetbrains.annotations.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected ResourceLocation f_59605_;
    protected long f_59606_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public static void m_222766_(BlockGetter level, RandomSource random, BlockPos pos, ResourceLocation lootTable) {
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity container) {
            container.m_59626_(lootTable, random.m_188505_());
        }
    }

    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.f_59605_ = lootTable;
        this.f_59606_ = seed;
    }

    /** Saving: a loot table not yet rolled is kept under "LootTable", with its seed. */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (f_59605_ == null) return;
        tag.m_128359_("LootTable", f_59605_.toString());
        if (f_59606_ != 0L) tag.m_128356_("LootTableSeed", f_59606_);
    }

    /** Opening: the loot table is rolled into the container first. */
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        m_59640_(player);
        return super.m_7208_(id, inventory, player);
    }

    /** Rolls the loot table (data/<ns>/loot_tables/<path>.json: pools of weighted items, set_count) into random empty slots. */
    public void m_59640_(@Nullable Player player) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (f_59605_ == null || server == null) return;
        ResourceLocation file = new ResourceLocation(f_59605_.m_135827_(), "loot_tables/" + f_59605_.m_135815_() + ".json");
        f_59605_ = null;
        JsonObject table;
        // Reads the raw JSON resource, where the real chest asks the server's loaded loot tables;
        // conditions, bonus rolls and functions other than set_count are not applied here.
        try (var in = new InputStreamReader(server.m_177941_().m_215595_(file), StandardCharsets.UTF_8)) {
            table = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            return; // no such table: nothing in it
        }
        // A zero seed gives a fixed sequence here, while the real loot roll takes an unseeded
        // random source for it.
        Random random = new Random(f_59606_);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_41619_()) empty.add(i);
        Collections.shuffle(empty, random);
        for (JsonElement pool : table.getAsJsonArray("pools")) {
            JsonObject p = pool.getAsJsonObject();
            for (int roll = number(p.get("rolls"), random); roll > 0 && !empty.isEmpty(); roll--) {
                JsonObject entry = pick(p.getAsJsonArray("entries"), random);
                if (entry == null || !entry.get("type").getAsString().equals("minecraft:item")) continue;
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString()));
                int count = 1;
                if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions"))
                    if (f.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count"))
                        count = number(f.getAsJsonObject().get("count"), random);
                // Each item goes whole into one slot; the real loot fill also splits stacks across
                // empty slots.
                if (item != null && count > 0) m_6836_(empty.remove(empty.size() - 1), new ItemStack(item, count));
            }
        }
    }

    private static JsonObject pick(JsonArray entries, Random random) {
        int total = 0;
        for (JsonElement e : entries) total += weight(e);
        int at = total > 0 ? random.nextInt(total) : 0;
        for (JsonElement e : entries) if ((at -= weight(e)) < 0) return e.getAsJsonObject();
        return null;
    }

    private static int weight(JsonElement entry) {
        return entry.getAsJsonObject().has("weight") ? entry.getAsJsonObject().get("weight").getAsInt() : 1;
    }

    /** A number provider: a constant, or uniform between min and max. */
    private static int number(JsonElement n, Random random) {
        // Only constant and uniform providers are read; the real loot system also has binomial
        // ones.
        if (n.isJsonPrimitive()) return Math.round(n.getAsFloat());
        JsonObject o = n.getAsJsonObject();
        if (o.has("value")) return Math.round(o.get("value").getAsFloat());
        int min = Math.round(o.get("min").getAsFloat()), max = Math.round(o.get("max").getAsFloat());
        return min + random.nextInt(max - min + 1);
    }
}
