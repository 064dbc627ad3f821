// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.DefaultVertexFormat (the formats the mod uses)
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat("Position", "Color", "UV0", "UV2", "Normal", "Padding");
    public static final VertexFormat f_85812_ = new VertexFormat("Position", "Color", "UV0", "UV1", "UV2", "Normal", "Padding");
    public static final VertexFormat f_85817_ = new VertexFormat("Position", "UV0");
    public static final VertexFormat f_85819_ = new VertexFormat("Position", "UV0", "Color");
}
