// Stand-in for the game's server start and its mod loader: `Main <data pack folder> <seed>`.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import net.fabricmc.api.ModInitializer;
import net.minecraft.world.item.crafting.NormalCraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;

public final class Main {
    private record ModFile(Map<String, List<String>> entrypoints) {}

    private Main() {}

    /**
     * The game's console takes far more commands than reload and stop.
     */
    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = new MinecraftServer(Path.of(args[0]), Long.parseLong(args[1]));
        server.start();
        recipeLines(server.getRecipeManager()).forEach(System.out::println);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            if (line.equals("reload")) {
                server.reload();
                recipeLines(server.getRecipeManager()).forEach(System.out::println);
            } else {
                System.out.println("Unknown command: " + line);
            }
        }
        server.stop();
    }

    public static void loadMods() throws IOException, ReflectiveOperationException {
        for (URL modFile : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(modFile.openStream(), StandardCharsets.UTF_8)) {
                // Only "main" entrypoints run, each a class built by its no-argument constructor;
                // Fabric also runs "server" ones on a dedicated server and accepts method or field
                // references.
                for (String entrypoint : new Gson().fromJson(reader, ModFile.class).entrypoints().get("main")) {
                    ((ModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitialize();
                }
            }
        }
    }

    public static List<String> recipeLines(RecipeManager recipes) {
        return recipes.getRecipes().stream()
            .sorted(Comparator.comparing(holder -> holder.id().identifier().toString()))
            .map(holder -> holder.id().identifier() + " "
                + (holder.value() instanceof ShapedRecipe shaped ? shaped.getWidth() + "x" + shaped.getHeight() : "shapeless")
                + " " + ((NormalCraftingRecipe) holder.value()).placementInfo())
            .toList();
    }
}
