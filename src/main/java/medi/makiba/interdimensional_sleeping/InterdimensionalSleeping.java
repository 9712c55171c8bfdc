/*
 * Registers the mod under its id and, when the mod is constructed, attaches the server-side config
 * holding the sleepable-dimensions list to its container.
 */
package medi.makiba.interdimensional_sleeping;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(InterdimensionalSleeping.MODID)
public class InterdimensionalSleeping {

    public static final String MODID = "interdimensional_sleeping";

    public static final Logger LOGGER = LogUtils.getLogger();

    public InterdimensionalSleeping(ModContainer modContainer) {
        // Register the config
        modContainer.registerConfig(ModConfig.Type.SERVER, IsleepConfig.SERVER_SPEC);
    }
}
