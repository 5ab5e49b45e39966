// Stand-in for the game: an ingredient of one item id.
package net.minecraft.world.item.crafting;

public record Ingredient(String item) {
    @Override
    public String toString() {
        return item;
    }
}
