// Stand-in for DataFixerUpper's Codec: only enough for the mod's CODEC constants to be built.
package com.mojang.serialization;

public class Codec<A> {
	public static final Codec<String> STRING = new Codec<>();
	public static final Codec<Boolean> BOOL = new Codec<>();
	public static final Codec<Integer> INT = new Codec<>();

	/**
	 * Returns an empty MapCodec and ignores name.
	 */
	public MapCodec<A> fieldOf(String name) {
		return new MapCodec<>();
	}
}
