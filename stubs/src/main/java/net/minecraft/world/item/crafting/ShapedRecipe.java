// Stand-in for the game: a crafting recipe with a fixed pattern.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

public class ShapedRecipe extends NormalCraftingRecipe {
    private final ShapedRecipePattern pattern;

    /**
     * Only a pattern; the game's also has result, group, category.
     */
    public ShapedRecipe(ShapedRecipePattern pattern) {
        this.pattern = pattern;
    }

    public int getWidth() {
        return pattern.width();
    }

    public int getHeight() {
        return pattern.height();
    }

    public List<Optional<Ingredient>> getIngredients() {
        return pattern.ingredients();
    }

    @Override
    protected List<Ingredient> placementIngredients() {
        return getIngredients().stream().flatMap(Optional::stream).toList();
    }
}
