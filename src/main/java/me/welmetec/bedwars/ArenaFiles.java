package me.welmetec.bedwars;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;

/**
 * File copies for world folders and bundled resources. Failures are logged, never thrown.
 */
public final class ArenaFiles {

	private static final PrefixedLogger LOGGER = BedWars.LOGGER.subLogger("ArenaFiles");

	public static void copy(File source, File target) { copyDirectory(source, target); }

	/**
	 * Copies a folder with everything in it, or a single file; existing files are overwritten.
	 */
	public static void copyDirectory(File source, File target) {
		try {
			if (source.isDirectory()) {
				target.mkdirs();
				File[] files = source.listFiles();
				if (files != null)
					for (File file : files)
						copyDirectory(file, new File(target, file.getName()));
			} else {
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Falha ao copiar " + source + " para " + target + ": ", e);
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it; a missing file is left alone.
	 */
	public static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File child : files)
				delete(child);
		file.delete();
	}

	/**
	 * Writes the stream to the file and closes it.
	 */
	public static void copyToFile(InputStream stream, File file) {
		try (InputStream in = stream) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Falha ao criar " + file + ": ", e);
		}
	}
}
