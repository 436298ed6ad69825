/*
 * Adds books to generated loot by rolling a configured loot table a random number of times,
 * retrying each roll until it yields items. When every retry comes back empty, the roll falls back
 * to one table picked at random from the entries that ChestLootSettings marks as enabled for the
 * current server, looked up by index in ChestCatalog.LEAVES. The codec builds instances from the
 * modifier's JSON, and the constructor clamps the roll bounds that doApply relies on.
 */
package io.github.welvolix.biblio;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.BitSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class AddEnabledBooksModifier extends LootModifier {
	/**
	 * Besides the inherited conditions, table, min_rolls and max_rolls are all required;
	 * out-of-range roll counts still decode and are corrected by the constructor.
	 */
	public static final MapCodec<AddEnabledBooksModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst).and(inst.group(
			ResourceKey.codec(Registries.LOOT_TABLE).fieldOf("table").forGetter(modifier -> modifier.table),
			Codec.INT.fieldOf("min_rolls").forGetter(modifier -> modifier.minRolls),
			Codec.INT.fieldOf("max_rolls").forGetter(modifier -> modifier.maxRolls)
	)).apply(inst, AddEnabledBooksModifier::new));

	private final ResourceKey<LootTable> table;
	private final int minRolls;
	private final int maxRolls;

	public AddEnabledBooksModifier(LootItemCondition[] conditions, ResourceKey<LootTable> table, int minRolls, int maxRolls) {
		super(conditions);
		this.table = table;
		// Negative minimums become zero, so min_rolls -2 allows a roll count of 0.
		this.minRolls = Math.max(0, minRolls);
		// Raising max to at least min keeps the bound passed to nextInt in doApply at 1 or more;
		// min 1, max 3 gives 1 to 3 rolls.
		this.maxRolls = Math.max(this.minRolls, maxRolls);
	}

	@Override
	protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
		// Uniform in [minRolls, maxRolls]; with min 0 and max 0 the bound is 1, so rolls is always
		// 0.
		int rolls = this.minRolls + context.getRandom().nextInt(this.maxRolls - this.minRolls + 1);
		// Catalog size clamped to 32..256: 10 leaves give 32 attempts, 100 give 100, 500 give 256.
		int attemptsPerRoll = Math.max(32, Math.min(ChestCatalog.LEAVES.size(), 256));
		for (int roll = 0; roll < rolls; roll++) {
			ObjectArrayList<ItemStack> selected = new ObjectArrayList<>();
			// Stops at the first non-empty result, since a table can roll nothing on a given try.
			for (int attempt = 0; attempt < attemptsPerRoll && selected.isEmpty(); attempt++) {
				selected = rollTable(this.table, context);
			}
			if (selected.isEmpty()) {
				ResourceKey<LootTable> fallback = enabledFallback(context);
				// Null means no entries are enabled, so this roll adds nothing.
				if (fallback != null) {
					selected = rollTable(fallback, context);
				}
			}
			generatedLoot.addAll(selected);
		}
		return generatedLoot;
	}

	private static ObjectArrayList<ItemStack> rollTable(ResourceKey<LootTable> key, LootContext context) {
		ObjectArrayList<ItemStack> result = new ObjectArrayList<>();
		// An unknown key leaves the list empty; the splitter breaks over-sized stacks into legal
		// ones before they are collected.
		context.getResolver().get(Registries.LOOT_TABLE, key).ifPresent(holder -> holder.value().getRandomItemsRaw(context, LootTable.createStackSplitter(context.getLevel(), result::add)));
		return result;
	}

	private ResourceKey<LootTable> enabledFallback(LootContext context) {
		BitSet enabled = ChestLootSettings.get(context.getLevel().getServer()).enabledBits();
		int count = enabled.cardinality();
		if (count == 0) {
			return null;
		}
		// Pick a uniformly random enabled leaf by walking to the n-th set bit.
		int offset = context.getRandom().nextInt(count);
		// Example: set bits {2, 5, 9} with offset 1 start at 2 and take one step to 5.
		int leaf = enabled.nextSetBit(0);
		while (offset-- > 0) {
			leaf = enabled.nextSetBit(leaf + 1);
		}
		ResourceLocation path = ChestCatalog.LEAVES.get(leaf).table();
		// Only a table whose path ends in dispatch/village_quality gets the 1-in-13 pristine swap;
		// a path such as books/x then becomes library/pristine/x, and paths not starting with
		// books/ are left as they are.
		boolean quality = this.table.location().getPath().endsWith("dispatch/village_quality");
		if (quality && context.getRandom().nextInt(13) == 0) {
			path = ResourceLocation.fromNamespaceAndPath(path.getNamespace(), path.getPath().replaceFirst("^books/", "library/pristine/"));
		}
		return ResourceKey.create(Registries.LOOT_TABLE, path);
	}

	@Override
	public MapCodec<? extends IGlobalLootModifier> codec() {
		return CODEC;
	}
}
