// Stand-in for Mojang's Brigadier SuggestionsBuilder: gathers suggestions for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String remaining) { this.remaining = remaining; }

    /** The part of the word typed so far. */
    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(String text) {
        // Brigadier drops a text equal to what is typed; this adds it.
        result.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(List.copyOf(result)); }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
