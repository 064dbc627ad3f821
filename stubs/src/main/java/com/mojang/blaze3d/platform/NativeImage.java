// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.platform.NativeImage (pixels decoded and kept in memory, ABGR like Minecraft)
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int cols;
    private final int rows;
    private final int[] pixels;

    private NativeImage(int width, int height) {
        this.cols = width;
        this.rows = height;
        this.pixels = new int[width * height];
    }

    /**
     * Decodes through ImageIO, so the readable formats are ImageIO's, unlike Minecraft, which uses
     * its native image loader.
     */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Could not load image: unknown format");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight());
        for (int y = 0; y < out.rows; y++)
            for (int x = 0; x < out.cols; x++) {
                int argb = img.getRGB(x, y);
                out.pixels[y * out.cols + x] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
            }
        return out;
    }

    public int m_84982_() { return cols; }

    public int m_85084_() { return rows; }

    public int m_84985_(int x, int y) {
        if (x < 0 || y < 0 || x >= cols || y >= rows)
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, cols, rows));
        return pixels[y * cols + x];
    }

    @Override
    public void close() {
    }
}
