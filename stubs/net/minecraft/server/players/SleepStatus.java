// Stand-in for the game's SleepStatus; a sleeper counts as having slept long enough.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class SleepStatus {
    private int activePlayers;
    private int sleepingPlayers;

    public boolean update(List<ServerPlayer> players) {
        int oldActive = activePlayers, oldSleeping = sleepingPlayers;
        // Every player counts as active here; the game leaves spectators out.
        activePlayers = players.size();
        sleepingPlayers = (int) players.stream().filter(ServerPlayer::isSleeping).count();
        return (oldSleeping > 0 || sleepingPlayers > 0) && (oldActive != activePlayers || oldSleeping != sleepingPlayers);
    }

    public boolean areEnoughDeepSleeping(int percentage, List<ServerPlayer> players) {
        return players.stream().filter(ServerPlayer::isSleeping).count() >= sleepersNeeded(percentage);
    }

    public int sleepersNeeded(int percentage) { return Math.max(1, (int) Math.ceil(activePlayers * percentage / 100.0)); }

    public int amountSleeping() { return sleepingPlayers; }
}
