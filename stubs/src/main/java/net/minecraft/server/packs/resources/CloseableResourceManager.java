// Stand-in for the game: the data pack folder that a reload read.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;

public record CloseableResourceManager(Path root) {}
