// Stand-in for Forge 47 net.minecraftforge.fml.loading.FMLPaths
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), MODSDIR("mods"), CONFIGDIR("config");

    private static Path root = Path.of("").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /**
     * Unlike Forge, this creates no missing mods or config directory.
     */
    public static void loadAbsolutePaths(Path rootPath) { root = rootPath.toAbsolutePath(); }

    public Path get() { return root.resolve(relative); }
}
