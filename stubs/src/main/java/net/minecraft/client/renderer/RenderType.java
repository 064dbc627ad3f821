// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.RenderType (SRG-named members the mod uses; types are memoized per texture, nothing is drawn)
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> MADE = new HashMap<>();
    private final VertexFormat vertices;
    private final VertexFormat.Mode drawMode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.vertices = format;
        this.drawMode = mode;
    }

    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType textured(String name, ResourceLocation texture, TransparencyStateShard transparency) {
        // Each type here gets only a texture and a transparency, with no shader and with the
        // default depth and write-mask states, and its outline flag is always set, while each real
        // factory sets its own shader and other states.
        return MADE.computeIfAbsent(name + "/" + texture, k -> m_173215_(name, DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, transparency != f_110134_, CompositeState.m_110628_()
                        .m_173290_(new TextureStateShard(texture, false, false)).m_110685_(transparency).m_110691_(true)));
    }

    public static RenderType m_110463_() {
        return textured("cutout", TextureAtlas.f_118259_, f_110134_);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return textured("entity_cutout_no_cull", texture, f_110134_);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return textured("entity_translucent", texture, f_110139_);
    }

    public static RenderType m_234338_(ResourceLocation texture) {
        return textured("entity_translucent_emissive", texture, f_110139_);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        // The default colour-and-depth write mask is kept here, while the real eyes type writes
        // colour only.
        return textured("eyes", texture, f_110135_);
    }

    public static RenderType m_110494_(ResourceLocation texture) {
        // Translucent blending is used here, while the real crumbling type has its own crumbling
        // blend state.
        return textured("crumbling", texture, f_110139_);
    }

    @Override
    public String toString() { return "RenderType[" + f_110133_ + ":" + drawMode + ", " + vertices + "]"; }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { });
            this.state = state;
        }

        @Override
        public String toString() { return super.toString() + state; }
    }

    public static final class CompositeState {
        private final EmptyTextureStateShard tex;
        private final ShaderStateShard prog;
        private final TransparencyStateShard blend;
        private final DepthTestStateShard depth;
        private final WriteMaskStateShard mask;
        private final boolean outline;

        CompositeState(CompositeStateBuilder b, boolean outline) {
            this.tex = b.tex;
            this.prog = b.prog;
            this.blend = b.blend;
            this.depth = b.depth;
            this.mask = b.mask;
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        @Override
        public String toString() {
            return "CompositeState[" + tex + ", " + prog + ", " + blend + ", " + depth + ", "
                    + mask + ", outline=" + outline + "]";
        }

        public static class CompositeStateBuilder {
            private EmptyTextureStateShard tex = new EmptyTextureStateShard();
            private ShaderStateShard prog = new ShaderStateShard();
            private TransparencyStateShard blend = f_110134_;
            private DepthTestStateShard depth = new DepthTestStateShard("<=", 515);
            private WriteMaskStateShard mask = new WriteMaskStateShard(true, true);

            CompositeStateBuilder() { }

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard texture) { tex = texture; return this; }

            public CompositeStateBuilder m_173292_(ShaderStateShard shader) { prog = shader; return this; }

            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) { blend = transparency; return this; }

            public CompositeStateBuilder m_110663_(DepthTestStateShard depthTest) { depth = depthTest; return this; }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) { mask = writeMask; return this; }

            public CompositeState m_110691_(boolean outline) { return new CompositeState(this, outline); }
        }
    }
}
