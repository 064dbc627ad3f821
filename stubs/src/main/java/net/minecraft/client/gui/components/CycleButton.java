// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.CycleButton (a button stepping through values)
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private int f_168859_;
    private T f_168860_;
    private final List<T> f_168861_;

    CycleButton(int x, int y, int width, int height, Component message, int index, List<T> values) {
        super(x, y, width, height, message);
        this.f_168859_ = index;
        this.f_168860_ = values.get(index);
        this.f_168861_ = values;
    }

    @Override
    public void m_5691_() { m_168908_(Screen.m_96638_() ? -1 : 1); }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (delta != 0) m_168908_(delta > 0 ? -1 : 1);
        return true;
    }

    /**
     * Only the index and value move here; vanilla also relabels the button and calls its
     * value-change listener.
     */
    private void m_168908_(int step) {
        f_168859_ = Math.floorMod(f_168859_ + step, f_168861_.size());
        f_168860_ = f_168861_.get(f_168859_);
    }

    public T m_168883_() { return f_168860_; }

    /**
     * The value-name function is ignored here, where vanilla uses it to label each value.
     */
    public static <T> Builder<T> m_168894_(Function<T, Component> valueName) { return new Builder<>(); }

    public static class Builder<T> {
        private List<T> f_168917_ = List.of();
        private T f_168918_;

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) { f_168917_ = List.of(values); return this; }

        public Builder<T> m_168948_(T value) { f_168918_ = value; return this; }

        public CycleButton<T> m_168930_(int x, int y, int width, int height, Component name) {
            return new CycleButton<>(x, y, width, height, name, Math.max(0, f_168917_.indexOf(f_168918_)), f_168917_);
        }
    }
}
