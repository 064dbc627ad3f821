// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyMapping (a key binding and whether it is held)
package net.minecraft.client;

public class KeyMapping {
    private final String f_90813_;
    private boolean f_90817_;

    public KeyMapping(String name, int key, String category) { this.f_90813_ = name; }

    public boolean m_90857_() { return f_90817_; }

    public void m_7249_(boolean down) { this.f_90817_ = down; }
}
