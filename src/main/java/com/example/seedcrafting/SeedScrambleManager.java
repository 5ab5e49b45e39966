package com.example.seedcrafting;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * Scrambles the recipe manager with the world seed once the overworld loads, and again after
 * every successful data pack reload.
 */
public final class SeedScrambleManager {

    /**
     * Only meaningful while seedKnown is true.
     */
    private static long seed;
    /** Whether a seed has been taken from the overworld since the server started. */
    private static boolean seedKnown;

    private SeedScrambleManager() {}

    public static void register() {
        // Only the overworld provides the seed.
        ServerLevelEvents.LOAD.register((server, level) -> {
            if (!level.dimension().equals(Level.OVERWORLD)) {
                return;
            }
            // Each overworld load replaces the seed and scrambles again.
            seed = level.getSeed();
            seedKnown = true;
            scramble(server);
        });

        // A successful reload brings in freshly loaded recipes, so they are scrambled again.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            // Reloads before the overworld has loaded are skipped, as no seed is known yet.
            if (success && seedKnown) {
                scramble(server);
            }
        });

        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Reset so a later server in the same process does not reuse the previous world's
            // seed.
            seedKnown = false;
            seed = 0L;
        });
    }

    private static void scramble(MinecraftServer server) {
        RecipeManager recipeManager = server.getRecipeManager();
        try {
            // The derived data is rebuilt only when the scramble returns normally.
            RecipeScrambler.Result result = RecipeScrambler.scramble(recipeManager, seed);

            // Rebuild the data the recipe manager derives from the now scrambled recipes.
            recipeManager.finalizeRecipeLoading(server.getWorldData().enabledFeatures());
            SeedCraftingMod.LOGGER.info(
                "[{}] Scrambled {} crafting recipes from seed {} (matrix {}).",
                SeedCraftingMod.MOD_ID, result.changed(), seed, Long.toHexString(result.fingerprint())
            );
        } catch (RuntimeException exception) {
            // Failures are logged instead of stopping the server.
            SeedCraftingMod.LOGGER.error("[{}] Failed to scramble recipes; leaving them untouched.", SeedCraftingMod.MOD_ID, exception);
        }
    }
}
