// Stand-in for the game's HolderLookup: Provider stands for the world's registries.
package net.minecraft.core;

public interface HolderLookup<T> {
	interface Provider {
	}
}
