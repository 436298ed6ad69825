// Example host: does the game's part for the mod in one process, a stand-in server with one operator player
// and its client. Typed lines: "/..." is chat input, "tab <text>" lists completions, "click X Y [right]" and
// "close" act on the open screen, which is drawn to run/screen-<line>.png after each line.

import com.mojang.brigadier.suggestion.Suggestion;

import io.github.welvolix.biblio.Biblio;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
	public static void main(String[] args) throws Exception {
		// Headless mode lets AWT images be made and written as PNG files without a display.
		System.setProperty("java.awt.headless", "true");
		FMLEnvironment.dist = Dist.CLIENT;
		IEventBus modBus = new IEventBus();
		// Biblio is given the bus before any event is posted, so its handlers see both events.
		// RegisterEvent comes first because the screen event registers a screen for
		// Biblio.CHEST_MENU's type, which BiblioStartTest reads only after RegisterEvent.
		new Biblio(modBus);
		modBus.post(new RegisterEvent());
		modBus.post(new RegisterMenuScreensEvent());
		Files.createDirectories(Path.of("run"));
		MinecraftServer server = new MinecraftServer(Path.of("run", "world"));
		// Permission level 4 is the operator level the tests use, so gamemaster-only subcommands
		// answer.
		ServerPlayer player = new ServerPlayer(server, "Dev", 4);
		Minecraft client = new Minecraft(player, 400, 260);
		System.out.println("Biblio started; type /biblio ..., tab <text>, click X Y [right], close");

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		// Kept between lines so each redraw puts the mouse at the last click.
		int mouseX = 0;
		int mouseY = 0;
		int lineNumber = 0;
		for (String line; (line = input.readLine()) != null; ) {
			line = line.stripLeading();
			lineNumber++;
			System.out.println("> " + line);
			// After stripLeading, a blank line splits into one empty word, so no word test matches
			// and the last branch skips it through isEmpty.
			String[] words = line.split("\\s+");
			if (line.startsWith("/")) {
				server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
			} else if (words[0].equals("tab")) {
				// "tab /biblio give dr" becomes "biblio give dr": the word "tab", the leading
				// spaces and then one slash are dropped, because the dispatcher parses without the
				// slash.
				String text = line.substring(3).stripLeading().replaceFirst("^/", "");
				for (Suggestion suggestion : server.getCommands().getDispatcher()
						.getCompletionSuggestions(text, player.createCommandSourceStack()).join().list()) {
					// apply() gives the whole completed text, and the slash is added back for
					// display.
					System.out.println("  /" + suggestion.apply(text) + (suggestion.tooltip() == null ? "" : "  (" + suggestion.tooltip().getString() + ")"));
				}
			} else if (client.screen == null && (words[0].equals("click") || words[0].equals("close"))) {
				System.out.println("No screen is open");
			} else if (words[0].equals("click") && words.length >= 3) {
				mouseX = Integer.parseInt(words[1]);
				mouseY = Integer.parseInt(words[2]);
				// Button 1 is the right button and 0 the left.
				client.screen.mouseClicked(mouseX, mouseY, words.length > 3 && words[3].equals("right") ? 1 : 0);
			} else if (words[0].equals("close")) {
				client.screen.onClose();
				System.out.println("Screen closed");
			} else if (!line.isEmpty()) {
				System.out.println("Unknown input; type /biblio ..., tab <text>, click X Y [right], close");
			}
			// Every input line, even one that did nothing, redraws an open screen to its own
			// numbered file.
			if (client.screen != null) {
				GuiGraphics graphics = new GuiGraphics(client.screen.width, client.screen.height);
				client.screen.render(graphics, mouseX, mouseY, 0);
				File file = new File("run", "screen-" + lineNumber + ".png");
				ImageIO.write(graphics.image(), "png", file);
				System.out.println("Screen drawn to " + file);
			}
		}
		server.stopServer();
	}
}
