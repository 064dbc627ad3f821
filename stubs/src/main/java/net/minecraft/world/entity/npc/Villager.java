// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.npc.Villager (takes the profession of a job site at hand, trades by level, levels up from trade xp)
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    /**
     * In this stub the countdown also runs while a player is still trading, and its end gives no
     * regeneration effect, unlike the game, which pauses it during trading and grants regeneration
     * when it runs out.
     */
    private VillagerData data = new VillagerData(VillagerProfession.f_35585_, 1);
    private int f_35362_;
    private int f_35373_;
    private boolean f_35374_;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_35503_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48.0);
    }

    public VillagerData m_7141_() { return data; }

    public void m_34375_(VillagerData next) {
        if (data.m_35571_() != next.m_35571_()) f_35261_ = null;
        data = next;
    }

    public int m_7809_() { return f_35362_; }

    @Override
    protected void m_8024_() {
        if (f_35373_ > 0 && --f_35373_ <= 0 && f_35374_) {
            m_35528_();
            f_35374_ = false;
        }
        if (data.m_35571_() == VillagerProfession.f_35585_ && m_9236_() instanceof ServerLevel level) takeJob(level);
        super.m_8024_();
    }

    /** The brain's job-site behaviours without the walk: a job site within 2 blocks gives the profession that holds it. */
    private void takeJob(ServerLevel level) {
        PoiManager pois = level.m_8904_();
        // The site is only found, not claimed, unlike the game, so its free ticket stays and
        // several villagers can take a profession from the same block.
        Optional<BlockPos> site = pois.m_27192_(h -> h.m_203656_(PoiTypeTags.f_215875_), m_20183_(), 48, PoiManager.Occupancy.HAS_SPACE);
        if (site.isEmpty() || !site.get().m_123314_(m_20183_(), 2.0)) return;
        var type = pois.m_27177_(site.get()).orElseThrow();
        for (VillagerProfession profession : BuiltInRegistries.f_256735_) {
            if (profession.f_219628_().test(type)) {
                m_34375_(data.m_35565_(profession));
                return;
            }
        }
    }

    @Override
    protected void m_8058_(MerchantOffer offer) {
        // Unlike the game, no experience orb is spawned for the player here, and a level-up adds
        // no extra xp.
        f_35362_ += offer.m_45379_();
        if (m_35527_()) {
            f_35373_ = 40;
            f_35374_ = true;
        }
    }

    private boolean m_35527_() {
        int level = data.m_35576_();
        return VillagerData.m_35582_(level) && f_35362_ >= VillagerData.m_35577_(level);
    }

    private void m_35528_() {
        m_34375_(data.m_35561_(data.m_35576_() + 1));
        m_7604_();
    }

    @Override
    protected void m_7604_() {
        Int2ObjectMap<VillagerTrades.ItemListing[]> trades = VillagerTrades.f_35627_.get(data.m_35571_());
        if (trades == null || trades.get(data.m_35576_()) == null) return;
        m_35277_(m_6616_(), trades.get(data.m_35576_()), 2);
    }
}
