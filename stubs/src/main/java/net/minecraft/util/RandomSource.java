// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource (SRG-named members the mod uses)
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() {
        return m_216335_(new Random().nextLong());
    }

    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188502_() { return random.nextInt(); }

            @Override
            public int m_188503_(int bound) { return random.nextInt(bound); }

            @Override
            public long m_188505_() { return random.nextLong(); }

            @Override
            public boolean m_188499_() { return random.nextBoolean(); }

            @Override
            public float m_188501_() { return random.nextFloat(); }

            @Override
            public double m_188500_() { return random.nextDouble(); }

            @Override
            public double m_188583_() { return random.nextGaussian(); }
        };
    }

    int m_188502_();

    int m_188503_(int bound);

    default int m_216332_(int min, int max) {
        return min + m_188503_(max - min + 1);
    }

    long m_188505_();

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    double m_188583_();
}
