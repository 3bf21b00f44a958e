// Stand-in for Minecraft 1.21.10's ClickEvent: what clicking a text does.
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
    record OpenUrl(URI uri) implements ClickEvent {}

    record SuggestCommand(String command) implements ClickEvent {}
}
