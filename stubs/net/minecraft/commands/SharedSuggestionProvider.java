// Stand-in for Minecraft 1.21.10's SharedSuggestionProvider: suggests ids that match the typed word.
package net.minecraft.commands;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    /** An id matches when it, or for minecraft: ids its path, starts with the typed word. */
    static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        for (ResourceLocation id : ids) {
            if (id.toString().startsWith(typed)
                    || (id.getNamespace().equals("minecraft") && id.getPath().startsWith(typed)))
                builder.suggest(id.toString());
        }
        return builder.buildFuture();
    }
}
