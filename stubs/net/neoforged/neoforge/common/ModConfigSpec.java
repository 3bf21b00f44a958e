// Stand-in for NeoForge 21.10's ModConfigSpec: config entries that hold their defaults.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class Builder {
        public Builder comment(String comment) { return this; }

        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return new IntValue(defaultValue); }

        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> {
        private final T value;

        ConfigValue(T value) { this.value = value; }

        /**
         * Always the default here, while NeoForge returns the value loaded from the config file.
         */
        public T get() { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) { super(value); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int value) { super(value); }
    }
}
