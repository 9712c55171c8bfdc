// Stand-in for a NeoForge dedicated server: MinecraftServer WORLD DIMENSION..., then console commands.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.MixinAgent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public static void main(String[] args) throws Exception {
        for (String name : MixinAgent.MODS) {
            Class<?> mod = Class.forName(name);
            ModContainer container = new ModContainer();
            // Only a ModContainer-only constructor is tried, whereas NeoForge can also inject the
            // mod event bus and Dist.
            mod.getConstructor(ModContainer.class).newInstance(container);
            container.serverConfigs.forEach(spec -> spec.load(Path.of(args[0], "serverconfig", mod.getAnnotation(Mod.class).value() + "-server.toml")));
        }
        MinecraftServer server = new MinecraftServer();
        for (int i = 0; i < args.length; i++) {
            server.levels.computeIfAbsent(i == 0 ? Level.OVERWORLD : dimension(args[i]), key -> new ServerLevel(server, key));
        }
        Map<String, ServerPlayer> players = new HashMap<>();
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) {
            String line = console.nextLine(), words[] = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "join" -> {
                        ServerPlayer player = new ServerPlayer(words[1], server.getLevel(dimension(words[2])));
                        player.level.players().add(player);
                        player.level.updateSleepingPlayerList();
                        players.put(player.name, player);
                    }
                    case "sleep" -> players.get(words[1]).startSleepInBed();
                    // Levels advance only on this command, one tick each in insertion order, not
                    // on the game's twenty-per-second loop.
                    case "tick" -> server.levels.values().forEach(ServerLevel::tick);
                    case "list" -> server.levels.values().forEach(level -> System.out.println(level.dimension().location() + ": " + level.players()));
                    default -> throw new IllegalArgumentException();
                }
            } catch (RuntimeException e) {
                System.out.println("Unknown command: " + line);
            }
        }
    }

    private static ResourceKey<Level> dimension(String id) {
        // Unlike the game's parsing, an id without a colon gets no default minecraft namespace and
        // fails as an unknown command.
        String[] parts = id.split(":", 2);
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]));
    }
}
