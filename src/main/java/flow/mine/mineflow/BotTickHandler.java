/*
 * Runs a client-side bot once per client tick, in one of two modes. XP mode stands still and
 * attacks mobs in front of the player. Any other active mode runs a mining state machine: it
 * searches for target blocks, walks to one, mines it, and then returns to searching. When the
 * inventory fills and a chest is set, the bot walks to the chest along RouteMap waypoints,
 * quick-moves items into it, and walks back. All state is kept in instance fields across ticks,
 * including the phase, target, break counters, smoothed yaw, stuck and escape counters, and a vein
 * queue filled after each break. Movement works by pressing the game's key bindings and setting
 * the rotation directly, so any phase that stops must release the keys.
 */
package flow.mine.mineflow;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Máquina de estados do bot:
 *
 *   SEARCHING   — procura bloco-alvo
 *   MOVING      — anda em direção ao alvo
 *   BREAKING    — minerando o bloco (startDestroyBlock + continueDestroyBlock)
 *   GOING_TO_CHEST — vai até o baú
 *   DUMPING     — despeja itens
 *   RETURNING   — volta pra posição salva
 *
 * Modo XP: farm de XP, bate só quando o ataque está carregado.
 */
public final class BotTickHandler {

    /**
     * A held tool counts as worn out when its remaining uses are at or below this percent of its
     * maximum damage (see durabilityOk).
     */
    private static final int LOW_DURABILITY_PCT  = 5;
    /**
     * This is the most degrees lerpAngle turns per tick, so a 90° turn takes 5 ticks.
     */
    private static final float YAW_LERP_SPEED    = 20f;
    /**
     * This is the half-size of the cube findNearest scans, which is 17×17×17 = 4913 positions
     * around the feet block.
     */
    private static final int SCAN_RADIUS         = 8;
    /**
     * findNearest runs only on ticks where ticks % 5 == 0, so at ticks 5, 10, 15 and so on.
     */
    private static final int SCAN_INTERVAL       = 5;
    /**
     * This is the distance from the eyes to the block centre at which MOVING hands over to
     * BREAKING.
     */
    private static final double BREAK_DISTANCE   = 3.5;
    /**
     * handleStuck samples the position only every 20 ticks.
     */
    private static final int STUCK_INTERVAL      = 20;
    /**
     * Moving less than this many blocks between two samples counts as being stuck.
     */
    private static final double STUCK_THRESHOLD  = 0.4;
    /**
     * The wander heading is re-randomized every 80 ticks.
     */
    private static final int WANDER_CHANGE       = 80;
    /**
     * moveSmooth adds a uniform offset within ±2.5° to the heading it is asked for.
     */
    private static final float YAW_NOISE         = 2.5f;
    /**
     * After a started break, the bot keeps digging for this many BREAKING ticks once the block no
     * longer reads as a target.
     */
    private static final int BREAK_GRACE_TICKS   = 60;
    /**
     * A "done" result from continueDestroyBlock is ignored until this many BREAKING ticks have
     * passed.
     */
    private static final int MIN_BREAK_TICKS     = 30; // tempo mínimo de quebra
    /**
     * This is how many cells under the cell ahead are checked for a floor. A deeper drop makes
     * moveSmooth turn back.
     */
    private static final int FALL_DEPTH          = 2;
    /**
     * Once a jump is triggered, the jump key stays pressed for this many extra ticks.
     */
    private static final int JUMP_HOLD_TICKS     = 6;
    /**
     * This is the length of the random-direction escape run that handleStuck starts.
     */
    private static final int ESCAPE_TICKS        = 30;
    /**
     * The XP swing is sin(ticks × 0.07) × 18. That gives ±18° with a period of about 2π/0.07 ≈ 90
     * ticks.
     */
    private static final float SWING_AMP         = 18f;
    private static final float SWING_SPEED       = 0.07f;
    /**
     * getAttackStrengthScale must reach 0.88 (88% of the attack cooldown) before XP mode strikes.
     */
    private static final float ATTACK_THRESHOLD  = 0.88f;
    private static final double MOB_RANGE        = 3.0;

    /**
     * The phases drive tickMine only, and tickXp ignores them.
     */
    private enum Phase { SEARCHING, MOVING, BREAKING, GOING_TO_CHEST, DUMPING, RETURNING }

    /**
     * This holds the key state from the previous tick, so a toggle fires once per press and not on
     * every held tick.
     */
    private boolean keyWasDown  = false;
    /**
     * The phase persists across ticks and is changed by the phase handlers, handleStuck, the
     * escape countdown and reset.
     */
    private Phase             phase      = Phase.SEARCHING;
    /**
     * This is the block being walked to or mined. It is null while searching and re-checked every
     * tick against BotState's targets.
     */
    private BlockPos          target     = null;

    // Estado de quebra
    private boolean breakStarted   = false;
    /**
     * This is incremented on every BREAKING tick, including the first. It is reset to 0 for each
     * new target and in finishBreak.
     */
    private int     breakTicks     = 0;  // ticks consecutivos minerando

    // Wander
    private float wanderYaw  = 0f;

    /**
     * This one smoothed yaw is shared by moveSmooth, continueBreak, tickDumping and the escape
     * run, so turns carry on smoothly across phases.
     */
    private float currentYaw = 0f;
    /**
     * This counts only ticks that pass the screen and durability checks. It drives the scan,
     * wander, stuck and swing timing, and reset sets it back to 0.
     */
    private int   ticks      = 0;

    /**
     * This counts consecutive stuck samples. The first one makes the bot jump and the second
     * starts an escape.
     */
    private int   stuckCount = 0;
    /**
     * This is the position at the previous stuck sample, or null before the first sample.
     */
    private Vec3  lastPos    = null;

