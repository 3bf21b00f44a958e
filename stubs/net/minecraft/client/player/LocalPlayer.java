// Stand-in for Minecraft 1.21.10's LocalPlayer: the client's player, moved by the held keys.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private static final double WALK_STEP = 0.2;
    private static final int WORLD_BOTTOM = -64;

    public LocalPlayer(Level level, UUID uuid, Inventory inventory, double x, double y, double z) {
        super(level, uuid, inventory, x, y, z);
    }

    public boolean onGround() { return solid(blockPosition().below()); }

    public void closeContainer() {
        containerMenu = null;
        Minecraft.getInstance().screen = null;
    }

    /**
     * One tick: jump steps up one block from the ground (and holds the player there while held),
     * forward walks 0.2 blocks along the yaw unless feet or head would enter a solid block, and
     * with no floor and no jump the player falls a block.
     */
    public void tick() {
        // Moves are whole-block steps and falls with no velocity, unlike Minecraft, which applies
        // gravity and momentum each tick.
        Options keys = Minecraft.getInstance().options;
        Vec3 p = position();
        if (keys.keyJump.isDown() && onGround() && !solid(blockPosition().above().above())) p = p.add(0, 1, 0);
        if (keys.keyUp.isDown()) {
            double rad = Math.toRadians(getYRot());
            Vec3 next = p.add(-Math.sin(rad) * WALK_STEP, 0, Math.cos(rad) * WALK_STEP);
            BlockPos feet = BlockPos.containing(next.x, next.y, next.z);
            if (!solid(feet) && !solid(feet.above())) p = next;
        }
        setPos(p.x, p.y, p.z);
        if (!keys.keyJump.isDown() && !onGround() && p.y > WORLD_BOTTOM) setPos(p.x, Math.floor(p.y) - 1, p.z);
        tickAttackStrength();
    }

    private boolean solid(BlockPos pos) {
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
