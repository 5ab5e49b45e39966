/*
 * Checks that scrambling with seed 36 moves ingredients only among recipes of one shape, gives one
 * fixed result, and gives it whatever order the recipes come in. The helpers make recipes that
 * carry their own name as ingredient, and items reads each one's first placement ingredient back
 * by id path, showing where contents went.
 */
package com.example.seedcrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.NormalCraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapelessRecipe;

class RecipeScramblerTest {

    private static RecipeHolder<?> holder(String name, NormalCraftingRecipe recipe) {
        return new RecipeHolder<>(new ResourceKey<>(new Identifier("test", name)), recipe);
    }

    // Each recipe holds the item named like it, so an item shows where a pattern or list went.
    private static RecipeHolder<?> shaped(String name, int width, int height) {
        // Every one of the width times height slots gets the same ingredient, so 2x3 means six
        // filled slots and no blanks.
        List<Optional<Ingredient>> slots = Collections.nCopies(width * height, Optional.of(new Ingredient(name)));
        return holder(name, new ShapedRecipe(new ShapedRecipePattern(width, height, slots, Optional.empty())));
    }

    private static RecipeHolder<?> shapeless(String name, int count) {
        return holder(name, new ShapelessRecipe(Collections.nCopies(count, new Ingredient(name))));
    }

    /**
     * Shape groups: three 2x3, two 3x2, one 1x1, and shapeless of one, one, two, two and three;
     * List.of is unmodifiable, hence the copy before reversing.
     */
    private static List<RecipeHolder<?>> recipes() {
        return List.of(
            shaped("tall1", 2, 3), shaped("tall2", 2, 3), shaped("tall3", 2, 3), shaped("wide1", 3, 2),
            shaped("wide2", 3, 2), shaped("dot", 1, 1), shapeless("one1", 1), shapeless("one2", 1),
            shapeless("two1", 2), shapeless("two2", 2), shapeless("three", 3)
        );
    }

    private static Map<String, String> items(RecipeManager manager) {
        // TreeMap sorts by path, so toString matches the alphabetical expected text whatever the
        // manager's order.
        Map<String, String> items = new TreeMap<>();
        for (RecipeHolder<?> holder : manager.getRecipes()) {
            NormalCraftingRecipe recipe = (NormalCraftingRecipe) holder.value();
            // One item per recipe, so the first ingredient suffices.
            items.put(holder.id().identifier().path(), recipe.placementInfo().get(0).item());
        }
        return items;
    }

    @Test
    void scrambleExchangesWithinShapeGroupsAsTheSeedFixes() {
        RecipeManager manager = new RecipeManager(recipes());
        // A placementInfo left stale would show the old items.
        manager.finalizeRecipeLoading(null);
        // The 8 matches the recipes that end up with another's item: two tall, two wide, two
        // one-item and two two-item.
        RecipeScrambler.Result result = RecipeScrambler.scramble(manager, 36);

        // 2x3 never meets 3x2, nor 1 ingredient 2; dot and three are alone, tall1 stays in place.
        assertEquals(
            "{dot=dot, one1=one2, one2=one1, tall1=tall1, tall2=tall3, tall3=tall2, three=three,"
                + " two1=two2, two2=two1, wide1=wide2, wide2=wide1}",
            items(manager).toString()
        );
        // CRC32 of the mappings drawn: [0, 2, 1], [1, 0], [1, 0], [1, 0].
        assertEquals(new RecipeScrambler.Result(8, 0x761ee338L), result);

        List<RecipeHolder<?>> reversed = new ArrayList<>(recipes());
        Collections.reverse(reversed);
        // This manager never had finalizeRecipeLoading run, yet must end with the same result and
        // items, so any dependence on input order fails the test.
        RecipeManager reversedManager = new RecipeManager(reversed);
        assertEquals(result, RecipeScrambler.scramble(reversedManager, 36));
        assertEquals(items(manager), items(reversedManager));
    }
}
