// Stand-in for the game: what shaped and shapeless crafting recipes share.
package net.minecraft.world.item.crafting;

import java.util.List;

public abstract class NormalCraftingRecipe implements Recipe {
    private List<Ingredient> placementInfo;

    protected abstract List<Ingredient> placementIngredients();

    public List<Ingredient> placementInfo() {
        if (placementInfo == null) {
            placementInfo = placementIngredients();
        }
        return placementInfo;
    }
}
