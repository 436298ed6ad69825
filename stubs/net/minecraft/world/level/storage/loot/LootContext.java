// Stand-in for the game's LootContext: the level, the random source and the registry resolver of a roll.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.HolderGetter;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
	private final ServerLevel level;
	private final RandomSource random;
	private final HolderGetter.Provider resolver;

	public LootContext(ServerLevel level, RandomSource random, HolderGetter.Provider resolver) {
		this.level = level;
		this.random = random;
		this.resolver = resolver;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public RandomSource getRandom() {
		return random;
	}

	public HolderGetter.Provider getResolver() {
		return resolver;
	}
}
