// Stand-in for Minecraft 1.20.1 (the host): a random generator.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return random.nextDouble(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public double nextGaussian() { return random.nextGaussian(); }
        };
    }

    double m_188500_();

    int m_188503_(int bound);

    double nextGaussian();
}
