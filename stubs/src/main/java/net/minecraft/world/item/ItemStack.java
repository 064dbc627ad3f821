// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemStack (SRG-named members the mod uses)
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item kind;
    private int size;
    @Nullable
    private CompoundTag nbt;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.kind = item == null ? Items.f_41852_ : item.m_5456_();
        this.size = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || kind == Items.f_41852_ || size <= 0;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : kind; }

    public int m_41613_() { return m_41619_() ? 0 : size; }

    public void m_41764_(int count) { this.size = count; }

    public void m_41774_(int amount) { m_41764_(size - amount); }

    public void m_41769_(int amount) { m_41764_(size + amount); }

    public int m_41741_() { return m_41720_().m_41459_(); }

    public boolean m_150930_(Item item) { return m_41720_() == item; }

    public boolean m_204117_(TagKey<Item> tag) { return BuiltInRegistries.f_257033_.m_263177_(m_41720_()).m_203656_(tag); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(kind, size);
        if (nbt != null) copy.nbt = nbt.m_6426_();
        return copy;
    }

    @Nullable
    public CompoundTag m_41783_() { return nbt; }

    public CompoundTag m_41784_() {
        if (nbt == null) nbt = new CompoundTag();
        return nbt;
    }

    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128441_(key)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    public ItemStack m_41714_(@Nullable Component name) {
        if (name != null) m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        else if (nbt != null && nbt.m_128441_("display")) nbt.m_128469_("display").m_128473_("Name");
        return this;
    }

    public net.minecraft.world.InteractionResultHolder<ItemStack> m_41682_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /**
     * The Unbreakable tag is ignored here, unlike the game, where it makes the stack undamageable.
     */
    public boolean m_41763_() { return !m_41619_() && kind.m_41462_() > 0; }

    public int m_41773_() { return nbt == null ? 0 : nbt.m_128451_("Damage"); }

    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike the game, this also runs on the client and for creative players, and Unbreaking
        // never spares damage; for example, flint and steel at damage 63 hurt by 1 reaches 64 and
        // breaks.
        if (!m_41763_() || amount <= 0) return;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= kind.m_41462_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }
}
