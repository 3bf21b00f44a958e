// Stand-in for Minecraft 1.21.10's ArmorStand: an entity that is not a mob.
package net.minecraft.world.entity.decoration;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ArmorStand extends Entity {
    public ArmorStand(Level level, double x, double y, double z) { super(level, UUID.randomUUID(), x, y, z); }
}
