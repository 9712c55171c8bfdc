// Stand-in for the game's ServerLevel.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.SleepStatus;
import net.minecraft.world.level.Level;

public class ServerLevel implements Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final SleepStatus sleepStatus = new SleepStatus();
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer getServer() { return server; }
    public ResourceKey<Level> dimension() { return dimension; }
    public List<ServerPlayer> players() { return players; }

    public void updateSleepingPlayerList() {
        if (!players.isEmpty() && sleepStatus.update(players)) announceSleepStatus();
    }

    private void announceSleepStatus() {
        System.out.println(dimension.location() + ": " + sleepStatus.amountSleeping() + "/" + sleepStatus.sleepersNeeded(100) + " players sleeping");
    }

    /**
     * Unlike the game's tick, a skipped night here only prints a line and wakes the sleepers; it
     * sets no day time and clears no weather.
     */
    public void tick() {
        if (sleepStatus.areEnoughDeepSleeping(100, players)) { // the game rule's default percentage
            System.out.println(dimension.location() + " skipped the night");
            wakeUpAllPlayers();
        }
    }

    private void wakeUpAllPlayers() {
        players.stream().filter(ServerPlayer::isSleeping).forEach(player -> player.stopSleepInBed(false, false));
    }
}
