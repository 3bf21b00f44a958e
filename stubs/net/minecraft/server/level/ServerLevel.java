// Stand-in for Minecraft 1.21.10's ServerLevel: the integrated server's world.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {}
