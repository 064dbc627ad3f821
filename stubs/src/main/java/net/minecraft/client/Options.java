// Stand-in for Minecraft 1.20.1 net.minecraft.client.Options (the client settings the mod reads)
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public boolean f_92062_;
    private final OptionInstance<Boolean> f_92049_ = new OptionInstance<>(false);
    private final OptionInstance<Integer> f_92068_ = new OptionInstance<>(70);
    private final OptionInstance<Double> f_92122_ = new OptionInstance<>(0.5);

    public OptionInstance<Boolean> m_231825_() { return f_92049_; }

    public OptionInstance<Integer> m_231837_() { return f_92068_; }

    public OptionInstance<Double> m_232104_() { return f_92122_; }
}
