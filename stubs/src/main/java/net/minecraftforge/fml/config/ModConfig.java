// Stand-in for Forge 47 net.minecraftforge.fml.config.ModConfig
package net.minecraftforge.fml.config;

import java.util.Locale;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() { return type; }

    public IConfigSpec<?> getSpec() { return spec; }

    public String getModId() { return modId; }

    public String getFileName() { return modId + "-" + type.extension() + ".toml"; }
}
