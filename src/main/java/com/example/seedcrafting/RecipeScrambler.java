package com.example.seedcrafting;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.NormalCraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapelessRecipe;

/**
 * Applies a permutation to each group of shape-identical crafting recipes, taken from a
 * dedicated {@link Random} seeded with the given seed.
 *
 * <p>Recipes are sorted by recipe id before any permutation is drawn, so the same seed over the
 * same set of recipes always produces the same pairing.
 *
 * <p>Shaped recipes only exchange patterns with recipes of the same width and height, shapeless
 * recipes only exchange ingredient lists with recipes of the same ingredient count.
 */
public final class RecipeScrambler {

    /**
     * Static helper only; no instances.
     */
    private RecipeScrambler() {}

    /** What one scramble pass did, for logging: fingerprint identifies the permutation actually applied, not just the seed. */
    public record Result(int changed, long fingerprint) {}

    // The shaped pattern and the shapeless ingredient list are found by their field type.
    private static final Field SHAPED_PATTERN = findFieldByType(ShapedRecipe.class, ShapedRecipePattern.class);
    /**
     * Class initialisation fails if ShapelessRecipe declares no non-static List field or more than
     * one.
     */
    private static final Field SHAPELESS_INGREDIENTS = findFieldByType(ShapelessRecipe.class, List.class);
    /**
     * Looked up on the common supertype NormalCraftingRecipe, so one Field writes both shaped and
     * shapeless recipes.
     */
    private static final Field PLACEMENT_INFO = findFieldByName(NormalCraftingRecipe.class, "placementInfo");

    /**
     * @return the number of recipes that were changed and a fingerprint of the applied permutations
     */
    public static Result scramble(RecipeManager recipeManager, long seed) {
        // Sorting a copy leaves the manager's own collection in its order.
        List<RecipeHolder<?>> sorted = new ArrayList<>(recipeManager.getRecipes());
        // The sort order fixes which recipe gets which random draw; another order would pair
        // recipes differently for the same seed.
        sorted.sort(Comparator.comparing(holder -> holder.id().identifier().toString()));
        Random random = new Random(seed);
        CRC32 fingerprint = new CRC32();

        // Shaped runs first and both passes share one Random, so swapping the passes changes every
        // shapeless permutation for a seed.
        int total = scrambleShaped(sorted, random, fingerprint) + scrambleShapeless(sorted, random, fingerprint);
        return new Result(total, fingerprint.getValue());
    }

    /** Groups shaped recipes by dimensions; only recipes of identical dimensions can swap patterns. */
    private static int scrambleShaped(List<RecipeHolder<?>> sorted, Random random, CRC32 fingerprint) {
        // A TreeMap visits groups in ascending key order, so the number and order of draws depend
        // only on the recipes.
        Map<Integer, List<ShapedRecipe>> groups = new TreeMap<>();
        for (RecipeHolder<?> holder : sorted) {
            if (holder.value() instanceof ShapedRecipe shaped) {
                // Width and height both go into the key, so a 2x3 and a 3x2 recipe never share a group.
                int dimensionKey = shaped.getWidth() * 16 + shaped.getHeight();
                groups.computeIfAbsent(dimensionKey, key -> new ArrayList<>()).add(shaped);
            }
        }

        int changed = 0;
        for (List<ShapedRecipe> group : groups.values()) {
            // A lone recipe draws nothing from the Random, so it does not shift later groups'
            // permutations.
            if (group.size() < 2) {
                continue;
            }
            // All patterns are copied before any write, so a recipe already overwritten is never
            // read as a source.
            List<List<Optional<Ingredient>>> patterns = new ArrayList<>(group.size());
            for (ShapedRecipe recipe : group) {
                patterns.add(List.copyOf(recipe.getIngredients()));
            }
            // mapping.get(i) is the index of the recipe whose pattern recipe i receives; each
            // source is used exactly once.
            List<Integer> mapping = permutation(group.size(), random);
            mix(fingerprint, mapping);
            for (int i = 0; i < group.size(); i++) {
                int sourceIndex = mapping.get(i);
                // Fixed points keep their pattern and are not counted.
                if (sourceIndex == i) {
                    continue;
                }
                ShapedRecipe target = group.get(i);
                setField(
                    SHAPED_PATTERN,
                    target,
                    new ShapedRecipePattern(
                        target.getWidth(),
                        target.getHeight(),
                        patterns.get(sourceIndex),
                        Optional.empty()
                    )
                );
                // placementInfo is a lazy cache of the pattern and would otherwise serve stale data.
                setField(PLACEMENT_INFO, target, null);
                // Counts recipes, not groups.
                changed++;
            }
        }
        return changed;
    }

