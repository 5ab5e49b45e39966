// Stand-in for the game: the enabled features, none of which the stand-in tells apart.
package net.minecraft.world.flag;

public final class FeatureFlagSet {}
