// Stand-in for the game's LootTable: hands on copies of the stacks it was built with.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public class LootTable {
	private final List<ItemStack> stacks;

	public LootTable(List<ItemStack> stacks) {
		this.stacks = stacks;
	}

	public static Consumer<ItemStack> createStackSplitter(ServerLevel level, Consumer<ItemStack> output) {
		return output;
	}

	/**
	 * Copies every stack each time, where the game rolls pools.
	 */
	public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
		stacks.forEach(stack -> output.accept(stack.copy()));
	}
}
