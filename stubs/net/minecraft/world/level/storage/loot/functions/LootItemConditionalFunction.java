// Stand-in for the game's LootItemConditionalFunction: run() applies when every condition passes.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction {
	protected final List<LootItemCondition> predicates;

	protected LootItemConditionalFunction(List<LootItemCondition> predicates) {
		this.predicates = predicates;
	}

	/**
	 * Builds no conditions field; the game's adds an optional conditions list to the codec.
	 */
	protected static <T extends LootItemConditionalFunction> Products.P1<T, List<LootItemCondition>> commonFields(RecordCodecBuilder.Instance<T> instance) {
		return new Products.P1<>();
	}

	public final ItemStack apply(ItemStack stack, LootContext context) {
		return predicates.stream().allMatch(condition -> condition.test(context)) ? run(stack, context) : stack;
	}

	protected abstract ItemStack run(ItemStack stack, LootContext context);

	public abstract LootItemFunctionType<? extends LootItemConditionalFunction> getType();
}
