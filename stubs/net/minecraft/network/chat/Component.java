// Stand-in for Minecraft 1.21.10's Component: chat text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text); }

    String getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** The whole text, this part's and then its siblings'. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }
}
