// Stand-in for the game's player Inventory; the mod's menu holds no slots.
package net.minecraft.world.entity.player;

public class Inventory {
}
