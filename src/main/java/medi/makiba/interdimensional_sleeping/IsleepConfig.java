/*
 * Builds a server config spec with one list of dimension ids whose players join the overworld
 * sleep check. The static block defines every value before calling build, so the spec is created
 * once and contains that value.
 */
package medi.makiba.interdimensional_sleeping;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class IsleepConfig {
    static final ModConfigSpec SERVER_SPEC;

    private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SLEEPABLE_DIMENSIONS;

    static {
        SLEEPABLE_DIMENSIONS = SERVER_BUILDER
                .comment("Players in these dimensions are included in the overworld sleep check.\nSleeping players in these dimensions count toward skipping the night.\nExample: [\"mythica:mythica\", \"modid:dimension_name\"]")
                .translation("config.interdimensional_sleeping.sleepable_dimensions")
                .worldRestart()
                .defineListAllowEmpty("Sleepable Dimensions", List.of(), () -> "", o -> o instanceof String);

        SERVER_SPEC = SERVER_BUILDER.build();
    }
}
