// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageType (the record component the mod's sources read)
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_) {
}
