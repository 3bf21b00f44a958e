// Stand-in for Minecraft 1.21.10's MutableComponent: a literal text that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    /**
     * Returns the raw text, where Minecraft's getContents returns a ComponentContents object.
     */
    @Override public String getContents() { return text; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
}
