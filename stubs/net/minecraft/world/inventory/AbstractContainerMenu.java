// Stand-in for the game's AbstractContainerMenu: data slots sent from the server's menu to the client's.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	private record DataSlot(ContainerData data, int index) {
	}

	public final int containerId;
	private final MenuType<?> menuType;
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final List<Integer> remoteDataSlots = new ArrayList<>();
	private AbstractContainerMenu remote;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected void addDataSlots(ContainerData data) {
		for (int i = 0; i < data.getCount(); i++) {
			dataSlots.add(new DataSlot(data, i));
			remoteDataSlots.add(null);
		}
	}

	/**
	 * Links the client's menu directly, with no packets as in the game.
	 */
	public void setSynchronizer(AbstractContainerMenu remote) {
		this.remote = remote;
		remoteDataSlots.replaceAll(value -> null);
		broadcastChanges();
	}

	public void broadcastChanges() {
		for (int slot = 0; slot < dataSlots.size(); slot++) {
			int value = dataSlots.get(slot).data().get(dataSlots.get(slot).index());
			if (!Integer.valueOf(value).equals(remoteDataSlots.get(slot))) {
				remoteDataSlots.set(slot, value);
				if (remote != null) {
					remote.setData(slot, value);
				}
			}
		}
	}

	public void setData(int slot, int value) {
		dataSlots.get(slot).data().set(dataSlots.get(slot).index(), value);
	}

	public boolean clickMenuButton(Player player, int id) {
		return false;
	}

	/**
	 * Empty here; the game's gives back the carried item.
	 */
	public void removed(Player player) {
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);
}