    /**
     * This is the number of remaining ticks for which moveSmooth keeps the jump key pressed.
     */
    private int   jumpHoldLeft   = 0;
    /**
     * While this is above 0, tickMine runs only the escape run and skips the phase handlers.
     */
    private int   escapeTicks    = 0;
    /**
     * This is the random heading chosen by handleStuck for the escape run.
     */
    private float escapeYaw      = 0f;

    /**
     * These hold the yaw captured on the first XP tick after activation, which the swing
     * oscillates around.
     */
    private float   xpBaseYaw    = 0f;
    private boolean xpYawLocked  = false;

    // Dump / retorno
    private int     dumpWaitTicks = 0;   // delay após abrir o baú antes de transferir
    /**
     * This is true once the right-click on the chest has been sent. Clearing it makes tickDumping
     * click again.
     */
    private boolean chestOpened   = false;
    /**
     * This is the mode saved when the chest trip starts and restored by dumpToChest after
     * unloading.
     */
    private BotMode modeBeforeDump = BotMode.MINE;
    /**
     * This is the RouteMap waypoint being walked to during the chest trip or the way back, or null
     * when none is taken.
     */
    private Vec3    currentWaypoint = null;

    // Veio minerando
    private final Deque<BlockPos> veinQueue = new ArrayDeque<>();
    /**
     * This is the block type recorded when a break starts. tickSearching accepts queued vein
     * positions only while they still hold this block.
     */
    private Block veinBlock = null;

    /**
     * Order matters here. The toggle key is read first so it works in any state. Then an open
     * screen stops movement, except while dumping, when the transfer itself needs the screen. Then
     * the durability check can stop the bot before the tick counter advances.
     */
    @SubscribeEvent
    public void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        Level level = mc.level;
        // Nothing runs outside a loaded world.
        if (player == null || level == null || mc.gameMode == null) return;

        boolean keyNow = MineFlowClient.KEY_TOGGLE.isDown();
        // The bot toggles on the rising edge only, when the key goes from up to down.
        if (keyNow && !keyWasDown) {
            if (BotState.isActive()) {
                BotState.setMode(BotMode.OFF);
                player.displayClientMessage(Component.literal("§c[MineFlow] Desativado."), false);
                reset(mc);
            } else {
                // BotState.toggle chooses the new mode, and the message shows whichever mode it
                // picked.
                BotState.toggle();
                player.displayClientMessage(Component.literal("§a[MineFlow] " + BotState.getMode().display() + " §aativado."), false);
                // Clearing the lock makes tickXp re-anchor the swing to the current facing on its
                // next tick.
                if (BotState.getMode() == BotMode.XP) xpYawLocked = false;
            }
            // Persiste estado ligado/desligado
            AutoMineConfig.save();
        }
        // This updates on every tick, even when inactive, so the next edge is detected correctly.
        keyWasDown = keyNow;

        if (!BotState.isActive()) return;
        // With a menu or container open, keys are released so the player does not keep walking.
        // DUMPING instead keeps calling dumpToChest every tick while the chest screen is up.
        if (mc.screen != null) {
            if (phase == Phase.DUMPING) dumpToChest(player, mc);
            else releaseAll(mc);
            return;
        }

        // A worn tool turns the bot off and resets it before any movement this tick.
        if (!durabilityOk(player, mc)) return;

        ticks++;

        // Registra waypoint de descoberta enquanto minera
        if (BotState.getMode() == BotMode.MINE
                && (phase == Phase.SEARCHING || phase == Phase.MOVING || phase == Phase.BREAKING)) {
            // This records the position on every tick spent in the three mining phases. The chest
            // trip later walks RouteMap's return and forward waypoints.
            RouteMap.addMiningWaypoint(player.position());
        }

