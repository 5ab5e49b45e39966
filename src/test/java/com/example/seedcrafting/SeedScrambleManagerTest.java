package com.example.seedcrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;

class SeedScrambleManagerTest {
    private static final Path PACK = Path.of("stubs", "datapack");
    private static final long SEED = 12345;

    private MinecraftServer server;

    // Through fabric.mod.json, once: the listeners are static.
    @BeforeAll
    static void loadMod() throws Exception {
        Main.loadMods();
    }

    @AfterEach
    void stopServer() {
        // Stops whichever server a test left in the field, firing the stopped event.
        server.stop();
    }

    private MinecraftServer start(Path pack) throws IOException {
        server = new MinecraftServer(pack, SEED);
        server.start();
        return server;
    }

    private static List<String> recipes(MinecraftServer server) {
        return Main.recipeLines(server.getRecipeManager());
    }

    @Test
    void overworldLoadScramblesBySeed() throws IOException {
        // Never started, so no level loads: the recipes as the pack has them.
        List<String> plain = recipes(new MinecraftServer(PACK, SEED));
        List<String> scrambled = recipes(start(PACK));
        assertNotEquals(plain, scrambled);
        server.stop();
        // A fresh server rereads the pack, so equality shows the same seed and pack give the same
        // scramble.
        assertEquals(scrambled, recipes(start(PACK)));
        // Stopped by hand because the after-each stop reaches only the server left in the field.
        server.stop();

        server = new MinecraftServer(PACK, SEED);
        server.loadLevel("the_nether");
        assertEquals(plain, recipes(server));
    }

    @Test
    void successfulReloadScramblesAgainAndFailedOneKeepsRecipes(@TempDir Path pack) throws IOException {
        // A copy, so the broken file written below stays out of the shared pack.
        try (Stream<Path> files = Files.walk(PACK)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Folders come before their files; the pack root maps onto the existing temp
                // folder, hence REPLACE_EXISTING.
                Files.copy(file, pack.resolve(PACK.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        List<String> scrambled = recipes(start(pack));
        assertTrue(server.reload());
        assertEquals(scrambled, recipes(server));

        Files.writeString(pack.resolve("data/example/recipe/broken.json"), "{");
        // The lone brace makes Gson throw, so the reload fails and must keep the recipes.
        assertFalse(server.reload());
        assertEquals(scrambled, recipes(server));
    }

    @Test
    void reloadAfterStopScramblesNothing() throws IOException {
        start(PACK).stop();
        server = new MinecraftServer(PACK, SEED);
        List<String> plain = recipes(server);
        assertTrue(server.reload());
        assertEquals(plain, recipes(server));
    }

    @Test
    void failedScrambleIsCaughtAndRebuildsNothing() throws IOException {
        // Both holders share this recipe, so checking it covers both.
        ShapelessRecipe first = new ShapelessRecipe(List.of(new Ingredient("minecraft:stone")));
        // Holders without an id make the scramble throw before it writes.
        RecipeManager broken = new RecipeManager(List.of(new RecipeHolder<>(null, first), new RecipeHolder<>(null, first))) {
            @Override
            public void finalizeRecipeLoading(FeatureFlagSet enabledFeatures) {
                fail("derived data rebuilt after a failed scramble");
            }
        };
        server = new MinecraftServer(PACK, SEED) {
            @Override
            public RecipeManager getRecipeManager() {
                return broken;
            }
        };
        // start has to return normally, so the scramble's exception is caught before it leaves the
        // level load event.
        server.start();
        // Stone still in place shows nothing was written into the recipe.
        assertEquals(List.of(new Ingredient("minecraft:stone")), first.placementInfo());
    }
}
