// Stand-in for the game's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    public final String name;
    public final ServerLevel level;

    public ServerPlayer(String name, ServerLevel level) {
        this.name = name;
        this.level = level;
    }

    /**
     * Takes no bed position and never refuses, unlike the game's startSleepInBed(BlockPos).
     */
    public void startSleepInBed() {
        sleeping = true;
        level.updateSleepingPlayerList();
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        sleeping = false;
        if (updateLevelForSleepingPlayers) level.updateSleepingPlayerList();
    }

    public String toString() { return name + (sleeping ? " asleep" : " awake"); }
}
