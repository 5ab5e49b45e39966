// Stand-in for the game: the saved world's settings.
package net.minecraft.world.level.storage;

import net.minecraft.world.flag.FeatureFlagSet;

public record WorldData(FeatureFlagSet enabledFeatures) {}
