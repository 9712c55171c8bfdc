/*
 * Runs the server's main in a temporary world with a chosen Sleepable Dimensions list and a fixed
 * console script. In the script alice joins the overworld, bob the nether and carol the end; then
 * bob, alice and carol sleep and one tick runs. Each test checks the printed sleep status, the
 * config file left behind, or both.
 */
package medi.makiba.interdimensional_sleeping;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTest {
    static final String NETHER = "\"minecraft:the_nether\"";

    @TempDir
    Path world;

    Path config() { return world.resolve("serverconfig/interdimensional_sleeping-server.toml"); }

    String startAndSleep(String list) throws Exception {
        Files.createDirectories(config().getParent());
        // With null no file is written, so loading has to create it from the default list.
        if (list != null) Files.writeString(config(), "\"Sleepable Dimensions\" = [" + list + "]");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        System.setIn(new ByteArrayInputStream(("join alice minecraft:overworld\njoin bob minecraft:the_nether\n"
                + "join carol minecraft:the_end\nsleep bob\nsleep alice\nsleep carol\ntick").getBytes()));
        // The first argument is the world folder, which becomes the overworld; the other two add
        // the nether and the end.
        MinecraftServer.main(new String[] {world.toString(), "minecraft:the_nether", "minecraft:the_end"});
        return printed.toString();
    }

    @Test
    void newWorldKeepsTheGamesOwnSleep() throws Exception {
        String printed = startAndSleep(null), written = Files.readString(config());
        assertTrue(printed.contains("overworld: 1/1") && printed.contains("the_nether skipped"), printed);
        assertTrue(written.matches("(?s)#Players in these.*= \\[]\n"), written);
        // 5 fails validation, so the default is written back and the file must match the one from
        // the first run.
        startAndSleep("5");
        assertEquals(written, Files.readString(config()));
    }

    @Test
    void netherSleepersCountInTheOverworldAndWakeWithIt() throws Exception {
        String printed = startAndSleep(NETHER);
        assertTrue(printed.contains("overworld: 1/2") && printed.contains("overworld: 2/2") && printed.contains("overworld skipped")
                && printed.contains("the_nether: 0/1"), printed);
    }

    @Test
    void invalidEntriesAreIgnored() throws Exception {
        // Duplicates, malformed ids, the overworld and an unloaded dimension must change nothing,
        // so the output equals that of the nether alone.
        assertEquals(startAndSleep(NETHER), startAndSleep(NETHER + ", " + NETHER
                + ", \"minecraft\", \"minecraft:Nether!\", \"minecraft:overworld\", \"minecraft:unloaded\""));
    }
}
