// Stand-in for Minecraft 1.21.10's Mob: a mob that stands still (no AI here).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
    public Mob(Level level, double x, double y, double z) { super(level, UUID.randomUUID(), x, y, z); }
}
