// Stand-in for Minecraft 1.21.10's Style: a text's click action and underline.
package net.minecraft.network.chat;

public record Style(ClickEvent clickEvent, Boolean underlined) {
    public static final Style EMPTY = new Style(null, null);

    public ClickEvent getClickEvent() { return clickEvent; }
    public Style withClickEvent(ClickEvent event) { return new Style(event, underlined); }
    public Style withUnderlined(Boolean value) { return new Style(clickEvent, value); }
}
