// Stand-in for Minecraft 1.21.10's Holder: a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    record Reference<T>(T value) implements Holder<T> {}
}
