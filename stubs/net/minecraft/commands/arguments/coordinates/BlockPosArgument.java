// Stand-in for Minecraft 1.21.10's BlockPosArgument: a block position of three words.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            String word = reader.readUnquotedString();
            // Only ~ counts as relative, so a ^ local coordinate, which Minecraft accepts, fails
            // to parse here.
            relative[i] = word.startsWith("~");
            String number = relative[i] ? word.substring(1) : word;
            try {
                // Absolute values such as 1.5 are accepted here, while Minecraft requires whole
                // numbers for absolute block coordinates.
                values[i] = number.isEmpty() && relative[i] ? 0 : Double.parseDouble(number);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected a coordinate, found '" + word + "'");
            }
        }
        return new Coordinates(values, relative);
    }
}
