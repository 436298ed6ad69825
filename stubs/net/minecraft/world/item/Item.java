// Stand-in for the game's Item: a name and the colour its icon is drawn in.
package net.minecraft.world.item;

public record Item(String name, int color) {
}
