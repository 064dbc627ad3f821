package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.dormevio.god.compat.Vtx;

import java.util.Random;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The cloud islands {@link HeavenRenderer} scatters above the Firmament: one mesh per kind, 0-5 main
 * islands (radius 10 to 22 blocks) and 6-9 small companions (3 to 6). Each is a blob of whole blocks
 * with a low domed top, a lobed rim and an underside tapering to a point, centred on the origin with its
 * top at about y 0-3. Meshes are built once, on first use, in the block format that the renderer's
 * shader (rendertype_cutout, GameRenderer.m_172838_) reads, with UVs from block-atlas sprites and
 * vanilla face shading baked into the vertex colour.
 */
public final class HeavenIslands {
    private HeavenIslands() {}

    /** Position, colour, uv, light, normal: the vertex format of rendertype_cutout. */
    static final VertexFormat FORMAT = DefaultVertexFormat.f_85811_;
    private static final ResourceLocation CLOUD = new ResourceLocation("minecraft", "block/white_wool");
    private static final ResourceLocation DEEP = new ResourceLocation("minecraft", "block/light_gray_wool");
    private static final ResourceLocation SNOW = new ResourceLocation("minecraft", "block/snow");
    private static final int TINT = 0xFFF8EC, LIGHT = LightTexture.f_173040_;

