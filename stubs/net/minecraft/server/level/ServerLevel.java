// Stand-in for the game's ServerLevel: the overworld with its saved data.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {
	private final MinecraftServer server;
	/**
	 * An empty lookup provider; the game's exposes every loaded registry.
	 */
	private final HolderLookup.Provider registries = new HolderLookup.Provider() { };
	private final DimensionDataStorage dataStorage;

	public ServerLevel(MinecraftServer server, Path dataFolder) {
		this.server = server;
		this.dataStorage = new DimensionDataStorage(dataFolder, registries);
	}

	public MinecraftServer getServer() {
		return server;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public HolderLookup.Provider registryAccess() {
		return registries;
	}
}
