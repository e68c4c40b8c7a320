/*
 * Gives the client and server tests a shared start: before each test it deletes what config/
 * holds, so one test's settings, balances and toggles cannot reach the next. It also has helpers
 * to write and read config files and to list the texts a frame drew.
 */
package lanlero;

import host.Game;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import net.minecraft.class_327;
import org.junit.jupiter.api.BeforeEach;

/** Each test starts with no config/ files left from another. */
abstract class GameTest {
    static final Path CONFIG = Path.of("config");
    static final String HEADER = "Gold   Silver   Copper";

    @BeforeEach
    void clearConfig() throws IOException {
        if (!Files.exists(CONFIG)) return;
        try (Stream<Path> files = Files.list(CONFIG)) {
            // Each entry is deleted directly, so a non-empty subfolder in config/ would make
            // Files.delete throw and fail the test.
            for (Path file : files.toList()) Files.delete(file);
        }
    }

    static void write(String file, String text) throws IOException {
        Files.createDirectories(CONFIG);
        Files.writeString(CONFIG.resolve(file), text);
    }

    static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        try (FileInputStream input = new FileInputStream(CONFIG.resolve(file).toFile())) {
            properties.load(input);
        }
        return properties;
    }

    /** Renders a frame and gives the texts it drew. */
    static List<String> texts(Game game) {
        game.client.render(0);
        return game.client.field_1772.drawn.stream().map(class_327.Drawn::text).toList();
    }
}
