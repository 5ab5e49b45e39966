// Stand-in for the game: a crafting recipe whose ingredients go in any slot.
package net.minecraft.world.item.crafting;

import java.util.List;

public class ShapelessRecipe extends NormalCraftingRecipe {
    private final List<Ingredient> ingredients;

    public ShapelessRecipe(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    @Override
    protected List<Ingredient> placementIngredients() {
        return ingredients;
    }
}