        // Any active mode other than XP runs the mining state machine.
        switch (BotState.getMode()) {
            case XP   -> tickXp(mc, player, level);
            default   -> tickMine(mc, player, level);
        }
    }

    // ------------------------------------------------------------------ XP

    private void tickXp(Minecraft mc, LocalPlayer player, Level level) {
        // The base yaw is captured once per activation, so the swing stays centred on the
        // direction faced when XP started.
        if (!xpYawLocked) {
            xpBaseYaw   = player.getYRot();
            xpYawLocked = true;
        }

        // At ticks = 0 the swing is 0°. At ticks ≈ 22 (π/2 ÷ 0.07) it is about +18°. Setting both
        // the current and previous rotation stops the client from interpolating between frames.
        float swing = (float)(Math.sin(ticks * SWING_SPEED) * SWING_AMP);
        player.setYRot(xpBaseYaw + swing);
        player.yRotO     = xpBaseYaw + swing;
        // Pitch is fixed at -10°, a little above level.
        player.setXRot(-10f);
        player.xRotO     = -10f;

        // All movement keys are released so the player stays in place while farming.
        mc.options.keyUp.setDown(false);
        mc.options.keyDown.setDown(false);
        mc.options.keyLeft.setDown(false);
        mc.options.keyRight.setDown(false);
        mc.options.keyJump.setDown(false);

        // A strike happens only at 88% charge or more, and it hits the nearest mob in the box in
        // front. The attack key is also held whenever charged, even if no mob is found.
        if (player.getAttackStrengthScale(0f) >= ATTACK_THRESHOLD) {
            Entity mob = nearestMob(player, level);
            if (mob != null) mc.gameMode.attack(player, mob);
            mc.options.keyAttack.setDown(true);
        } else {
            mc.options.keyAttack.setDown(false);
        }
    }

    // ------------------------------------------------------------------ MINE

    private void tickMine(Minecraft mc, LocalPlayer player, Level level) {
        // ── Inventário cheio ──────────────────────────────────────────────────
        if (player.getInventory().getFreeSlot() == -1
                && phase != Phase.GOING_TO_CHEST
                && phase != Phase.DUMPING
                && phase != Phase.RETURNING) {

            // This is reached only when getFreeSlot reports no empty slot and the bot is not
            // already on the chest trip. The current position becomes the resume point and the
            // return route starts before the phase changes.
            if (BotState.hasChest()) {
                // dumpToChest restores this mode once the chest is unloaded.
                modeBeforeDump = BotState.getMode();
                // Salva posicao atual como ponto de retomada
                RouteMap.setResumePoint(player.position());
                RouteMap.startReturn();
                phase = Phase.GOING_TO_CHEST;
                // The dump state and waypoint are cleared so tickGoingToChest takes the first
                // return waypoint fresh.
                chestOpened = false;
                dumpWaitTicks = 0;
                currentWaypoint = null;
                releaseAll(mc);
            } else {
                // Without a chest, a full inventory turns the bot off and clears its state.
                BotState.setMode(BotMode.OFF);
                player.displayClientMessage(Component.literal("§c[MineFlow] Inventário cheio — desativado."), false);
                reset(mc);
            }
            // The full-inventory check takes over the whole tick.
            return;
        }

        // The escape manoeuvre overrides every phase, including the chest trip. When it ends,
        // phase is forced to SEARCHING, except on the way to the chest, which carries on.
        if (escapeTicks > 0) {
            // Each escape tick turns toward escapeYaw at up to 20° per tick and holds forward and
            // jump, for 30 ticks in total.
            escapeTicks--;
            currentYaw   = lerpAngle(currentYaw, escapeYaw, YAW_LERP_SPEED);
            player.setYRot(currentYaw);
            player.yRotO = currentYaw;
            mc.options.keyUp.setDown(true);
            mc.options.keyJump.setDown(true);
            mc.options.keyDown.setDown(false);
            mc.options.keyLeft.setDown(false);
            mc.options.keyRight.setDown(false);
            // On the last escape tick the phase is forced back to SEARCHING, except during the
            // chest trip.
            if (escapeTicks == 0 && phase != Phase.GOING_TO_CHEST) phase = Phase.SEARCHING;
            return;
        }

        // Only one phase handler runs per tick. A handler that changes phase takes effect on the
        // next tick.
        switch (phase) {
            case SEARCHING -> tickSearching(mc, player, level);
            case MOVING    -> tickMoving(mc, player, level);
            case BREAKING  -> tickBreaking(mc, player, level);
            case GOING_TO_CHEST -> tickGoingToChest(mc, player, level);
            case DUMPING   -> tickDumping(mc, player, level);
            case RETURNING -> tickReturning(mc, player, level);
            default        -> {}
        }
    }

    /**
     * Queued vein positions are polled one at a time, and positions that no longer hold veinBlock
     * are dropped in the same tick. The first one that still matches becomes the target directly,
     * without a scan or line-of-sight test. veinBlock is cleared only once the queue is empty.
     */
    private void tickSearching(Minecraft mc, LocalPlayer player, Level level) {
        // VeinMiner: se há blocos na fila do veio, vai direto pro próximo
        while (!veinQueue.isEmpty()) {
            BlockPos next = veinQueue.poll();
            if (next != null && mc.level != null
                    && mc.level.getBlockState(next).getBlock() == veinBlock) {
                target     = next;
                phase      = Phase.MOVING;
                breakStarted = false;
                breakTicks   = 0;
                return;
            }
        }
        // Veio acabou ou não havia — reseta estado do veio
        veinBlock = null;

        // The scan runs on every fifth tick. The other ticks wander.
        if (ticks % SCAN_INTERVAL == 0) {
            BlockPos found = findNearest(player, level);
            if (found != null) {
                target       = found;
                phase        = Phase.MOVING;
                breakStarted = false;
                breakTicks   = 0;
                return;
            }
        }
        // Every 80 ticks the wander heading is re-randomized in [-180, 180).
        if (ticks % WANDER_CHANGE == 0) wanderYaw = (float)(Math.random() * 360.0 - 180.0);
        // Wall avoidance runs every tick, so the wander heading keeps bending away from obstacles.
        wanderYaw = avoidWall(player, level, wanderYaw);
        handleStuck(mc, player);
        moveSmooth(mc, player, level, wanderYaw);
    }

    /**
     * The target is re-checked every tick. If it was mined or replaced meanwhile, the bot goes
     * back to searching.
     */
    private void tickMoving(Minecraft mc, LocalPlayer player, Level level) {
        if (target == null || !isTarget(level, target)) {
            target = null;
            phase  = Phase.SEARCHING;
            releaseAll(mc);
            return;
        }

        Vec3 eyes   = player.getEyePosition();
        Vec3 center = Vec3.atCenterOf(target);

        // The distance is measured from the eyes to the block centre, so blocks above or below
        // count by their true 3D distance.
        if (eyes.distanceTo(center) <= BREAK_DISTANCE) {
            // Chegou — inicia BREAKING
            releaseAll(mc);
            phase        = Phase.BREAKING;
            breakStarted = false;
            breakTicks   = 0;
            return;
        }

        float yawToTarget = calcYaw(eyes, center);
        float moveYaw     = avoidWall(player, level, yawToTarget);

        // A detour of more than 60° drops the target. For a target yaw of 10°, a +45° detour to
        // 55° keeps it, but a +90° side step to 100° or a reversal sends the bot back to
        // SEARCHING.
        if (Math.abs(angleDiff(moveYaw, yawToTarget)) > 60f) {
            phase = Phase.SEARCHING;
            releaseAll(mc);
            return;
        }

        handleStuck(mc, player);
        moveSmooth(mc, player, level, moveYaw);
    }

    /**
     * BREAKING:
     *  1. Seta yaw/pitch em direção ao bloco
     *  2. Inicia destroyBlock na primeira vez
     *  3. Chama continueDestroyBlock até o bloco quebrar
     *  4. Ao finalizar a quebra → volta para SEARCHING
     *
     * Se o bloco sumiu depois de iniciada a quebra, continua por até
     * BREAK_GRACE_TICKS ticks antes de finalizar.
     */
    private void tickBreaking(Minecraft mc, LocalPlayer player, Level level) {
        // This counts from the first BREAKING tick, which is before startDestroyBlock is called.
        breakTicks++;

        boolean blockGone = target == null || !isTarget(level, target);

        if (blockGone) {
            // Once a break has started, the bot keeps digging for up to 60 BREAKING ticks after
            // the block stops reading as a target. This lets continueBreak reach its done path.
            if (breakStarted && breakTicks <= BREAK_GRACE_TICKS) {
                continueBreak(mc, player);
                return;
            }
            // This is also reached when the block was gone before the first dig call, since
            // breakStarted is then false.
            finishBreak(mc, player, level);
            return;
        }

        // Bloco ainda lá — continua minerando
        continueBreak(mc, player);
    }

    /**
     * The bot aims, picks the best hotbar tool, and then either starts the break or continues it.
     * A completed break is honoured only from tick 30 on.
     */
    private void continueBreak(Minecraft mc, LocalPlayer player) {
        if (target == null) return;
        MultiPlayerGameMode gm = mc.gameMode;
        if (gm == null) return;

        // Libera todas as teclas
        releaseAll(mc);

        // Auto seleciona melhor ferramenta pro bloco
        autoSelectTool(player, mc.level);

        // Seta head pro bloco
        Vec3 eyes   = player.getEyePosition();
        // atan2(-dx, dz) follows the game's yaw convention, where 0 faces +Z and 90 faces −X.
        // Pitch is negative when the block is above the eyes. For example, a centre 2 up and 2
        // away horizontally gives a pitch of −45°.
        Vec3 center = Vec3.atCenterOf(target);
        double dx = center.x - eyes.x;
        double dy = center.y - eyes.y;
        double dz = center.z - eyes.z;
        double hd  = Math.sqrt(dx * dx + dz * dz);

        float tYaw   = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch  = (float)-Math.toDegrees(Math.atan2(dy, hd));
        // Yaw is eased at 20° per tick, while pitch is set at once.
        currentYaw   = lerpAngle(currentYaw, tYaw, YAW_LERP_SPEED);

        player.setYRot(currentYaw);
        player.yRotO = currentYaw;
        player.setXRot(pitch);
        player.xRotO = pitch;

        // The dug face is the one on the side of the eyes' dominant offset.
        Direction face = closestFace(eyes, target);

        if (!breakStarted) {
            // Registra o tipo do bloco antes de quebrar (para o VeinMiner)
            if (VeinMiner.enabled && mc.level != null) {
                // The block type is read before the first dig call, while the block is still
                // there.
                veinBlock = mc.level.getBlockState(target).getBlock();
            }
            // The first call starts the break. Later ticks go to continueDestroyBlock.
            gm.startDestroyBlock(target, face);
            breakStarted = true;
        } else {
            boolean done = gm.continueDestroyBlock(target, face);
            // A done result before 30 ticks is ignored, and continueDestroyBlock keeps being
            // called on later ticks.
            if (done && breakTicks >= MIN_BREAK_TICKS) {
                gm.stopDestroyBlock();
                // VeinMiner: após quebrar, escaneia o veio e enfileira
                if (VeinMiner.enabled && veinBlock != null && mc.level != null && target != null) {
                    // The found vein positions are appended to the queue. finishBreak switches to
                    // SEARCHING, which consumes them on the next tick.
                    List<BlockPos> veio = VeinMiner.findVein(mc.level, target, veinBlock);
                    veinQueue.addAll(veio);
                }
                finishBreak(mc, player, mc.level);
            }
        }
    }

    /**
     * stopDestroyBlock is called only if a break was started. The target and counters are cleared
     * so the next search starts fresh.
     */
    private void finishBreak(Minecraft mc, LocalPlayer player, Level level) {
        if (mc.gameMode != null && breakStarted) mc.gameMode.stopDestroyBlock();
        breakStarted = false;
        breakTicks   = 0;
        target       = null;
        phase        = Phase.SEARCHING;
    }

    // ── GOING_TO_CHEST ───────────────────────────────────────────────────────

    private void tickGoingToChest(Minecraft mc, LocalPlayer player, Level level) {
        BlockPos chest = BotState.getChestPos();
        // With no chest position, the bot falls back to searching.
        if (chest == null) { phase = Phase.SEARCHING; return; }

        Vec3 eyes        = player.getEyePosition();
        Vec3 chestCenter = Vec3.atCenterOf(chest);

        // Tenta seguir waypoints do RouteMap para chegar ao baú
        if (currentWaypoint == null && RouteMap.hasReturnWaypoints()) {
            // A new waypoint is pulled only when none is being followed.
            currentWaypoint = RouteMap.nextReturnWaypoint();
        }

        if (currentWaypoint != null) {
            double distWp = eyes.distanceTo(currentWaypoint);
            // When a waypoint is reached, the next one is taken. If none remain, the same tick
            // falls through to the direct chest approach.
            if (distWp < 2.0) {
                currentWaypoint = RouteMap.hasReturnWaypoints() ? RouteMap.nextReturnWaypoint() : null;
            } else {
                moveSmooth(mc, player, level, calcYaw(eyes, currentWaypoint));
                handleStuck(mc, player);
                return;
            }
        }

        double dist = eyes.distanceTo(chestCenter);
        // More than 3 blocks from the chest centre, the bot keeps walking straight at it.
        if (dist > 3.0) {
            moveSmooth(mc, player, level, calcYaw(eyes, chestCenter));
            handleStuck(mc, player);
            return;
        }

        // Chegou — para e abre o baú
        releaseAll(mc);
        // DUMPING starts with no click sent and no wait pending.
        phase        = Phase.DUMPING;
        chestOpened  = false;
        dumpWaitTicks = 0;
    }

    // ── DUMPING ──────────────────────────────────────────────────────────────

    private void tickDumping(Minecraft mc, LocalPlayer player, Level level) {
        // The bot aims at the chest centre, right-clicks it once, waits 10 ticks, and retries the
        // click if no container screen is up.
        BlockPos chest = BotState.getChestPos();
        if (chest == null) { phase = Phase.SEARCHING; return; }

        // Olha pra o baú
        Vec3 eyes   = player.getEyePosition();
        Vec3 center = Vec3.atCenterOf(chest);
        // This uses the same aim math as continueBreak, with yaw eased and pitch set at once.
        double dx = center.x - eyes.x;
        double dy = center.y - eyes.y;
        double dz = center.z - eyes.z;
        double hd = Math.sqrt(dx * dx + dz * dz);
        float tYaw  = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float)-Math.toDegrees(Math.atan2(dy, hd));
        currentYaw = lerpAngle(currentYaw, tYaw, YAW_LERP_SPEED);
        player.setYRot(currentYaw); player.yRotO = currentYaw;
        player.setXRot(pitch);      player.xRotO = pitch;

        if (!chestOpened) {
            // Tenta abrir o baú clicando nele
            Direction face = closestFace(eyes, chest);
            // The click targets the chest centre on the face toward the eyes, as a main-hand use.
            BlockHitResult hit = new BlockHitResult(center, face, chest, false);
            var gm = mc.gameMode;
            if (gm != null) {
                gm.useItemOn(player, InteractionHand.MAIN_HAND, hit);
            }
            // This is set even when no gameMode exists, so the retry happens only after the wait.
            chestOpened  = true;
            dumpWaitTicks = 10; // espera 10 ticks para a tela abrir
            return;
        }

        // While the container screen is open, onTick calls dumpToChest directly. If the wait ends
        // without a container screen, chestOpened is cleared so the next tick clicks again.
        if (dumpWaitTicks > 0) { dumpWaitTicks--; return; }

        // Verifica se a tela de container abriu
        if (mc.screen instanceof AbstractContainerScreen) {
            dumpToChest(player, mc);
        } else {
            // Tela não abriu — tenta novamente
            chestOpened = false;
            dumpWaitTicks = 0;
        }
    }

    /**
     * This runs every tick while the container is open. Each pass shift-clicks every eligible
     * stack. A pass that finds nothing eligible ends the dump, and a pass in which nothing shrank
     * turns the bot off.
     */
    private void dumpToChest(LocalPlayer player, Minecraft mc) {
        // If the screen is not a container, chestOpened is cleared so tickDumping clicks the chest
        // again.
        if (!(mc.screen instanceof AbstractContainerScreen<?> screen)) {
            chestOpened = false;
            return;
        }

        // Transfere os blocos-alvo e seus drops da mochila para o baú (shift+click em cada slot)
        AbstractContainerMenu menu = screen.getMenu();
        // transferiu records whether any eligible stack existed, and moveu whether any of them
        // shrank.
        boolean transferiu = false;
        boolean moveu = false;

        // This walks the main slots, which the chest menu shows. Each index is matched to the
        // menu slot with the same container and slot index.
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            // Inventory.INVENTORY_SIZE covers the 36 main slots, hotbar included.
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            // Target blocks and the items that ores drop (raw metals, gems, coal) are moved.
            // Tools and other blocks stay in the inventory.
            if (stack.isDamageableItem()
                    || (stack.getItem() instanceof BlockItem bi && !BotState.isTarget(bi.getBlock()))) continue;
            // Damageable items and block items not in the target list are skipped. Any other item
            // is eligible, including non-block items that are not ore drops.
            transferiu = true;
            // The count is taken before the click so the loop can detect whether the chest
            // accepted any of it.
            int antes = stack.getCount();
            // Encontra o slot do menu correspondente ao índice do inventário
            for (var slot : menu.slots) {
                // Menu slots are matched to the inventory by container identity and slot index,
                // because the menu numbers its slots differently.
                if (slot.container != player.getInventory()) continue;
                if (slot.getSlotIndex() == i) {
                    if (mc.gameMode != null) {
                        // QUICK_MOVE with button 0 is a shift-click, which sends the stack to the
                        // other side of the menu.
                        mc.gameMode.handleInventoryMouseClick(
                                menu.containerId, slot.index, 0, ClickType.QUICK_MOVE, player);
                    }
                    break;
                }
            }
            // The click moves the stack at once, so a smaller count means the chest took some.
            if (player.getInventory().getItem(i).getCount() < antes) moveu = true;
        }

        // Finishing always takes a pass with nothing left to move, so it happens on the tick after
        // the last items went.
        if (!transferiu) {
            player.closeContainer();
            chestOpened = false;
            player.displayClientMessage(Component.literal("§a[MineFlow] Baú descarregado — retornando à mineração."), false);
            // Retoma mineração
            BotState.setMode(modeBeforeDump);
            RouteMap.startForward();
            phase = Phase.RETURNING;
            currentWaypoint = null;
            return;
        }
        // Se ainda transferiu itens, fica no mesmo estado (container ainda aberto)

        // Verifica se baú encheu: nenhum item saiu da mochila nesta passagem
        if (!moveu) {
            // Eligible stacks remained but none shrank, so the chest is treated as full and the
            // bot is turned off.
            player.closeContainer();
            chestOpened = false;
            BotState.setMode(BotMode.OFF);
            player.displayClientMessage(Component.literal("§c[MineFlow] Baú cheio — desativado."), false);
            // The phase is set back to SEARCHING for the next activation.
            phase = Phase.SEARCHING;
        }
    }

    // ── RETURNING ────────────────────────────────────────────────────────────

    private void tickReturning(Minecraft mc, LocalPlayer player, Level level) {
        // This mirrors the chest trip. The bot follows forward waypoints within 2 blocks each,
        // then heads to the resume point until within 3 blocks, and then resumes mining.
        Vec3 eyes = player.getEyePosition();

        // Usa waypoints forward para voltar
        if (currentWaypoint == null && RouteMap.hasForwardWaypoints()) {
            currentWaypoint = RouteMap.nextForwardWaypoint();
        }

        if (currentWaypoint != null) {
            double dist = eyes.distanceTo(currentWaypoint);
            if (dist < 2.0) {
                currentWaypoint = RouteMap.hasForwardWaypoints() ? RouteMap.nextForwardWaypoint() : null;
            } else {
                moveSmooth(mc, player, level, calcYaw(eyes, currentWaypoint));
                handleStuck(mc, player);
                return;
            }
        }

        // Sem mais waypoints — tenta ir direto até o ponto de retomada
        Vec3 resume = RouteMap.getResumePoint();
        // With no resume point, the bot resumes mining where it stands.
        if (resume != null && eyes.distanceTo(resume) > 3.0) {
            moveSmooth(mc, player, level, calcYaw(eyes, resume));
            handleStuck(mc, player);
            return;
        }

        // Chegou de volta — retoma mineração
        releaseAll(mc);
        // The resume point is cleared once it is reached.
        RouteMap.setResumePoint(null);
        player.displayClientMessage(Component.literal("§b[MineFlow] Retomando mineração."), false);
        phase = Phase.SEARCHING;
    }

    // ------------------------------------------------------------------ Auto Tool

    private void autoSelectTool(LocalPlayer player, Level level) {
        // The search starts from the selected slot and replaces it only on a strictly higher
        // speed, so ties keep the current item. Only the hotbar (slots 0–8) is searched. For
        // example, a bare hand at 1.0 against a pickaxe at 8.0 in slot 2 selects slot 2.
        if (target == null || level == null) return;
        BlockState blockState = level.getBlockState(target);
        int bestSlot  = player.getInventory().getSelectedSlot();
        float bestSpd = player.getInventory().getItem(bestSlot).getDestroySpeed(blockState);
        for (int i = 0; i < 9; i++) {
            float spd = player.getInventory().getItem(i).getDestroySpeed(blockState);
            if (spd > bestSpd) { bestSpd = spd; bestSlot = i; }
        }
        if (bestSlot != player.getInventory().getSelectedSlot()) {
            player.getInventory().setSelectedSlot(bestSlot);
        }
    }

    // ------------------------------------------------------------------ helpers

    private Entity nearestMob(LocalPlayer player, Level level) {
        // The box is 3×3 blocks wide and runs from 0.5 below the feet to 2.5 above, shifted 1.5
        // blocks along the facing. At yaw 0 it spans z from the player's z to z + 3, so only mobs
        // in front count.
        Vec3 pos = player.position();
        double rad = Math.toRadians(player.getYRot());
        double fx = -Math.sin(rad), fz = Math.cos(rad);
        AABB box = new AABB(pos.x - 1.5, pos.y - 0.5, pos.z - 1.5, pos.x + 1.5, pos.y + 2.5, pos.z + 1.5)
                .move(fx * 1.5, 0, fz * 1.5);
        List<Entity> mobs = level.getEntities(player, box,
                e -> e instanceof Mob && e.isAlive() && !(e instanceof ArmorStand));
        // The nearest of the matching living mobs is chosen by squared distance, and the player
        // itself is excluded.
        return mobs.stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(player))).orElse(null);
    }

    /**
     * Distance is measured between block positions from the feet block. Line of sight is tested
     * only for candidates closer than the current best, which keeps the raycasts few. The strict
     * comparison lets the first position found in loop order win ties.
     */
    private BlockPos findNearest(LocalPlayer player, Level level) {
        if (BotState.getTargetBlocks().isEmpty()) return null;
        BlockPos origin = player.blockPosition();
        Vec3 eyes = player.getEyePosition();
        BlockPos nearest = null;
        double nearestSq = Double.MAX_VALUE;
        for (int x = -SCAN_RADIUS; x <= SCAN_RADIUS; x++)
        for (int y = -SCAN_RADIUS; y <= SCAN_RADIUS; y++)
        for (int z = -SCAN_RADIUS; z <= SCAN_RADIUS; z++) {
            BlockPos pos = origin.offset(x, y, z);
            if (!isTarget(level, pos)) continue;
            double dSq = origin.distSqr(pos);
            if (dSq >= nearestSq) continue;
            if (!hasLOS(level, eyes, pos)) continue;
            nearestSq = dSq;
            nearest = pos.immutable();
        }
        return nearest;
    }

    /**
     * The block counts as visible if a clear ray reaches its centre or any of six points 0.45
     * toward its faces. A partly hidden block therefore still qualifies.
     */
    private boolean hasLOS(Level level, Vec3 eyes, BlockPos tp) {
        Vec3 c = Vec3.atCenterOf(tp);
        double h = 0.45;
        Vec3[] pts = { c, c.add(h,0,0), c.add(-h,0,0), c.add(0,h,0), c.add(0,-h,0), c.add(0,0,h), c.add(0,0,-h) };
        for (Vec3 d : pts) if (ddaFree(level, eyes, d, tp)) return true;
        return false;
    }

    /**
     * This is a grid traversal in the style of Amanatides–Woo. It visits each cell the ray crosses
     * from the eye cell onward, returning true on reaching tgt and false on a solid cell or after
     * 64 cells.
     */
    private boolean ddaFree(Level level, Vec3 from, Vec3 to, BlockPos tgt) {
        double dx = to.x-from.x, dy = to.y-from.y, dz = to.z-from.z;
        double len = Math.sqrt(dx*dx+dy*dy+dz*dz);
        if (len < 1e-6) return true;
        dx/=len; dy/=len; dz/=len;
        int x=(int)Math.floor(from.x), y=(int)Math.floor(from.y), z=(int)Math.floor(from.z);
        int sx=Double.compare(dx,0), sy=Double.compare(dy,0), sz=Double.compare(dz,0);
        // tdx is the ray length needed to cross one cell in x. An axis the ray does not move along
        // gets 1e18, so it is never stepped.
        double tdx=sx!=0?Math.abs(1/dx):1e18, tdy=sy!=0?Math.abs(1/dy):1e18, tdz=sz!=0?Math.abs(1/dz):1e18;
        double tmx=sx>0?(Math.ceil(from.x)-from.x)*tdx:(from.x-Math.floor(from.x))*tdx;
        double tmy=sy>0?(Math.ceil(from.y)-from.y)*tdy:(from.y-Math.floor(from.y))*tdy;
        double tmz=sz>0?(Math.ceil(from.z)-from.z)*tdz:(from.z-Math.floor(from.z))*tdz;
        // When the start lies exactly on a cell boundary, the first crossing is pushed one full
        // cell out.
        if (tmx==0) tmx=tdx; if (tmy==0) tmy=tdy; if (tmz==0) tmz=tdz;
        for (int i=0; i<64; i++) {
            BlockPos cur = new BlockPos(x,y,z);
            // The target is checked before solidity, so the solid target block does not block its
            // own ray.
            if (cur.equals(tgt)) return true;
            if (solid(level,cur)) return false;
            // The bot steps along the axis whose next boundary comes first. Ties go to z, or to z
            // over y.
            if (tmx<tmy) { if(tmx<tmz){x+=sx;tmx+=tdx;}else{z+=sz;tmz+=tdz;} }
            else         { if(tmy<tmz){y+=sy;tmy+=tdy;}else{z+=sz;tmz+=tdz;} }
        }
        return false;
    }

    /**
     * Each tick the bot eases toward a noisy heading. It then decides on a jump or a turn-back at
     * a ledge, extends any held jump, and sets the movement keys.
     */
    private void moveSmooth(Minecraft mc, LocalPlayer player, Level level, float targetYaw) {
        float noisy = targetYaw + (float)(Math.random() * YAW_NOISE * 2 - YAW_NOISE);
        currentYaw = lerpAngle(currentYaw, noisy, YAW_LERP_SPEED);
        player.setYRot(currentYaw); player.yRotO = currentYaw;

        boolean jump = false;
        double rad = Math.toRadians(currentYaw);
        double sx = -Math.sin(rad), sz = Math.cos(rad);
        BlockPos feet  = player.blockPosition();
        // These cells are one block along the facing from the feet block's corner. At yaw 0 that
        // is the feet block plus (0, 0, 1).
        BlockPos ahead      = BlockPos.containing(feet.getX()+sx, feet.getY(),   feet.getZ()+sz);
        BlockPos aheadHead  = BlockPos.containing(feet.getX()+sx, feet.getY()+1, feet.getZ()+sz);
        BlockPos aheadTop   = BlockPos.containing(feet.getX()+sx, feet.getY()+2, feet.getZ()+sz);

        // The bot jumps only onto a one-block step with two clear cells above it, and only from
        // the ground.
        if (solid(level, ahead) && !solid(level, aheadHead) && !solid(level, aheadTop) && player.onGround())
            jump = true;

        // If neither of the two cells under the open cell ahead is solid, the drop is at least 2
        // blocks, so the bot turns back through avoidWall.
        if (!jump && player.onGround()) {
            boolean floor = false;
            for (int d = 0; d < FALL_DEPTH; d++)
                if (solid(level, ahead.below(d+1))) { floor = true; break; }
            if (!floor && !solid(level, ahead)) {
                targetYaw = avoidWall(player, level, targetYaw + 180f);
                currentYaw = lerpAngle(currentYaw, targetYaw, YAW_LERP_SPEED);
                player.setYRot(currentYaw); player.yRotO = currentYaw;
            }
        }

        // A trigger arms 6 extra ticks, so one jump holds the key for 7 ticks in total.
        if (jumpHoldLeft > 0) { jumpHoldLeft--; jump = true; }
        else if (jump) jumpHoldLeft = JUMP_HOLD_TICKS;

        // The forward key is held every tick that moveSmooth runs.
        mc.options.keyUp.setDown(true);
        mc.options.keyDown.setDown(false);
        mc.options.keyLeft.setDown(false);
        mc.options.keyRight.setDown(false);
        mc.options.keyJump.setDown(jump);
    }

    /**
     * This looks at the feet-level and head-level cells one block ahead. If both are clear, the
     * heading stays. Otherwise it tries +45°, −45° and +90° in that order, takes the first whose
     * two cells are clear, and reverses if none are.
     */
    private float avoidWall(LocalPlayer player, Level level, float yaw) {
        double rad = Math.toRadians(yaw);
        double sx = -Math.sin(rad), sz = Math.cos(rad);
        BlockPos feet = player.blockPosition(), head = feet.above();
        BlockPos ff = BlockPos.containing(feet.getX()+sx, feet.getY(),   feet.getZ()+sz);
        BlockPos fh = BlockPos.containing(head.getX()+sx, head.getY(),   head.getZ()+sz);
        if (!solid(level,ff) && !solid(level,fh)) return yaw;
        for (float c : new float[]{yaw+45f, yaw-45f, yaw+90f}) {
            double cr = Math.toRadians(c);
            double cx = -Math.sin(cr), cz = Math.cos(cr);
            if (!solid(level, BlockPos.containing(feet.getX()+cx, feet.getY(),   feet.getZ()+cz))
             && !solid(level, BlockPos.containing(head.getX()+cx, head.getY(),   head.getZ()+cz)))
                return c;
        }
        return yaw + 180f;
    }

    /**
     * Samples are taken only on ticks divisible by 20. The first slow sample jumps, and a second
     * consecutive one starts a 30-tick escape and, outside the chest trip, drops back to
     * SEARCHING. Any movement of 0.4 blocks or more resets the count.
     */
    private void handleStuck(Minecraft mc, LocalPlayer player) {
        if (ticks % STUCK_INTERVAL != 0) return;
        Vec3 pos = player.position();
        if (lastPos != null && pos.distanceTo(lastPos) < STUCK_THRESHOLD) {
            stuckCount++;
            if (stuckCount >= 2) {
                escapeYaw=(float)(Math.random()*360.0-180.0); escapeTicks=ESCAPE_TICKS;
                if (phase != Phase.GOING_TO_CHEST) phase=Phase.SEARCHING;
                stuckCount=0;
            } else {
                mc.options.keyJump.setDown(true); jumpHoldLeft=JUMP_HOLD_TICKS;
            }
        } else stuckCount=0;
        lastPos=pos;
    }

    /**
     * Items that are not damageable always pass. The threshold is max(1, max × 5 / 100) in integer
     * math. For example, 1561 gives 78, 59 gives 2, and 10 rounds to 0 and becomes 1.
     */
    private boolean durabilityOk(LocalPlayer player, Minecraft mc) {
        ItemStack held = player.getMainHandItem();
        if (!held.isDamageableItem()) return true;
        int remaining = held.getMaxDamage() - held.getDamageValue();
        int threshold = Math.max(1, held.getMaxDamage() * LOW_DURABILITY_PCT / 100);
        if (remaining <= threshold) {
            BotState.setMode(BotMode.OFF);
            player.displayClientMessage(Component.literal("§c[MineFlow] Durabilidade baixa (" + remaining + " usos) — desativado."), false);
            reset(mc); return false;
        }
        return true;
    }

    private boolean isTarget(Level level, BlockPos pos) {
        return BotState.isTarget(level.getBlockState(pos).getBlock());
    }

    /**
     * Air and blocks without collision, such as fluids and most plants, count as open.
     */
    private boolean solid(Level level, BlockPos pos) {
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /**
     * This takes the shortest way round. From 170° toward −170° the difference is +20, so it lands
     * on −170 at once. From 0° toward 90° it moves to 20°.
     */
    private float lerpAngle(float cur, float tgt, float speed) {
        float d = angleDiff(tgt, cur);
        return Math.abs(d) <= speed ? tgt : cur + Math.signum(d) * speed;
    }

    private float angleDiff(float a, float b) {
        // Java's % keeps the sign of the dividend, so the result is folded from (−360, 360) into
        // [−180, 180].
        float d = (a-b)%360f;
        if (d>180f) d-=360f; if (d<-180f) d+=360f; return d;
    }

    private float calcYaw(Vec3 from, Vec3 to) {
        // This follows the game's yaw convention. From the origin toward (1, 0, 0) it gives −90°.
        return (float) Math.toDegrees(Math.atan2(-(to.x-from.x), to.z-from.z));
    }

    /**
     * The face is picked by the dominant axis of the offset from the block centre to the eyes.
     * Ties prefer y, then x. For example, eyes 2 above and 1 east give UP.
     */
    private Direction closestFace(Vec3 from, BlockPos bp) {
        Vec3 c = Vec3.atCenterOf(bp);
        double dx = from.x-c.x, dy = from.y-c.y, dz = from.z-c.z;
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ay >= ax && ay >= az) return dy>0 ? Direction.UP : Direction.DOWN;
        if (ax >= az)             return dx>0 ? Direction.EAST : Direction.WEST;
        return dz>0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * This also releases the attack key, which XP mode holds down.
     */
    private void releaseAll(Minecraft mc) {
        mc.options.keyUp.setDown(false);
        mc.options.keyDown.setDown(false);
        mc.options.keyLeft.setDown(false);
        mc.options.keyRight.setDown(false);
        mc.options.keyJump.setDown(false);
        mc.options.keyAttack.setDown(false);
    }

    /**
     * reset leaves the mode, modeBeforeDump, the yaw values and RouteMap's state unchanged.
     * Callers set the mode themselves.
     */
    private void reset(Minecraft mc) {
        releaseAll(mc);
        phase=Phase.SEARCHING; target=null;
        breakStarted=false; breakTicks=0;
        ticks=0; stuckCount=0; lastPos=null; jumpHoldLeft=0; escapeTicks=0;
        xpYawLocked=false;
        chestOpened=false; dumpWaitTicks=0; currentWaypoint=null;
        veinQueue.clear(); veinBlock=null;
    }
}
