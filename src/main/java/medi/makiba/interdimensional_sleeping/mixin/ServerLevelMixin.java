/*
 * Makes the overworld's sleep vote count players from the dimensions listed in config. When the
 * overworld rebuilds its sleeping-player list, the HEAD hook replaces that rebuild with one over
 * overworld players plus the players of each configured level. When a configured level rebuilds
 * its own list, the TAIL hook makes the overworld rebuild as well. In the overworld tick, the
 * night-skip check receives the same merged list, and the wake-up call also wakes sleepers in the
 * configured levels.
 */
package medi.makiba.interdimensional_sleeping.mixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import medi.makiba.interdimensional_sleeping.IsleepConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.SleepStatus;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public class ServerLevelMixin  {
    
    /**
     * Shadowed ServerLevel members: players is this level's own player list and sleepStatus its
     * sleep counter. The empty method bodies stand for the real ServerLevel methods they shadow.
     */
    @Shadow @Final private List<ServerPlayer> players;
    @Shadow @Final private SleepStatus sleepStatus;
    @Shadow private void announceSleepStatus() {}
    @Shadow private void wakeUpAllPlayers() {}
    
    @Inject(
        at = @At("HEAD"),
        method = "updateSleepingPlayerList",
        cancellable = true
    )
    private void intersleep$mergeConfigSleepersIntoOverworld(CallbackInfo ci) {
        // The double cast is needed because the mixin class is not a ServerLevel subtype at
        // compile time.
        var level = (ServerLevel)(Object)this;
        // Skip if not overworld
        if (level.dimension() != Level.OVERWORLD) return;
   
        var dimList = IsleepConfig.SLEEPABLE_DIMENSIONS.get();
        // With nothing configured the method returns without cancelling, so the vanilla rebuild
        // runs unchanged.
        if (dimList == null || dimList.isEmpty()) return;
   
        // Parse dimension keys from config
        Set<ResourceKey<Level>> targetDims = dimList.stream()
            .map(s -> {
                try {
                    // Splits on the first colon only, so "mythica:mythica" gives namespace mythica
                    // and path mythica. Entries without a colon are dropped, and strings that
                    // ResourceLocation rejects throw and are dropped in the catch.
                    String[] parts = s.split(":", 2);
                    if (parts.length != 2) return null;
                    return ResourceKey.create(
                        Registries.DIMENSION,
                        ResourceLocation.fromNamespaceAndPath(parts[0], parts[1])
                    );
                } catch (Exception e) {
                    return null;
                }
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
   
        // Gather players from all configured dimensions
        List<ServerPlayer> sleepPlayers = new ArrayList<>(players);
   
        // The set has already merged duplicate entries. An overworld entry is skipped so overworld
        // players are not added twice, and a key with no loaded level returns null and is skipped.
        for (ResourceKey<Level> dim : targetDims) {
            if (dim == Level.OVERWORLD) continue;
            ServerLevel otherLevel = level.getServer().getLevel(dim);
            if (otherLevel != null) {
                sleepPlayers.addAll(otherLevel.players());
            }
        }
   
        // Update sleeping status for the merged list
        if (!sleepPlayers.isEmpty() && sleepStatus.update(sleepPlayers)) {
            // The status is announced only when update returns true. With no players at all, the
            // counter is left untouched.
            announceSleepStatus();
        }

		// Cancelling stops the vanilla body, so the merged update above is the one that stands.
		ci.cancel();
    }
 
    /**
    * When a configured non-overworld dimension rebuilds its list, make the overworld recompute its merged sleep status.
    */
    @Inject(
        at = @At("TAIL"),
        method = "updateSleepingPlayerList"
    )
    private void intersleep$refreshOverworldSleepStatus(CallbackInfo ci) {
        var level = (ServerLevel)(Object)this;

        var dimList = IsleepConfig.SLEEPABLE_DIMENSIONS.get();
        if (dimList == null || dimList.isEmpty()) return;
    
        // Only process if config contains the level we're in
        String currDim = level.dimension().location().toString();
        // Matching uses the raw config string, so "minecraft:the_nether" matches the Nether's id
        // text. The overworld is excluded, so its own rebuild does not trigger itself again.
        if (!dimList.contains(currDim) || level.dimension() == Level.OVERWORLD) return;
    
        ServerLevel overworld = level.getServer().overworld();
        if (overworld != null) {
            // This sends the overworld through its HEAD hook, which recounts the merged list with
            // this level's new state.
            overworld.updateSleepingPlayerList();
        }
    }
   
    /**
     * Redirect areEnoughDeepSleeping() to include config dimension players
     */
    @Redirect(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/players/SleepStatus;areEnoughDeepSleeping(ILjava/util/List;)Z"
        )
    )
    private boolean intersleep$useConfigSleepersForNightSkip(SleepStatus sleepStatus, int percentage, List<ServerPlayer> players) {
        ServerLevel level = (ServerLevel)(Object)this;
        // Other levels keep the vanilla argument. Only the overworld swaps in the merged list, so
        // its percentage check counts sleepers in the configured dimensions too.
        if (level.dimension() != Level.OVERWORLD) {
           return sleepStatus.areEnoughDeepSleeping(percentage, players);
        }

        return sleepStatus.areEnoughDeepSleeping(percentage, intersleep$getConfigSleepPlayers(level));
    }
   
    @Redirect(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerLevel;wakeUpAllPlayers()V"
        )
    )
    private void intersleep$wakeUpPlayersInAllConfigDimensions(ServerLevel level) {
        // The original wake-up runs first, in every dimension.
        wakeUpAllPlayers();
        if (level.dimension() != Level.OVERWORLD) return;

        var dimList = IsleepConfig.SLEEPABLE_DIMENSIONS.get();
        if (dimList == null || dimList.isEmpty()) return;
    
        Set<ResourceKey<Level>> targetDims = dimList.stream()
            .map(s -> {
                try {
                    String[] parts = s.split(":", 2);
                    if (parts.length != 2) return null;
                    return ResourceKey.create(
                        Registries.DIMENSION,
                        ResourceLocation.fromNamespaceAndPath(parts[0], parts[1])
                    );
                } catch (Exception e) {
                    return null;
                }
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
    
        for (ResourceKey<Level> dim : targetDims) {
            if (dim == Level.OVERWORLD) continue;
            ServerLevel otherLevel = level.getServer().getLevel(dim);
            // Each sleeper in a configured level is stopped, and then that level rebuilds its
            // list. That rebuild reaches the TAIL hook, which sends the overworld through its
            // merged rebuild again.
            if (otherLevel != null && otherLevel != level) {
                otherLevel.players().stream()
                    .filter(LivingEntity::isSleeping)
                    .forEach(player -> player.stopSleepInBed(false, false));
                    otherLevel.updateSleepingPlayerList();
            }        
        }
    }
 
   /**
    * Returns merged player list from overworld + configured dimensions
    */
    private List<ServerPlayer> intersleep$getConfigSleepPlayers(ServerLevel level) {
        // Starts from a copy so that adding other levels' players never alters the shadowed
        // overworld list. An empty config returns just that copy.
        List<ServerPlayer> sleepPlayers = new ArrayList<>(players);
   
        var dimList = IsleepConfig.SLEEPABLE_DIMENSIONS.get();
        if (dimList == null || dimList.isEmpty()) return sleepPlayers;
   
        Set<ResourceKey<Level>> targetDims = dimList.stream()
            .map(s -> {
                try {
                    String[] parts = s.split(":", 2);
                    if (parts.length != 2) return null;
                    return ResourceKey.create(
                        Registries.DIMENSION,
                        ResourceLocation.fromNamespaceAndPath(parts[0], parts[1])
                    );
                } catch (Exception e) {
                    return null;
                }
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
   
        for (ResourceKey<Level> dim : targetDims) {
            if (dim == Level.OVERWORLD) continue;
            ServerLevel otherLevel = level.getServer().getLevel(dim);
            if (otherLevel != null && otherLevel != level) {
                sleepPlayers.addAll(otherLevel.players());
            }
        }
   
        return sleepPlayers;
    }       
}
