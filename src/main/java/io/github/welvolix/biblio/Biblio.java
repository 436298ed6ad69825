/*
 * Mod entry point: it declares deferred registries for the settings menu, two loot conditions, two
 * loot functions and the global loot modifier codec, then attaches them to the mod event bus when
 * the mod is constructed. Command registration is hooked onto the game event bus, and client-side
 * setup is wired up only when running on the client.
 */
package io.github.welvolix.biblio;

import com.mojang.serialization.MapCodec;

import io.github.welvolix.biblio.client.ClientEvents;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@Mod(Biblio.MOD_ID)
public final class Biblio {
	public static final String MOD_ID = "biblio";
	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MOD_ID);
	private static final DeferredRegister<LootItemConditionType> LOOT_CONDITIONS = DeferredRegister.create(Registries.LOOT_CONDITION_TYPE, MOD_ID);
	private static final DeferredRegister<LootItemFunctionType<?>> LOOT_FUNCTIONS = DeferredRegister.create(Registries.LOOT_FUNCTION_TYPE, MOD_ID);
	/**
	 * Global loot modifier JSON picks its codec by the id registered here, so add_enabled_books
	 * below is referenced as biblio:add_enabled_books.
	 */
	private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS = DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MOD_ID);

	/**
	 * The holders below stay unbound until their register has been attached to the mod bus and
	 * registration has run, so nothing may read them during class loading.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<BiblioMenu>> CHEST_MENU = MENUS.register("chest_loot",
			() -> new MenuType<>(BiblioMenu::new, FeatureFlags.DEFAULT_FLAGS));
	public static final DeferredHolder<LootItemConditionType, LootItemConditionType> CHEST_ENABLED = LOOT_CONDITIONS.register("catalog_enabled",
			() -> new LootItemConditionType(ChestEnabledCondition.CODEC));
	public static final DeferredHolder<LootItemConditionType, LootItemConditionType> COMMAND_VARIANT = LOOT_CONDITIONS.register("command_variant",
			() -> new LootItemConditionType(CommandVariantCondition.CODEC));
	public static final DeferredHolder<LootItemFunctionType<?>, LootItemFunctionType<RandomSignatureFunction>> RANDOM_SIGNATURE = LOOT_FUNCTIONS.register("random_signature",
			() -> new LootItemFunctionType<>(RandomSignatureFunction.CODEC));
	public static final DeferredHolder<LootItemFunctionType<?>, LootItemFunctionType<LoadBookPagesFunction>> LOAD_BOOK_PAGES = LOOT_FUNCTIONS.register("load_book_pages",
			() -> new LootItemFunctionType<>(LoadBookPagesFunction.CODEC));
	public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AddEnabledBooksModifier>> ADD_ENABLED_BOOKS = LOOT_MODIFIERS.register("add_enabled_books",
			() -> AddEnabledBooksModifier.CODEC);

	/**
	 * Each register must be attached here, during construction, or its entries never reach the
	 * game registries.
	 */
	public Biblio(IEventBus modBus) {
		MENUS.register(modBus);
		LOOT_CONDITIONS.register(modBus);
		LOOT_FUNCTIONS.register(modBus);
		LOOT_MODIFIERS.register(modBus);
		NeoForge.EVENT_BUS.addListener(Biblio::registerCommands);
		// The dist check keeps client-only classes from being loaded on a dedicated server.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			ClientEvents.register(modBus);
		}
	}

	/**
	 * Both classes register a literal named biblio, which Brigadier merges into one node; because
	 * this one runs second, its executes on the shared collection node replaces the one set by
	 * BiblioCommands, so a bare /biblio collection runs the first-edition collection function.
	 */
	private static void registerCommands(RegisterCommandsEvent event) {
		BiblioCommands.register(event.getDispatcher());
		BiblioCollectionCommand.register(event.getDispatcher());
	}
}
