// Stand-in for the game's text Component.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.Message;

import java.util.List;

import net.minecraft.core.HolderLookup;

public interface Component extends Message {
	Style getStyle();

	List<Component> getSiblings();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, false);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(key, true);
	}

	static MutableComponent empty() {
		return literal("");
	}

	final class Serializer {
		public static MutableComponent fromJson(JsonElement json, HolderLookup.Provider registries) {
			if (json == null || json.isJsonNull()) {
				return null;
			}
			if (json.isJsonPrimitive()) {
				return literal(json.getAsString());
			}
			if (json.isJsonArray()) {
				MutableComponent first = null;
				for (JsonElement element : json.getAsJsonArray()) {
					MutableComponent next = fromJson(element, registries);
					first = first == null ? next : first.append(next);
				}
				return first;
			}
			JsonObject object = json.getAsJsonObject();
			// Only text and extra are read; translate, style and other keys are dropped, unlike
			// the game.
			MutableComponent component = literal(object.has("text") ? object.get("text").getAsString() : "");
			if (object.has("extra")) {
				object.getAsJsonArray("extra").forEach(element -> component.append(fromJson(element, registries)));
			}
			return component;
		}

		private Serializer() {
		}
	}
}