    /** Per face: normal, vanilla shade, and its four corners as unit-cube offsets (x, y, z). */
    private static final int[][] NORMAL = {{0, 1, 0}, {0, -1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
    /**
     * Same face order as NORMAL and CORNERS: up, down, north, south, west, east.
     */
    private static final float[] SHADE = {1f, 0.5f, 0.8f, 0.8f, 0.6f, 0.6f};
    private static final int[][][] CORNERS = {
            {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},   // up
            {{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}},   // down
            {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}},   // north
            {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}},   // south
            {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}},   // west
            {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}}};  // east
    /**
     * Sprite pixel coordinates for the four corners, in CORNERS' order.
     */
    private static final int[][] UV = {{0, 0}, {0, 16}, {16, 16}, {16, 0}};

    /** The built meshes, and how many faces each has; null and 0 until first asked for. */
    static final VertexBuffer[] MESHES = new VertexBuffer[10];
    static final int[] FACES = new int[10];

    /** The mesh of one island kind (clamped to 0-9), built on first use. */
    public static VertexBuffer get(int kind) {
        // Out-of-range kinds reuse the nearest mesh.
        int k = Mth.m_14045_(kind, 0, 9);
        if (MESHES[k] == null) MESHES[k] = build(k);
        return MESHES[k];
    }

    private static VertexBuffer build(int kind) {
        // The seed is fixed per kind, so a kind has the same shape every time it is built.
        Random r = new Random(0x15A2DL + kind * 7919L);
        boolean main = kind < 6;
        // Main kind 0 gets radius 10 to 12 and kind 5 gets 20 to 22. Small kinds 6 to 9 get 3 to
        // 6.
        int rad = main ? 10 + kind * 2 + r.nextInt(3) : 3 + (kind - 6);
        // The 2-block margin keeps the lobed rim inside the grid: the edge reaches at most 1.02 *
        // rad.
        int n = rad + 2, size = 2 * n + 1;
        // Column heights: each solid column spans bottom..top (inclusive); bottom > top means empty.
        int[][] top = new int[size][size], bottom = new int[size][size];
        float p1 = r.nextFloat() * 6.28f, p2 = r.nextFloat() * 6.28f;
        for (int x = 0; x < size; x++)
            for (int z = 0; z < size; z++) {
                float dx = x - n + 0.5f, dz = z - n + 0.5f;
                float ang = (float) Math.atan2(dz, dx);
                // The rim wobbles between 0.68 and 1.02 times rad.
                float edge = rad * (0.85f + 0.1f * Mth.m_14031_(3 * ang + p1) + 0.07f * Mth.m_14031_(5 * ang + p2));
                float f = (float) Math.sqrt(dx * dx + dz * dz) / edge;
                // bottom 1 over top 0 marks the column empty unless it falls inside the rim.
                bottom[x][z] = 1;
                if (f > 1f) continue;
                // Tops dome up from 0 toward 3 at the centre (1.5 on small ones), with up to 0.6
                // of jitter before rounding.
                top[x][z] = Math.round((1 - f * f) * (main ? 3f : 1.5f) + r.nextFloat() * 0.6f);
                // Bottoms lie at -1 or lower and deepen toward the centre. The centre of a
                // radius-20 island reaches about -17 to -19.
                bottom[x][z] = -1 - Math.round((float) Math.pow(1 - f, 0.7) * rad * (main ? 0.8f : 0.6f)
                        + r.nextFloat() * 1.5f);
            }

        // The sprites come from the block atlas, which must already be loaded when a mesh is first
        // built.
        Function<ResourceLocation, TextureAtlasSprite> atlas = Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_);
        TextureAtlasSprite cloud = atlas.apply(main ? CLOUD : SNOW), deep = atlas.apply(DEEP);
        PoseStack.Pose pose = new PoseStack().m_85850_();
        BufferBuilder buf = new BufferBuilder(1 << 16);
        buf.m_166779_(VertexFormat.Mode.QUADS, FORMAT);
        int faces = 0;
        for (int x = 0; x < size; x++)
            for (int z = 0; z < size; z++) {
                int lo = bottom[x][z], hi = top[x][z];
                if (lo > hi) continue;
                int bx = x - n, bz = z - n;
                // Every solid column gets its top and bottom face. A side face is added only where
                // the neighbour column does not cover that y; a neighbour outside the grid counts
                // as open.
                face(buf, pose, 0, bx, hi, bz, cloud);
                face(buf, pose, 1, bx, lo, bz, deep);
                faces += 2;
                for (int side = 2; side < 6; side++) {
                    int nx = x + NORMAL[side][0], nz = z + NORMAL[side][2];
                    boolean in = nx >= 0 && nz >= 0 && nx < size && nz < size;
                    for (int y = lo; y <= hi; y++) {
                        if (in && bottom[nx][nz] <= y && y <= top[nx][nz]) continue;
                        // Side blocks below y -2 take the darker wool.
                        face(buf, pose, side, bx, y, bz, y < -2 ? deep : cloud);
                        faces++;
                    }
                }
            }
        // Counts quads; each is 4 vertices.
        FACES[kind] = faces;
        VertexBuffer mesh = new VertexBuffer(VertexBuffer.Usage.STATIC);
        mesh.m_85921_();
        mesh.m_231221_(buf.m_231175_());
        VertexBuffer.m_85931_();
        return mesh;
    }

    /** One face of the block at (x, y, z), textured with the whole sprite. */
    private static void face(BufferBuilder buf, PoseStack.Pose pose, int dir, int x, int y, int z, TextureAtlasSprite s) {
        float shade = SHADE[dir];
        // Opaque TINT scaled per channel by the face shade. For the down face (0.5), the red 248
        // becomes 124.
        int c = 0xFF000000 | Math.round((TINT >> 16 & 255) * shade) << 16
                | Math.round((TINT >> 8 & 255) * shade) << 8 | Math.round((TINT & 255) * shade);
        for (int i = 0; i < 4; i++) {
            int[] k = CORNERS[dir][i];
            Vtx.of(buf, FORMAT).addVertex(pose, x + k[0], y + k[1], z + k[2]).setColor(c)
                    .setUv(s.m_118367_(UV[i][0]), s.m_118393_(UV[i][1])).setLight(LIGHT)
                    .setNormal(pose, NORMAL[dir][0], NORMAL[dir][1], NORMAL[dir][2]);
        }
    }
}
