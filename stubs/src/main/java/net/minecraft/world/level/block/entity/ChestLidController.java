// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.ChestLidController (SRG-named fields the mod reflects on)
package net.minecraft.world.level.block.entity;

public class ChestLidController {
    private float f_155371_;
    private float f_155372_;
}
