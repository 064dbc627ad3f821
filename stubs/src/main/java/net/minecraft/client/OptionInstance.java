// Stand-in for Minecraft 1.20.1 net.minecraft.client.OptionInstance (one option value of the settings)
package net.minecraft.client;

public final class OptionInstance<T> {
    private T f_231481_;

    public OptionInstance(T value) { this.f_231481_ = value; }

    public T m_231551_() { return f_231481_; }

    public void m_231514_(T value) { this.f_231481_ = value; }
}
