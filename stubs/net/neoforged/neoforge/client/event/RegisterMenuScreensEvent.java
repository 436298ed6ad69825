// Stand-in for NeoForge's RegisterMenuScreensEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class RegisterMenuScreensEvent {
	public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<M> type, MenuScreens.ScreenConstructor<M, U> factory) {
		MenuScreens.register(type, factory);
	}
}
