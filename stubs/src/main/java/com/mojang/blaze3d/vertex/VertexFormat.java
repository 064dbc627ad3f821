// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.VertexFormat (element names kept; no GL layout)
package com.mojang.blaze3d.vertex;

import com.google.common.collect.ImmutableList;

public class VertexFormat {
    private final ImmutableList<String> names;

    /**
     * This stub keeps only element names, while Minecraft's format also holds each element's
     * layout.
     */
    VertexFormat(String... elementNames) {
        this.names = ImmutableList.copyOf(elementNames);
    }

    @Override
    public String toString() {
        return "format: " + names;
    }

    public enum Mode {
        LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS
    }
}
