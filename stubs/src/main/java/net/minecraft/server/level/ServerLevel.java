// Stand-in for the game: a level of a running server, made with the world seed.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final long seed;

    public ServerLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension);
        this.seed = seed;
    }

    public long getSeed() {
        return seed;
    }
}
