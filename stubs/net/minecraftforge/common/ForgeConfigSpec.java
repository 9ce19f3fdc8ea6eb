// Stand-in for Forge's config (the host): named values under sections, each with its default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    public List<ConfigValue<?>> getValues() { return values; }

    @Override
    public void acceptConfig(CommentedConfig config) {
        // Values are clamped or defaulted only in memory here, while Forge corrects the config
        // itself and saves it back to its file.
        for (ConfigValue<?> value : values) value.load(config.get(value.path));
    }

    @Override
    public void save(CommentedConfig config) {
        values.forEach(value -> config.set(value.path, value.get()));
        comments.forEach(config::setComment);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            takeComment(List.copyOf(path));
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private List<String> takeComment(List<String> at) {
            if (comment != null) comments.put(at, comment);
            comment = null;
            return at;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> at = new ArrayList<>(path);
            at.add(name);
            return takeComment(List.copyOf(at));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(name), defaultValue, min, max));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), defaultValue, min, max));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), defaultValue));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), comments);
        }
    }

    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /** The value read, brought into its range, or the default when it is missing or of another type. */
        abstract T correct(Object raw);

        void load(Object raw) { value = correct(raw); }

        /**
         * Before any load this gives the default, while Forge throws when a value is read before
         * its config is loaded.
         */
        public T get() { return value != null ? value : defaultValue; }

        /**
         * Only this field changes until save is called, while Forge's set writes straight into the
         * loaded config.
         */
        public void set(T value) { this.value = value; }

        public T getDefault() { return defaultValue; }

        public List<String> getPath() { return path; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            return raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : getDefault();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            return raw instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : getDefault();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) { super(path, defaultValue); }

        @Override
        Boolean correct(Object raw) { return raw instanceof Boolean b ? b : getDefault(); }
    }
}
