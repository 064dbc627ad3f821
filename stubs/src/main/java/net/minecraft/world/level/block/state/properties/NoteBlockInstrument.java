// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.NoteBlockInstrument
package net.minecraft.world.level.block.state.properties;

/**
 * This stub has no serialized names or sounds for the instruments.
 */
public enum NoteBlockInstrument {
    HARP,
    BASEDRUM,
    SNARE,
    HAT,
    BASS,
    FLUTE,
    BELL,
    GUITAR,
    CHIME,
    XYLOPHONE,
    IRON_XYLOPHONE,
    COW_BELL,
    DIDGERIDOO,
    BIT,
    BANJO,
    PLING,
    ZOMBIE,
    SKELETON,
    CREEPER,
    DRAGON,
    WITHER_SKELETON,
    PIGLIN,
    CUSTOM_HEAD
}
