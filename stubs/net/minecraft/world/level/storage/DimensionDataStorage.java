// Stand-in for the game's DimensionDataStorage: saved data kept in memory and in the world's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new HashMap<>();
	private final Path dataFolder;
	private final HolderLookup.Provider registries;

	public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
		this.dataFolder = dataFolder;
		this.registries = registries;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		return (T) cache.computeIfAbsent(name, key -> {
			Path file = dataFolder.resolve(name + ".dat");
			if (!Files.exists(file)) {
				return factory.constructor().get();
			}
			// Reads a Java-serialized tag and throws on failure; the game's reads compressed NBT
			// and logs failures.
			try (var input = new ObjectInputStream(Files.newInputStream(file))) {
				return factory.deserializer().apply((CompoundTag) input.readObject(), registries);
			} catch (IOException | ClassNotFoundException failure) {
				throw new IllegalStateException("Cannot read saved data " + file, failure);
			}
		});
	}

	public void save() {
		cache.forEach((name, data) -> {
			if (data.isDirty()) {
				try {
					Files.createDirectories(dataFolder);
					// Java serialization here, unlike the game's compressed NBT files.
					try (var output = new ObjectOutputStream(Files.newOutputStream(dataFolder.resolve(name + ".dat")))) {
						output.writeObject(data.save(new CompoundTag(), registries));
					}
				} catch (IOException failure) {
					throw new UncheckedIOException(failure);
				}
				data.setDirty(false);
			}
		});
	}
}
