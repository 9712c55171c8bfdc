// Stand-in for NeoForge's ModConfigSpec, keeping the values in a TOML file.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.*;
import java.util.function.*;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ModConfigSpec {
    private final List<Consumer<CommentedFileConfig>> values = new ArrayList<>();

    public void load(Path file) {
        file.getParent().toFile().mkdirs();
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            config.load();
            values.forEach(value -> value.accept(config));
            config.save();
        }
    }

    public static class ConfigValue<T> {
        private T value;

        public T get() { return value; }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private String comment;

        public Builder comment(String comment) { this.comment = comment; return this; }

        // No screen shows the key, and the file is read once a start.
        public Builder translation(String key) { return this; }
        public Builder worldRestart() { return this; }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> value = new ConfigValue<>();
            String comment = this.comment;
            spec.values.add(config -> {
                // Unlike NeoForge, which drops only the failing elements, one failing element here
                // brings back the whole default list.
                if (!(config.get(path) instanceof List<?> list && list.stream().allMatch(elementValidator))) config.set(path, defaultValue);
                config.setComment(path, comment);
                value.value = config.get(path);
            });
            return value;
        }

        public ModConfigSpec build() { return spec; }
    }
}
