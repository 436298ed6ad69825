// Stand-in for the game's Filterable: raw text with no filtered version.
package net.minecraft.server.network;

public record Filterable<T>(T raw) {
	public static <T> Filterable<T> passThrough(T value) {
		return new Filterable<>(value);
	}
}
