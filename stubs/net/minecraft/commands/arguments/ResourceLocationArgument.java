// Stand-in for Minecraft 1.21.10's ResourceLocationArgument: an id argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument id() { return new ResourceLocationArgument(); }

    public static ResourceLocation getId(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        // Reads one unquoted word, while Minecraft reads the id with ResourceLocation.read, which
        // stops at the first character an id cannot hold.
        String word = reader.readUnquotedString();
        try {
            return ResourceLocation.parse(word);
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Invalid ID: " + word);
        }
    }
}
