// Stand-in for the game: a server that loads a data pack's crafting recipes and fires the loader's events.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    private static final Gson GSON = new Gson();
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([^/]+)/recipe/(.+)\\.json");

    private final Path dataPack;
    private final long seed;
    private final WorldData worldData = new WorldData(new FeatureFlagSet());
    private RecipeManager recipeManager;

    public MinecraftServer(Path dataPack, long seed) throws IOException {
        this.dataPack = dataPack;
        this.seed = seed;
        recipeManager = loadRecipes();
    }

    /**
     * Fires only level loads; Fabric also fires SERVER_STARTING and SERVER_STARTED.
     */
    public void start() {
        for (String dimension : List.of("overworld", "the_nether", "the_end")) {
            loadLevel(dimension);
        }
    }

    public void loadLevel(String dimension) {
        ServerLevel level = new ServerLevel(new ResourceKey<>(new Identifier("minecraft", dimension)), seed);
        ServerLevelEvents.LOAD.invoker().onLevelLoad(this, level);
    }

    /**
     * Runs at once with no start-of-reload event; the game reloads in the background and Fabric
     * fires START_DATA_PACK_RELOAD first.
     */
    public boolean reload() {
        boolean success = true;
        try {
            recipeManager = loadRecipes();
        } catch (IOException | RuntimeException exception) {
            System.out.println("Reload failed, keeping the old recipes: " + exception);
            success = false;
        }
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker()
            .endDataPackReload(this, new CloseableResourceManager(dataPack), success);
        return success;
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    private RecipeManager loadRecipes() throws IOException {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(dataPack)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Matcher name = RECIPE_FILE.matcher(dataPack.relativize(file).toString());
                if (!name.matches()) {
                    continue;
                }
                // One unreadable file fails the whole load here; the game logs such a file and
                // skips it.
                RecipeFile json = GSON.fromJson(Files.readString(file), RecipeFile.class);
                Recipe recipe = switch (json.type()) {
                    case "minecraft:crafting_shaped" -> json.shaped();
                    case "minecraft:crafting_shapeless" -> new ShapelessRecipe(json.ingredients().stream().map(Ingredient::new).toList());
                    default -> null;
                };
                if (recipe != null) {
                    ResourceKey<Recipe> id = new ResourceKey<>(new Identifier(name.group(1), name.group(2)));
                    recipes.add(new RecipeHolder<>(id, recipe));
                }
            }
        }
        RecipeManager manager = new RecipeManager(recipes);
        manager.finalizeRecipeLoading(worldData.enabledFeatures());
        return manager;
    }

    private record RecipeFile(String type, List<String> pattern, Map<String, String> key, List<String> ingredients) {
        ShapedRecipe shaped() {
            List<Optional<Ingredient>> slots = new ArrayList<>();
            for (String row : pattern) {
                for (char symbol : row.toCharArray()) {
                    slots.add(symbol == ' ' ? Optional.empty() : Optional.of(new Ingredient(key.get(String.valueOf(symbol)))));
                }
            }
            // Unlike the game, rows of unequal length and unkeyed symbols pass unchecked, and
            // blank edge rows and columns are not trimmed.
            return new ShapedRecipe(new ShapedRecipePattern(pattern.get(0).length(), pattern.size(), slots, Optional.empty()));
        }
    }
}
