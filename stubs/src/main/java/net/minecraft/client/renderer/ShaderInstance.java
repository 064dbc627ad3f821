// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.ShaderInstance (a named shader program; nothing is compiled)
package net.minecraft.client.renderer;

public class ShaderInstance implements AutoCloseable {
    private final String program;

    ShaderInstance(String program) {
        this.program = program;
    }

    @Override
    public String toString() { return program; }

    @Override
    public void close() { }
}
