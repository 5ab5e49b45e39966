// Stand-in for the game: any recipe.
package net.minecraft.world.item.crafting;

public interface Recipe {}
