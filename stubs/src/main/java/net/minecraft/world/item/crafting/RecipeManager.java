// Stand-in for the game: the loaded recipes and what is derived from them.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.flag.FeatureFlagSet;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes;

    public RecipeManager(List<RecipeHolder<?>> recipes) {
        this.recipes = recipes;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    /**
     * Ignores its feature flags, which the game filters recipe data by.
     */
    public void finalizeRecipeLoading(FeatureFlagSet enabledFeatures) {
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value() instanceof NormalCraftingRecipe recipe) {
                recipe.placementInfo();
            }
        }
    }
}
