// Stand-in for the game's Player: a name, a permission level and the open menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class Player {
	public AbstractContainerMenu containerMenu;
	private final String name;
	private final int permissionLevel;
	private final Inventory inventory = new Inventory();

	public Player(String name, int permissionLevel) {
		this.name = name;
		this.permissionLevel = permissionLevel;
	}

	public String getScoreboardName() {
		return name;
	}

	public int getPermissionLevel() {
		return permissionLevel;
	}

	public boolean hasPermissions(int level) {
		return permissionLevel >= level;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * Leaves no menu open; the game's restores the player's inventory menu.
	 */
	public void closeContainer() {
		containerMenu = null;
	}
}
