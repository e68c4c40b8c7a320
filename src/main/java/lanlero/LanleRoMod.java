/*
 * Keeps a server-side leaderboard of coin wealth and pushes it to clients over a custom packet.
 * Each tick, every online player's total is recomputed as their purse value plus the coins in
 * their inventory, and stored in a map that also keeps players who have gone offline. Changed
 * totals trigger a quicker sync to all clients, and the map is written to a properties file on a
 * timer and at shutdown. The current leader can switch their particle flag with a command; that
 * choice is kept in its own file and sent with each leaderboard packet.
 */
package lanlero;

import com.glisco.numismaticoverhaul.ModComponents;
import com.glisco.numismaticoverhaul.currency.Currency;
import com.glisco.numismaticoverhaul.currency.CurrencyComponent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class LanleRoMod implements ModInitializer {
    public static final String MOD_ID = "coin-leaderboard";
    /**
     * Channel id that sendLeaderboard checks and sends on; a client must accept this id or it gets
     * no updates.
     */
    public static final class_2960 LEADERBOARD_PACKET = class_2960.method_43902(MOD_ID, "leaderboard");
    public static final class_2248 COIN_LEADERBOARD_BLOCK = new class_2248(
            class_4970.class_2251.method_9637()
                    .method_9629(2.0F, 6.0F)
    );

    private static final class_2960 GOLD_COIN_ID = class_2960.method_43902("numismatic-overhaul", "gold_coin");
    private static final class_2960 SILVER_COIN_ID = class_2960.method_43902("numismatic-overhaul", "silver_coin");
    private static final class_2960 BRONZE_COIN_ID = class_2960.method_43902("numismatic-overhaul", "bronze_coin");
    private static final Path CONFIG_PATH = Path.of("config", "coin-leaderboard.properties");
    private static final Path BALANCE_PATH = Path.of("config", "coin-leaderboard-balances.properties");
    private static final Path PARTICLE_PREFS_PATH = Path.of("config", "coin-king-particles.properties");
    /**
     * Holds one entry per UUID ever seen, online or loaded from disk; entries are replaced but
     * never removed, so offline players still rank with their last known total.
     */
    private static final Map<UUID, BalanceEntry> balances = new HashMap<>();
    private static final Set<UUID> particlesDisabled = new HashSet<>();

    private static int topCount = 5;
    /**
     * Default sync interval in ticks; loadConfig may raise it but never lets it go below 10.
     */
    private static int syncTicks = 40;
    private static String title = "Coin Leaders";
    private static int tickAge;
    /**
     * Counts ticks toward the next disk save, separately from tickAge, which counts toward the
     * next sync.
     */
    private static int saveAge;
    /**
     * Stays true from the tick a total changes until the next sync clears it.
     */
    private static boolean balancesChanged;

    @Override
    public void onInitialize() {
        registerContent();
        // Config is read before the startup message below, so the logged top count is the
        // configured one.
        loadConfig();
        loadBalances();
        loadParticlePreferences();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("coinkingparticles")
                        .executes(context -> toggleKingParticles(context.getSource()))
        ));
        ServerTickEvents.END_SERVER_TICK.register(LanleRoMod::serverTick);
        // Covers changes made after the last timed save.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> saveBalances());
        System.out.println("[coin-leaderboard] Loaded. Showing top " + topCount + " known purses.");
    }

    private static void registerContent() {
        class_2378.method_10230(class_7923.field_41175, class_2960.method_43902(MOD_ID, "coin_leaderboard"), COIN_LEADERBOARD_BLOCK);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_43902(MOD_ID, "coin_leaderboard"), new class_1747(COIN_LEADERBOARD_BLOCK, new class_1792.class_1793()));
    }

    private static void serverTick(MinecraftServer server) {
        if (updateOnlineBalances(server)) {
            balancesChanged = true;
        }

        // Syncs at least every syncTicks ticks, or sooner once something changed, but never within
        // 10 ticks of the last sync. With syncTicks 40 and a change at tick 3, the sync waits
        // until tickAge reaches 10.
        if (++tickAge >= syncTicks || (balancesChanged && tickAge >= 10)) {
            tickAge = 0;
            balancesChanged = false;
            syncAll(server);
        }

        // Writes balances to disk every 600 ticks; changes made since the last write are also
        // written when the server stops.
        if (++saveAge >= 600) {
            saveAge = 0;
            saveBalances();
        }
    }

    private static boolean updateOnlineBalances(MinecraftServer server) {
        boolean changed = false;
        for (class_3222 player : server.method_3760().method_14571()) {
            CurrencyComponent component = ModComponents.CURRENCY.get(player);
            UUID uuid = player.method_5667();
            String name = player.method_5477().getString();
            // Each new record replaces the old one in the map.
            BalanceEntry entry = new BalanceEntry(uuid, name, component.getValue() + carriedCoinValue(player));
            BalanceEntry previous = balances.put(uuid, entry);
            // A first sighting, a different total or a renamed player counts as a change; an
            // unchanged player leaves the flag alone.
            changed |= previous == null || previous.value != entry.value || !previous.name.equals(entry.name);
        }
        return changed;
    }

    private static long carriedCoinValue(class_3222 player) {
        long total = 0;
        var inventory = player.method_31548();
        // Walks every inventory slot, so stacks in any slot are counted; items other than the
        // three coins add nothing.
        for (int i = 0; i < inventory.method_5439(); i++) {
            var stack = inventory.method_5438(i);
            if (stack.method_7960()) continue;
            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            if (GOLD_COIN_ID.equals(id)) {
                // Adds the raw value of the whole stack using its item count, not just one coin.
                total += Currency.GOLD.getRawValue(stack.method_7947());
            } else if (SILVER_COIN_ID.equals(id)) {
                total += Currency.SILVER.getRawValue(stack.method_7947());
            } else if (BRONZE_COIN_ID.equals(id)) {
                total += Currency.BRONZE.getRawValue(stack.method_7947());
            }
        }
        return total;
    }

    private static void syncAll(MinecraftServer server) {
        // The list is built once and shared by every player's packet in this round.
        List<BalanceEntry> top = topLeaders();
        for (class_3222 player : server.method_3760().method_14571()) {
            sendLeaderboard(player, top);
        }
    }

    private static List<BalanceEntry> topLeaders() {
        return balances.values().stream()
                .sorted(Comparator.comparingLong(BalanceEntry::value).reversed())
                .limit(Math.max(1, topCount))
                .toList();
    }

    private static void sendLeaderboard(class_3222 player, List<BalanceEntry> leaders) {
        // Players whose client can't receive this channel are skipped quietly.
        if (!ServerPlayNetworking.canSend(player, LEADERBOARD_PACKET)) return;

        class_2540 buf = PacketByteBufs.create();
        // Packet layout: title, entry count, then four strings per entry (UUID, name, formatted
        // coins, raw value as text), then one boolean.
        buf.method_10814(title);
        buf.method_10804(leaders.size());
        for (BalanceEntry entry : leaders) {
            buf.method_10814(entry.uuid.toString());
            buf.method_10814(entry.name);
            buf.method_10814(formatCoins(entry.value));
            buf.method_10814(Long.toString(entry.value));
        }
        // Whether the current leader's particles should be shown
        UUID kingId = leaders.isEmpty() ? null : leaders.get(0).uuid;
        // Sends true when there is no leader, or when the leader hasn't turned their particles
        // off.
        buf.writeBoolean(kingId == null || !particlesDisabled.contains(kingId));
        ServerPlayNetworking.send(player, LEADERBOARD_PACKET, buf);
    }

    private static int toggleKingParticles(class_2168 source) {
        class_3222 player;
        try {
            // This call throws when the command source isn't a player, so console use ends here
            // with 0.
            player = source.method_9207();
        } catch (Exception ignored) {
            return 0;
        }
        List<BalanceEntry> leaders = topLeaders();
        // Only the first entry of the current ranking may toggle; an empty leaderboard refuses
        // everyone.
        if (leaders.isEmpty() || !leaders.get(0).uuid.equals(player.method_5667())) {
            player.method_7353(class_2561.method_43470("Only the current Coin King can toggle the Coin King particles."), false);
            return 0;
        }

        UUID uuid = player.method_5667();
        boolean enabledNow;
        // remove returns true only if the UUID was in the set, so one call both tests and clears
        // the flag.
        if (particlesDisabled.remove(uuid)) {
            enabledNow = true;
        } else {
            particlesDisabled.add(uuid);
            enabledNow = false;
        }
        saveParticlePreferences();
        // Resyncs everyone at once so clients get the new particle flag without waiting for the
        // next timed sync.
        syncAll(player.field_13995);
        player.method_7353(class_2561.method_43470("Coin King particles: " + (enabledNow ? "ON" : "OFF")), false);
        return 1;
    }

    private static void loadParticlePreferences() {
        particlesDisabled.clear();
        Properties properties = new Properties();
        // The set is already empty here, so a missing file means everyone has particles on.
        if (!Files.exists(PARTICLE_PREFS_PATH)) return;
        try (InputStream input = Files.newInputStream(PARTICLE_PREFS_PATH)) {
            properties.load(input);
            for (String key : properties.stringPropertyNames()) {
                // Only keys whose value parses as true are kept; "false" or any other text leaves
                // the player enabled.
                if (Boolean.parseBoolean(properties.getProperty(key))) {
                    particlesDisabled.add(UUID.fromString(key));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rewrites the whole file from the set, so a player who re-enabled particles simply drops out
     * of it.
     */
    private static void saveParticlePreferences() {
        Properties properties = new Properties();
        for (UUID uuid : particlesDisabled) {
            properties.setProperty(uuid.toString(), "true");
        }
        try {
            Files.createDirectories(PARTICLE_PREFS_PATH.getParent());
            try (OutputStream output = Files.newOutputStream(PARTICLE_PREFS_PATH)) {
                properties.store(output, "Players who disabled their Coin King particles.");
            }
        } catch (IOException ignored) {
        }
    }

    private static String formatCoins(long coins) {
        // Each unit's value is floored at 1 so the divisions below can't divide by zero.
        long gold = Math.max(1, Currency.GOLD.getRawValue(1));
        long silver = Math.max(1, Currency.SILVER.getRawValue(1));
        long bronze = Math.max(1, Currency.BRONZE.getRawValue(1));
        long goldAmount = coins / gold;
        long remainder = coins % gold;
        // Splits into gold, then silver, then bronze from what's left. If gold were 10000 and
        // silver 100, 12345 would give 1g  23s  45c.
        return goldAmount + "g  " + (remainder / silver) + "s  " + ((remainder % silver) / bronze) + "c";
    }

    private static void loadConfig() {
        Properties properties = new Properties();
        // Defaults go into the properties first, so they are both what gets written for a new file
        // and what is kept when a key is missing.
        properties.setProperty("title", title);
        properties.setProperty("top-count", Integer.toString(topCount));
        properties.setProperty("sync-ticks", Integer.toString(syncTicks));

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            if (Files.exists(CONFIG_PATH)) {
                try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
                    properties.load(input);
                }
            } else {
                // With no file yet, it is created holding the current defaults for the admin to
                // edit.
                try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                    properties.store(output, "Coin Leaderboard config.");
                }
            }
        } catch (IOException ignored) {
        }

        title = properties.getProperty("title", title).trim();
        // Clamps top-count to 1 through 10; "25" becomes 10, and unparsable text keeps the
        // previous value of 5.
        topCount = Math.max(1, Math.min(10, parseInt(properties.getProperty("top-count"), topCount)));
        // Only a lower bound of 10 applies, matching the 10-tick minimum gap between syncs in
        // serverTick.
        syncTicks = Math.max(10, parseInt(properties.getProperty("sync-ticks"), syncTicks));
    }

    private static void loadBalances() {
        // Clearing first means a missing or unreadable file leaves an empty leaderboard, not stale
        // entries.
        balances.clear();
        Properties properties = new Properties();
        if (!Files.exists(BALANCE_PATH)) return;
        try (InputStream input = Files.newInputStream(BALANCE_PATH)) {
            properties.load(input);
        } catch (IOException ignored) {
            return;
        }

        for (String key : properties.stringPropertyNames()) {
            // Only value keys start an entry; a name key without a matching value key is ignored.
            if (!key.startsWith("value.")) continue;
            try {
                UUID uuid = UUID.fromString(key.substring("value.".length()));
                // Falls back to the UUID text as the display name when no name key exists.
                String name = properties.getProperty("name." + uuid, uuid.toString());
                long value = Long.parseLong(properties.getProperty(key, "0"));
                balances.put(uuid, new BalanceEntry(uuid, name, value));
            } catch (RuntimeException ignored) {
            }
        }
    }

    private static void saveBalances() {
        Properties properties = new Properties();
        for (BalanceEntry entry : balances.values()) {
            // Each entry is stored as two keys, name.<uuid> and value.<uuid>, the form
            // loadBalances reads back.
            properties.setProperty("name." + entry.uuid, entry.name);
            properties.setProperty("value." + entry.uuid, Long.toString(entry.value));
        }
        try {
            Files.createDirectories(BALANCE_PATH.getParent());
            // Opening the stream replaces the whole file, so the map on disk always mirrors the
            // in-memory map.
            try (OutputStream output = Files.newOutputStream(BALANCE_PATH)) {
                properties.store(output, "Known Numismatic purse balances for the Coin Leaderboard.");
            }
        } catch (IOException ignored) {
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            // A null value throws inside this try and so returns the fallback, as do blank or
            // non-numeric strings.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * Immutable, so a changed total is stored as a new record rather than by editing one in place.
     */
    private record BalanceEntry(UUID uuid, String name, long value) {
    }
}
