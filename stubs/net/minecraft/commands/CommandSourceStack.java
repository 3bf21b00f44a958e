// Stand-in for Minecraft 1.21.10's CommandSourceStack: who runs a command, and where.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;

    public CommandSourceStack(Entity entity) { this.entity = entity; }

    public Vec3 getPosition() { return entity.position(); }

    /** Shows the feedback in the chat. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { Main.chat(message.get()); }
}
