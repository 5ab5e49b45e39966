// Stand-in for the game: a grid of ingredients, row by row, empty for a blank slot.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

public record ShapedRecipePattern(int width, int height, List<Optional<Ingredient>> ingredients, Optional<Data> data) {
    public record Data() {}
}
