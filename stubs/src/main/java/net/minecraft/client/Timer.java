// Stand-in for Minecraft 1.20.1 net.minecraft.client.Timer (the partial tick of the current frame)
package net.minecraft.client;

public class Timer {
    public float f_92518_;
}
