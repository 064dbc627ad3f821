// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.RenderStateShard (named render states; setup/clear do no GL work)
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String f_110133_;
    private final Runnable f_110131_;
    private final Runnable f_110132_;

    protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency", () -> { }, () -> { });
    protected static final TransparencyStateShard f_110135_ = new TransparencyStateShard("additive_transparency", () -> { }, () -> { });
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> { }, () -> { });
    protected static final ShaderStateShard f_173073_ = new ShaderStateShard(GameRenderer::m_172700_);
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always", 519);
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.f_110133_ = name;
        this.f_110131_ = setup;
        this.f_110132_ = clear;
    }

    public void m_110185_() { f_110131_.run(); }

    public void m_110188_() { f_110132_.run(); }

    @Override
    public String toString() { return f_110133_; }

    protected static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) {
            super(name, setup, clear);
        }
    }

    protected static class ShaderStateShard extends RenderStateShard {
        private final Optional<Supplier<ShaderInstance>> program;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> { }, () -> { });
            this.program = Optional.of(shader);
        }

        public ShaderStateShard() {
            super("shader", () -> { }, () -> { });
            this.program = Optional.empty();
        }
    }

    protected static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setup, Runnable clear) {
            super("texture", setup, clear);
        }

        EmptyTextureStateShard() {
            super("texture", () -> { }, () -> { });
        }
    }

    protected static class TextureStateShard extends EmptyTextureStateShard {
        private final Optional<ResourceLocation> tex;
        private final boolean smooth;
        private final boolean mips;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super(() -> { }, () -> { });
            this.tex = Optional.of(texture);
            this.smooth = blur;
            this.mips = mipmap;
        }

        @Override
        public String toString() { return f_110133_ + "[" + tex + "(blur=" + smooth + ", mipmap=" + mips + ")]"; }
    }

    protected static class DepthTestStateShard extends RenderStateShard {
        private final String test;

        /**
         * The function number is ignored here, while the real shard passes it to the depth
         * function when set up.
         */
        public DepthTestStateShard(String functionName, int function) {
            super("depth_test", () -> { }, () -> { });
            this.test = functionName;
        }

        @Override
        public String toString() { return f_110133_ + "[" + test + "]"; }
    }

    protected static class WriteMaskStateShard extends RenderStateShard {
        private final boolean color;
        private final boolean depth;

        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask_state", () -> { }, () -> { });
            this.color = writeColor;
            this.depth = writeDepth;
        }

        @Override
        public String toString() { return f_110133_ + "[writeColor=" + color + ", writeDepth=" + depth + "]"; }
    }
}
