package me.welmetec.bedwars;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Collects the messages entries in the order they are set and writes them as the whole file,
 * dotted keys nested: "arena.player.slot.leave" becomes arena: player: slot: leave:.
 */
public final class LanguageWriter {

	private final File file;
	private final Map<String, Object> root = new LinkedHashMap<>();

	public LanguageWriter(File file) {
		this.file = file;
	}

	@SuppressWarnings("unchecked")
	public final void set(String key, Object value) {
		String[] path = key.split("\\.");
		Map<String, Object> section = this.root;
		for (int i = 0; i < path.length - 1; i++) {
			Object child = section.get(path[i]);
			if (!(child instanceof Map))
				section.put(path[i], child = new LinkedHashMap<String, Object>());
			section = (Map<String, Object>) child;
		}
		section.put(path[path.length - 1], value);
	}

	/**
	 * Replaces the file, UTF-8 as ConfigFile reads it. A failure is logged.
	 */
	public final void write() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setAllowUnicode(true);
		options.setWidth(Integer.MAX_VALUE);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(this.file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(this.root, writer);
		} catch (IOException e) {
			Language.LOGGER.log(Level.SEVERE, "Unexpected error writing " + this.file.getName() + ": ", e);
		}
	}
}
