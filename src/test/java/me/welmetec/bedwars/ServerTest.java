package me.welmetec.bedwars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;

import standin.Console;

/**
 * Starts the stand-in server with the plug-in (its classes and plugin.yml are on the test
 * classpath) in the working directory, which each test class gets fresh, and runs console lines.
 */
public abstract class ServerTest {

    protected static Console server;
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Empties the server folder, lets the caller put files in it, then starts the server. */
    protected static String boot(String... files) throws IOException {
        Path root = new File(".").getAbsoluteFile().toPath().normalize();
        try (Stream<Path> walk = Files.walk(root)) {
            walk.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(root)).forEach(p -> p.toFile().delete());
        }
        // pairs of (relative path, content)
        for (int i = 0; i + 1 < files.length; i += 2) {
            Path f = root.resolve(files[i]);
            Files.createDirectories(f.getParent());
            Files.writeString(f, files[i + 1]);
        }
        int mark = out.size();
        server = Console.start(root.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        return since(mark);
    }

    /** Runs console lines; returns what was printed meanwhile. */
    protected static String run(String... lines) {
        int mark = out.size();
        for (String line : lines) {
            server.run(line);
        }
        return since(mark);
    }

    private static String since(int mark) {
        byte[] all = out.toByteArray();
        return new String(Arrays.copyOfRange(all, mark, all.length), StandardCharsets.UTF_8);
    }

    @AfterAll
    static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }
}
