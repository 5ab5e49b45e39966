/*
 * Fabric entry point that hooks seed-based recipe scrambling into server events at mod
 * initialisation, then logs startup.
 */
package com.example.seedcrafting;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeedCraftingMod implements ModInitializer {
	public static final String MOD_ID = "seed_crafting";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// This only subscribes listeners; recipes stay unchanged until the overworld loads.
		SeedScrambleManager.register();
		LOGGER.info("[{}] Initialised - the recipe book is a lie.", MOD_ID);
	}
}
