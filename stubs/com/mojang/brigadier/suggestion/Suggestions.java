// Stand-in for Mojang's Brigadier Suggestions: the texts offered for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
    public List<String> getList() { return list; }
}
