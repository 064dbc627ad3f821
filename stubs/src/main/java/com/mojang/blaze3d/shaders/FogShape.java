// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.shaders.FogShape
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE(0), CYLINDER(1);

    private final int id;

    FogShape(int index) { this.id = index; }

    public int m_202324_() { return id; }
}
