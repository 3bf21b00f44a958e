// Stand-in for Minecraft 1.21.10's client start: does FML's and the game's part, then reads typed lines.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import flow.mine.mineflow.MineFlow;
import flow.mine.mineflow.MineFlowClient;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Main {
    private Main() {}

    private static final int FLOOR_RADIUS = 48;
    private static final List<String> OUTPUT = new ArrayList<>();
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static ServerLevel world;
    private static ServerPlayer serverPlayer;

    /**
     * Ignores its arguments and, after boot, runs each line read from standard input until quit or
     * end of input; the game's Main parses launch options and starts the game window instead.
     */
    public static void main(String[] args) throws IOException {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) if (!type(line)) break;
    }

    /** FML's part (buses, the mod's classes, registration events), then the world and the login. */
    public static void boot() {
        // The game's bootstrap: loading these fills the block and item registries.
        List.of(Blocks.AIR, Items.COD);
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(MineFlow.MODID, modBus);
        new MineFlow(modBus, container);
        new MineFlowClient(container);
        subscribe(MineFlowClient.class, modBus);
        Minecraft mc = Minecraft.getInstance();
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        // Game and client commands share one dispatcher here, with no permission checks; in the
        // game, server commands such as setblock run on the server, which checks permissions.
        registerGameCommands();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(COMMANDS));

        world = new ServerLevel();
        for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++)
            for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++)
                world.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        UUID id = UUID.randomUUID();
        Inventory inventory = new Inventory();
        serverPlayer = new ServerPlayer(world, id, inventory, 0.5, 64, 0.5);
        mc.player = new LocalPlayer(world, id, inventory, 0.5, 64, 0.5);
        mc.level = world;
        mc.gameMode = new MultiPlayerGameMode(serverPlayer);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
    }

    /** Registers an @EventBusSubscriber's static listeners: mod-bus events on the mod bus, the others on the game bus. */
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<? extends Event> type = method.getParameterTypes()[0].asSubclass(Event.class);
            method.setAccessible(true);
            listen(IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS,
                annotation.priority(), type, method);
        }
    }

    private static <T extends Event> void listen(IEventBus bus, EventPriority priority, Class<T> type, Method method) {
        bus.addListener(priority, type, event -> {
            try {
                method.invoke(null, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            }
        });
    }

    /** The game's own commands that the typed lines use to set up the world. */
    private static void registerGameCommands() {
        COMMANDS.register(Commands.literal("setblock")
            .then(Commands.argument("pos", BlockPosArgument.blockPos())
                .then(Commands.argument("block", ResourceLocationArgument.id()).executes(ctx -> {
                    BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
                    world.setBlockAndUpdate(pos, lookup(BuiltInRegistries.BLOCK, ctx, "block").defaultBlockState());
                    print("Changed the block at " + pos);
                    return 1;
                }))));
        // The damage word is not in the game's /give, where damage is set as an item component.
        COMMANDS.register(Commands.literal("give")
            .then(Commands.argument("item", ResourceLocationArgument.id()).executes(ctx -> give(ctx, 1, 0))
                .then(Commands.argument("count", IntegerArgumentType.integer(1, 2304))
                    .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count"), 0))
                    .then(Commands.argument("damage", IntegerArgumentType.integer(0, 100000))
                        .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count"),
                            IntegerArgumentType.getInteger(ctx, "damage")))))));
        COMMANDS.register(Commands.literal("summon")
            .then(Commands.argument("mob", ResourceLocationArgument.id())
                .then(Commands.argument("pos", BlockPosArgument.blockPos()).executes(ctx -> {
                    BlockPos p = BlockPosArgument.getBlockPos(ctx, "pos");
                    ResourceLocation mob = ResourceLocationArgument.getId(ctx, "mob");
                    // Any id but one with the path armor_stand spawns a plain Mob, and the id is
                    // not checked; the game's /summon spawns the named entity type and rejects
                    // unknown ids.
                    world.addFreshEntity(mob.getPath().equals("armor_stand")
                        ? new ArmorStand(world, p.getX() + 0.5, p.getY(), p.getZ() + 0.5)
                        : new Mob(world, p.getX() + 0.5, p.getY(), p.getZ() + 0.5));
                    print("Summoned new " + mob);
                    return 1;
                }))));
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count, int damage) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(lookup(BuiltInRegistries.ITEM, ctx, "item"), count);
        stack.setDamageValue(damage);
        String given = stack.toString();
        serverPlayer.getInventory().add(stack);
        print("Gave " + given + " to the player");
        return 1;
    }

    private static <T> T lookup(Registry<T> registry, CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(ctx, name);
        return registry.get(id).orElseThrow(() -> new CommandSyntaxException("Unknown id '" + id + "'")).value();
    }

    /** Handles one typed line; false once the player has quit. */
    public static boolean type(String line) {
        Minecraft mc = Minecraft.getInstance();
        String[] w = line.trim().split("\\s+");
        try {
            if (line.startsWith("/")) {
                COMMANDS.execute(line.substring(1), new CommandSourceStack(mc.player));
                return true;
            }
            switch (w[0]) {
                case "" -> {}
                case "tab" -> {
                    String partial = line.substring(line.indexOf("tab") + 4).replaceFirst("^/", "");
                    List<String> found = COMMANDS.getCompletionSuggestions(partial, new CommandSourceStack(mc.player));
                    print(found.isEmpty() ? "(no suggestions)" : String.join("  ", found));
                }
                case "tick" -> {
                    int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                    for (int i = 0; i < n; i++) tick();
                }
                case "press", "release" -> key(w[1]).setDown(w[0].equals("press"));
                case "break" -> serverPlayer.gameMode.destroyBlock(pos(w, 1));
                case "look" -> look(pos(w, 1));
                case "frame" -> {
                    mc.gameRenderer.getMainCamera().setPosition(mc.player.getEyePosition());
                    // One frame posts only this stage, with an identity pose; the game posts an
                    // event for each render stage every frame.
                    NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterTranslucentBlocks(new PoseStack()));
                }
                case "fish" -> fish(w);
                case "me" -> print("at " + mc.player.position() + ", yaw " + mc.player.getYRot()
                    + ", slot " + mc.player.getInventory().getSelectedSlot() + "; inventory: " + mc.player.getInventory());
                case "show" -> show(pos(w, 1));
                case "quit" -> {
                    // Only the server's logout event is posted; on a real disconnect the client
                    // also gets ClientPlayerNetworkEvent.LoggingOut.
                    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
                    return false;
                }
                default -> print("Unknown line: " + line);
            }
        } catch (CommandSyntaxException e) {
            print(e.getMessage());
        } catch (RuntimeException e) {
            print("Bad line '" + line + "': " + e);
        }
        return true;
    }

    /**
     * One game tick: movement from the held keys (the server's player follows), item pickup,
     * then ClientTickEvent.Post.
     */
    private static void tick() {
        LocalPlayer player = Minecraft.getInstance().player;
        player.tick();
        Vec3 p = player.position();
        serverPlayer.setPos(p.x, p.y, p.z);
        for (Entity e : world.getEntities(player, new AABB(p.x - 1, p.y - 1, p.z - 1, p.x + 1, p.y + 2, p.z + 1),
                e -> e instanceof ItemEntity)) {
            if (player.getInventory().add(((ItemEntity) e).getItem())) e.discard();
        }
        // Only Post is posted; NeoForge also posts ClientTickEvent.Pre at the start of each client
        // tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static KeyMapping key(String name) {
        for (KeyMapping key : Minecraft.getInstance().options.keyMappings)
            if (key.getName().equals(name) || (name.length() == 1 && key.getKeyCode() == Character.toUpperCase(name.charAt(0))))
                return key;
        throw new IllegalArgumentException("no key " + name);
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /** Turns the player to face the block and puts the crosshair on it. */
    private static void look(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        Vec3 eyes = mc.player.getEyePosition(), c = Vec3.atCenterOf(pos);
        double dx = c.x - eyes.x, dy = c.y - eyes.y, dz = c.z - eyes.z;
        mc.player.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        mc.player.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        // Sets the crosshair target straight to this block's top face, at any distance and through
        // anything in between; the game ray-casts from the eyes each frame to find the block and
        // face.
        mc.hitResult = world.getBlockState(pos).isAir() ? BlockHitResult.miss(c, Direction.UP, pos)
            : new BlockHitResult(c, Direction.UP, pos, false);
    }

    /** A catch: ItemFishedEvent, and what stays in its drops lands at the player. */
    private static void fish(String[] w) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[1])).orElseThrow().value();
        ItemStack caught = new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
        List<ItemStack> drops = new ArrayList<>(List.of(caught.copy()));
        // Drops land where the player stands, with no motion and no experience; the game spawns
        // them at the hook flying toward the player, plus an experience orb.
        Vec3 p = serverPlayer.position();
        NeoForge.EVENT_BUS.post(new ItemFishedEvent(serverPlayer, drops)).getDrops()
            .forEach(s -> world.addFreshEntity(new ItemEntity(world, p.x, p.y, p.z, s)));
        print("Caught " + caught + (drops.isEmpty() ? "" : "; landed: " + drops));
    }

    private static void show(BlockPos pos) {
        Block block = world.getBlockState(pos).getBlock();
        SimpleContainer chest = world.getChest(pos);
        print(pos + ": " + BuiltInRegistries.BLOCK.getKey(block) + (chest != null ? " holding " + chest : ""));
        for (Entity e : world.getEntities(null, new AABB(pos), e -> true))
            print("  " + (e instanceof ItemEntity item ? "item " + item.getItem() : e.getClass().getSimpleName()));
    }

    public static ServerPlayer serverPlayer() { return serverPlayer; }

    /** Everything printed since the start, a line an entry. */
    public static List<String> output() { return OUTPUT; }

    public static void print(String line) {
        System.out.println(line);
        OUTPUT.add(line);
    }

    /** A chat line as the player reads it: no format codes, and the address of a link after it. */
    public static void chat(Component message) {
        StringBuilder links = new StringBuilder();
        collectLinks(message, links);
        print(message.getString().replaceAll("§.", "") + links);
    }

    private static void collectLinks(Component c, StringBuilder links) {
        if (c.getStyle().getClickEvent() instanceof ClickEvent.OpenUrl url) links.append(" <").append(url.uri()).append(">");
        for (Component sibling : c.getSiblings()) collectLinks(sibling, links);
    }
}
