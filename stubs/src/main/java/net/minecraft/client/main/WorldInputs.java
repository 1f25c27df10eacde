// Stand-in for the game's in-world input handling: joining and leaving, the servers, looking, clicking, commands.
package net.minecraft.client.main;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.GameType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class WorldInputs {
    private static final Map<String, Function<Level, Entity>> MOBS = Map.of("sheep", Sheep::new,
            "villager", Villager::new, "creeper", Creeper::new, "bee", Bee::new, "fox", Fox::new, "goat", Goat::new,
            "horse", Horse::new, "wolf", Wolf::new, "enderman", EnderMan::new);

    private final Minecraft mc;
    private int serverLinesShown;

    WorldInputs(Minecraft mc) {
        this.mc = mc;
    }

    String input(String[] args, String line) {
        if (args[0].equals("join")) return join(args);
        if (args[0].equals("server") && args.length > 1 && args[1].equals("log")) {
            return remote().log(line.trim().replaceFirst("^server\\s+log\\s*", "")) ? "server sent a console line" : "this server has no plugin";
        }
        if (mc.player == null) throw new Session.BadInput("not in a world (join singleplayer | join server [PLUGIN_VERSION])");
        MinecraftServer server = mc.gameMode.server();
        return switch (args[0]) {
            case "disconnect" -> { mc.disconnect(); yield "disconnected"; }
            case "server" -> received();
            case "aim" -> aim(new Vec3(decimal(args, 1), decimal(args, 2), decimal(args, 3)));
            case "turn" -> { mc.player.turn(decimal(args, 1), decimal(args, 2)); yield look(); }
            case "setblock" -> {
                BlockPos pos = pos(args);
                server.setBlock(pos, parseBlock(args));
                yield "set " + at(pos) + " to " + mc.level.getBlockState(pos);
            }
            case "block" -> block(pos(args));
            case "summon" -> summon(args);
            case "give" -> {
                Item item = item(arg(args, 1));
                int count = args.length > 2 ? (int) decimal(args, 2) : 1;
                server.give(item, count);
                yield "gave " + count + " " + item;
            }
            case "gamemode" -> {
                server.setGameMode(GameType.valueOf(arg(args, 1).toUpperCase(Locale.ROOT)));
                yield "game mode: " + mc.player.gameMode().getShortDisplayName().getString();
            }
            case "player" -> player();
            default -> throw new Session.BadInput("unknown input " + args[0]);
        };
    }

    private String join(String[] args) {
        if (mc.player != null) throw new Session.BadInput("already in a world (disconnect first)");
        serverLinesShown = 0;
        if (arg(args, 1).equals("singleplayer")) {
            mc.joinWorld(new IntegratedServer());
            return "joined a singleplayer world";
        }
        if (!args[1].equals("server")) throw new Session.BadInput("join singleplayer | join server [PLUGIN_VERSION]");
        String version = args.length > 2 ? args[2] : null;
        mc.joinWorld(new DedicatedServer(version));
        return "joined a server " + (version == null ? "without the plugin" : "with plugin " + version);
    }

    /** Attack, use or pick at the crosshair (a click with no screen open). */
    String click(String button) {
        if (mc.player == null) return "click: not in a world";
        mc.lastAction = null;
        switch (button) {
            // In the real game these three calls come from the attack, use and pick-block key
            // mappings during a tick; here the click calls them at once and no key mapping sees
            // it.
            case "left" -> mc.startAttack();
            case "right" -> mc.startUseItem();
            default -> mc.pickBlockOrEntity();
        }
        return mc.lastAction == null ? button + " click: taken over by a mod" : mc.lastAction;
    }

    /** Lines the remote server recorded since the last input (empty when none). */
    String newServerLines() {
        if (!(mc.gameMode != null && mc.gameMode.server() instanceof DedicatedServer remote)) return "";
        List<String> received = remote.received();
        StringBuilder out = new StringBuilder();
        for (; serverLinesShown < received.size(); serverLinesShown++) {
            out.append("\nserver received ").append(received.get(serverLinesShown));
        }
        return out.toString();
    }

    private DedicatedServer remote() {
        if (mc.gameMode != null && mc.gameMode.server() instanceof DedicatedServer remote) return remote;
        throw new Session.BadInput("not on a server (join server [PLUGIN_VERSION])");
    }

    private String received() {
        List<String> received = remote().received();
        serverLinesShown = received.size();
        return received.isEmpty() ? "server received nothing" : "server received:\n" + String.join("\n", received);
    }

    private String aim(Vec3 point) {
        LocalPlayer p = mc.player;
        Vec3 d = point.subtract(p.getEyePosition());
        p.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        p.setXRot((float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
        return look();
    }

    private String look() {
        mc.updateHitResult();
        HitResult hit = mc.hitResult;
        String target = "none";
        if (hit instanceof EntityHitResult e) {
            target = "entity " + e.getEntity().getName().getString();
        } else if (hit instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK) {
            target = mc.level.getBlockState(b.getBlockPos()) + " at " + at(b.getBlockPos()) + " (" + b.getDirection().getName() + ")";
        }
        return String.format(Locale.ROOT, "yaw %.1f pitch %.1f, target: %s", mc.player.getYRot(), mc.player.getXRot(), target);
    }

    private String block(BlockPos pos) {
        BlockState client = mc.level.getBlockState(pos);
        BlockState server = mc.gameMode.server().overworld().getBlockState(pos);
        return "block " + at(pos) + ": " + client + (server == client ? "" : " (server: " + server + ")");
    }

    private String summon(String[] args) {
        String type = arg(args, 1).toLowerCase(Locale.ROOT);
        Vec3 pos = new Vec3(decimal(args, 2), decimal(args, 3), decimal(args, 4));
        Entity entity;
        PlayerInfo info = null;
        if (type.equals("item")) {
            entity = new ItemEntity(mc.level, pos.x, pos.y, pos.z, new ItemStack(Items.STONE));
        } else if (type.equals("player")) {
            entity = new RemotePlayer(mc.level, UUID.randomUUID(), "Player2");
            info = new PlayerInfo();
        } else if (MOBS.containsKey(type)) {
            entity = MOBS.get(type).apply(mc.level);
        } else {
            throw new Session.BadInput("unknown entity " + type + "; known: item, player, " + String.join(", ", MOBS.keySet()));
        }
        entity.setPos(pos);
        ItemStack stack = null;
        for (int i = 5; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv.length != 2) throw new Session.BadInput("expected key=value: " + args[i]);
            if (kv[0].equals("damage") && stack != null) {
                stack.setDamageValue((int) decimal(kv, 1));
            } else if (kv[0].equals("latency") && info != null) {
                info.setLatency((int) decimal(kv, 1));
            } else if (kv[0].equals("gamemode") && info != null) {
                info.setGameMode(GameType.valueOf(kv[1].toUpperCase(Locale.ROOT)));
            } else {
                ItemStack set = set(entity, kv[0], kv[1]);
                if (set != null) stack = set;
            }
        }
        if (info != null) mc.getConnection().addPlayerInfo(entity.getUUID(), info);
        // Unlike the real /summon, which creates the entity on the server and lets the client
        // learn of it, the entity goes straight into the client level; only mobs listed in MOBS
        // get a server copy, and only in singleplayer, so summoned items and players exist on the
        // client alone.
        mc.level.addFreshEntity(entity);
        // In singleplayer the server level gets a plain copy of a mob, so the server refuses to build into it as the client does.
        if (mc.hasSingleplayerServer() && MOBS.containsKey(type)) {
            Entity copy = MOBS.get(type).apply(mc.getSingleplayerServer().overworld());
            copy.setPos(pos);
            mc.getSingleplayerServer().overworld().addFreshEntity(copy);
        }
        return "summoned " + entity.getName().getString() + " at " + pos;
    }

    /**
     * ignited, profession, effect and equipment slots by name; any other key calls the setter named like it.
     * Returns the item stack the key set, or null.
     */
    private static ItemStack set(Entity entity, String key, String value) {
        if (key.equals("ignited") && entity instanceof Creeper creeper) {
            if (Boolean.parseBoolean(value)) creeper.ignite();
            return null;
        }
        if (key.equals("profession") && entity instanceof Villager villager) {
            villager.setVillagerData(new VillagerData(Holder.direct(new VillagerProfession(Component.literal(value))), 1));
            return null;
        }
        if (entity instanceof LivingEntity living && key.equals("effect")) {
            living.addEffect(new MobEffectInstance(Holder.direct(new MobEffect(value)), 600));
            return null;
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (entity instanceof LivingEntity living && slot.name().equalsIgnoreCase(key)) {
                ItemStack stack = new ItemStack(item(value));
                living.setItemSlot(slot, stack);
                return stack;
            }
        }
        StringBuilder name = new StringBuilder("set");
        for (String word : key.split("_")) {
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        for (Method m : entity.getClass().getMethods()) {
            if (m.getName().contentEquals(name) && m.getParameterCount() == 1) {
                try {
                    Object converted = convert(m.getParameterTypes()[0], value);
                    m.invoke(entity, converted);
                    return converted instanceof ItemStack stack ? stack : null;
                } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                    throw new Session.BadInput("cannot set " + key + " to " + value);
                }
            }
        }
        throw new Session.BadInput(entity.getName().getString() + " has no " + key);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> type, String value) {
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == int.class) return Integer.parseInt(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, value.toUpperCase(Locale.ROOT));
        if (type == BlockState.class) return BlockStateParser.parse(value);
        if (type == ItemStack.class) return new ItemStack(item(value));
        throw new IllegalArgumentException(type.getName());
    }

    private String player() {
        LocalPlayer p = mc.player;
        ItemStack held = p.getMainHandItem();
        return String.format(Locale.ROOT, "player at %.2f %.2f %.2f, yaw %.1f pitch %.1f, %s%s%s%s, health %.1f, slot %d: %s",
                p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot(), p.gameMode().getShortDisplayName().getString(),
                p.getAbilities().flying ? ", flying" : "", p.onGround() ? ", on ground" : "", p.isInWall() ? ", in a wall" : "",
                p.getHealth(), p.getInventory().getSelectedSlot(), held.isEmpty() ? "empty" : held);
    }

    private static BlockState parseBlock(String[] args) {
        try {
            return BlockStateParser.parse(arg(args, 4));
        } catch (IllegalArgumentException e) {
            throw new Session.BadInput(e.getMessage());
        }
    }

    private static Item item(String id) {
        Item item = Items.byId(id);
        if (item == null) throw new Session.BadInput("unknown item " + id);
        return item;
    }

    private static BlockPos pos(String[] args) {
        return new BlockPos((int) Math.floor(decimal(args, 1)), (int) Math.floor(decimal(args, 2)), (int) Math.floor(decimal(args, 3)));
    }

    private static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private static String arg(String[] args, int i) {
        if (args.length <= i) throw new Session.BadInput(args[0] + " needs more arguments");
        return args[i];
    }

    private static double decimal(String[] args, int i) {
        try {
            return Double.parseDouble(arg(args, i));
        } catch (NumberFormatException e) {
            throw new Session.BadInput("not a number: " + args[i]);
        }
    }
}
