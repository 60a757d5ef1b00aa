// Stand-in for Minecraft 1.20.1's Level: a dimension with its blocks, light, biome, time and entities. Blocks are a
// flat world: stone to y 62, grass at 63, air above.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    /** OVERWORLD. */
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(new ResourceLocation("dimension"), new ResourceLocation("overworld"));
    /** The top of the world. */
    private static final int MAX_Y = 320;
    private static final Holder<Biome> PLAINS = new Holder.Reference<>(
            ResourceKey.m_135785_(new ResourceLocation("worldgen/biome"), new ResourceLocation("plains")), new Biome(0x77AB2F));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<Integer, Entity> entities = new ConcurrentHashMap<>();
    private long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    /** isClientSide. */
    public boolean m_5776_() {
        return clientSide;
    }

    /** isClientSide, by its Fabric intermediary name. */
    public boolean method_8608() {
        return clientSide;
    }

    /** dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        return (y < 63 ? Blocks.f_50069_ : y == 63 ? Blocks.f_50440_ : Blocks.f_50016_).m_49966_();
    }

    /** canSeeSky: nothing but air above the position, up to the top of the world. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return false;
        }
        return true;
    }

    /** getBrightness: sky light is 15 under open sky and 0 under cover; no block of the flat world gives light. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && m_45527_(pos) ? 15 : 0;
    }

    /** getBiome: the whole world is plains. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return PLAINS;
    }

    /** getDayTime: time of day in ticks, 24000 a day (0 sunrise, 13000 night). */
    public long m_46468_() {
        return dayTime;
    }

    /** One tick: the time of day goes on, then every entity ticks. */
    public void tick() {
        dayTime++;
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.m_213877_()) e.m_8119_();
        }
    }

    /** addFreshEntity. */
    public boolean m_7967_(Entity entity) {
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** Takes a removed entity out of the level. */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_(), entity);
    }

    /** The entities in the level. */
    public Collection<Entity> entities() {
        return entities.values();
    }

    /** players. */
    public abstract List<? extends Player> m_6907_();
}
