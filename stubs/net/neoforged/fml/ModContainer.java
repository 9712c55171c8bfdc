// Stand-in for NeoForge's ModContainer.
package net.neoforged.fml;

import java.util.*;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public final List<ModConfigSpec> serverConfigs = new ArrayList<>();

    /**
     * The type is ignored: every spec is kept as a server config.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { serverConfigs.add(spec); }
}
