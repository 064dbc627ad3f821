// Stand-in for Forge 47 net.minecraftforge.fml.ModLoadingContext (registered configs, active namespace)
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeNamespace = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public String getActiveNamespace() { return activeNamespace; }

    public void setActiveNamespace(String namespace) { activeNamespace = namespace; }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        // Only listed here; Forge also tracks the config and loads its file.
        configs.add(new ModConfig(type, spec, activeNamespace));
    }

    public List<ModConfig> getConfigs() { return configs; }
}
