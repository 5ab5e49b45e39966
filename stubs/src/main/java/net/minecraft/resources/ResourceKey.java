// Stand-in for the game: keys with the same identifier are equal.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {}
