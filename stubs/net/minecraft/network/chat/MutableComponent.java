// Stand-in for the game's MutableComponent: literal or translated text with a style and siblings.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
	private final String text;
	private final boolean translatable;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, boolean translatable) {
		this.text = text;
		this.translatable = translatable;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting format) {
		style = style.applyFormat(format);
		return this;
	}

	public MutableComponent withColor(int color) {
		style = new Style(color, style.bold(), style.italic());
		return this;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	@Override
	public String getString() {
		StringBuilder result = new StringBuilder(translatable ? translate(text) : text);
		siblings.forEach(sibling -> result.append(sibling.getString()));
		return result.toString();
	}

	private static String translate(String key) {
		String[] parts = key.split("\\.");
		String namespace = parts.length > 1 ? parts[1] : "minecraft";
		// Reads only en_us.json of the namespace named by the key's second part, where the game
		// uses the chosen language across all namespaces.
		return LANGUAGES.computeIfAbsent(namespace, MutableComponent::load).getOrDefault(key, key);
	}

	private static Map<String, String> load(String namespace) {
		try (InputStream stream = MutableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
			return stream == null ? Map.of() : new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8),
					new TypeToken<Map<String, String>>() { }.getType());
		} catch (java.io.IOException failure) {
			throw new IllegalStateException(failure);
		}
	}
}
