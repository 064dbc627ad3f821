// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.BufferUploader (draw calls are not performed)
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { }
}