    /** Shapeless recipes are interchangeable by ingredient count alone. */
    private static int scrambleShapeless(List<RecipeHolder<?>> sorted, Random random, CRC32 fingerprint) {
        Map<Integer, List<ShapelessRecipe>> groups = new TreeMap<>();
        for (RecipeHolder<?> holder : sorted) {
            if (holder.value() instanceof ShapelessRecipe shapeless) {
                List<Ingredient> ingredients = readShapelessIngredients(shapeless);
                groups.computeIfAbsent(ingredients.size(), key -> new ArrayList<>()).add(shapeless);
            }
        }

        int changed = 0;
        for (List<ShapelessRecipe> group : groups.values()) {
            if (group.size() < 2) {
                continue;
            }
            List<List<Ingredient>> sets = new ArrayList<>(group.size());
            for (ShapelessRecipe recipe : group) {
                // Snapshot taken before writing, as in the shaped pass.
                sets.add(List.copyOf(readShapelessIngredients(recipe)));
            }
            List<Integer> mapping = permutation(group.size(), random);
            mix(fingerprint, mapping);
            for (int i = 0; i < group.size(); i++) {
                int sourceIndex = mapping.get(i);
                if (sourceIndex == i) {
                    continue;
                }
                ShapelessRecipe target = group.get(i);
                setField(SHAPELESS_INGREDIENTS, target, sets.get(sourceIndex));
                // Same cache reset as in the shaped pass.
                setField(PLACEMENT_INFO, target, null);
                changed++;
            }
        }
        return changed;
    }

    /** Folds the actual permutation into the fingerprint, so "same result" also proves "same pairing". */
    private static void mix(CRC32 fingerprint, List<Integer> mapping) {
        // Each index becomes four big-endian bytes: mapping [1, 0] gives 00 00 00 01 00 00 00 00.
        byte[] bytes = new byte[mapping.size() * 4];
        for (int i = 0; i < mapping.size(); i++) {
            int value = mapping.get(i);
            bytes[i * 4] = (byte) (value >>> 24);
            bytes[i * 4 + 1] = (byte) (value >>> 16);
            bytes[i * 4 + 2] = (byte) (value >>> 8);
            bytes[i * 4 + 3] = (byte) value;
        }
        // Mappings are appended with no separator, in the same order they were drawn.
        fingerprint.update(bytes);
    }

    /** Identity of {@code size} elements in a seeded shuffled order. */
    private static List<Integer> permutation(int size, Random random) {
        List<Integer> mapping = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            mapping.add(i);
        }
        // Given the same Random state and size, the shuffle is always the same.
        Collections.shuffle(mapping, random);
        return mapping;
    }

    private static List<Ingredient> readShapelessIngredients(ShapelessRecipe recipe) {
        try {
            @SuppressWarnings("unchecked")
            List<Ingredient> ingredients = (List<Ingredient>) SHAPELESS_INGREDIENTS.get(recipe);
            return ingredients;
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot read shapeless recipe ingredients", exception);
        }
    }

    private static void setField(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot write " + field.getName(), exception);
        }
    }

    /** Finds the single non-static field of the given type; fails if there is none or more than one. */
    private static Field findFieldByType(Class<?> owner, Class<?> type) {
        Field match = null;
        for (Field candidate : owner.getDeclaredFields()) {
            // Types must match exactly, so a field declared as a subtype of the wanted type is not
            // a match.
            if (Modifier.isStatic(candidate.getModifiers()) || candidate.getType() != type) {
                continue;
            }
            if (match != null) {
                throw new IllegalStateException(
                    "Ambiguous " + type.getSimpleName() + " field on " + owner.getName()
                );
            }
            match = candidate;
        }
        if (match == null) {
            throw new IllegalStateException("No " + type.getSimpleName() + " field on " + owner.getName());
        }
        // Lets set() write private and final instance fields.
        match.setAccessible(true);
        return match;
    }

    private static Field findFieldByName(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException exception) {
            throw new IllegalStateException("No field " + name + " on " + owner.getName(), exception);
        }
    }
}
