// Stand-in for the game's Registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraft.world.level.Level;

public class Registries {
    /**
     * Null parent registry and no interning, unlike the game's root-registry key.
     */
    public static final ResourceKey<Registry<Level>> DIMENSION =
            new ResourceKey<>(null, ResourceLocation.fromNamespaceAndPath("minecraft", "dimension"));
}
