/*
 * Drives the plugin through the stub server: each test enables it in a fresh Server on a temporary
 * folder and builds radios from blocks plus a shift-right-click on the jukebox. It then fires
 * block breaks, runs the easyradio command and its tab completion, advances ticks and feeds
 * microphone packets. The checks read Steve's messages, the radios.yml text, the sounds the world
 * records and the voice packets each connection gets.
 */
package com.example.easyradio;

import static org.bukkit.Material.REDSTONE_BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.maxhenkel.voicechat.api.BukkitVoicechatService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EasyRadioTest {

    @TempDir File folder;
    World world = new World("world");
    /**
     * The true argument makes Steve sneak, and constructing him adds him to the world's players.
     */
    Player steve = new Player("Steve", new Location(world, 0, 1, 2), true);
    BukkitVoicechatService voice = new BukkitVoicechatService();
    Server server;
    EasyRadio plugin;

    // Enabled with Simple Voice Chat, and Steve's radio on wave 2
    @BeforeEach
    void enable() throws Exception {
        enable(true);
        radio(0, REDSTONE_BLOCK, 2);
    }

    void enable(boolean withVoice) throws Exception {
        // A new Server drops the previous plugin's listeners and tasks, and the static Bukkit stub
        // reads this one.
        Bukkit.setServer(server = new Server());
        server.worlds.put("world", world);
        if (withVoice) server.services.put(BukkitVoicechatService.class, voice);
        plugin = (EasyRadio) JavaPlugin.enable(server, folder);
    }

    // Shift-right-clicks a jukebox at x 1 0 on the base block, rods on top
    void radio(int x, Material base, int rods) throws Exception {
        world.getBlockAt(x, 0, 0).setType(base);
        // With rods 2 the jukebox sits at y 1 and rods at y 2 and 3; with rods 0 the jukebox
        // stands alone.
        for (int y = 1; y <= rods + 1; y++) world.getBlockAt(x, y, 0).setType(y == 1 ? Material.JUKEBOX : Material.LIGHTNING_ROD);
        server.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, 1, 0)));
    }

    void breakAt(int x, int y) throws Exception { server.callEvent(new BlockBreakEvent(world.getBlockAt(x, y, 0), steve)); }

    void easyradio(String... args) { plugin.getCommand("easyradio").execute(steve, "easyradio", args); }

    void ticks(int n) { for (int i = 0; i < n; i++) server.tick(); }

    void speak(Player player) { voice.speak(player.getUniqueId(), new byte[1]); }

    String radios() throws Exception { return Files.readString(new File(folder, "radios.yml").toPath()); }

    List<String> msgs(String... keys) {
        return Stream.of(keys).map(k -> plugin.getMsg(k).replace("%wave%", "2").replace("%sound%", "music_disc_cat")).toList();
    }

    @Test
    void enablesWithoutVoice() throws Exception {
        enable(false);
        // Message 0 is radio_created from the setup, so the usage text is message 1.
        easyradio();
        assertEquals("\u00a78[\u00a7bEasyRadio\u00a78] \u00a7r\u00a7e/easyradio sound <wave> <sound> | stop <wave>", steve.messages().get(1));
    }

    @Test
    void buildsOnlyOnRedstoneWithRods() throws Exception {
        radio(10, Material.AIR, 2);
        radio(20, REDSTONE_BLOCK, 0);
        // The x 10 radio fails for its air base and the x 20 one for having no rods; only the
        // radio at x 0 is saved.
        assertEquals(msgs("radio_created", "radio_failed_reqs", "radio_failed_reqs"), steve.messages());
        assertEquals("radios:\n  '1': Steve;world;0;1;0\n", radios());
    }

    @Test
    void breakingJukeboxOrRedstoneTakesRadioDownAndARodWarns() throws Exception {
        radio(10, REDSTONE_BLOCK, 2);
        // The top rod warns, and the x 0 jukebox and the x 10 redstone block each remove a radio;
        // messages 0 and 1 were the two creations.
        breakAt(0, 3);
        breakAt(0, 1);
        breakAt(10, 0);
        assertEquals(msgs("rods_changed", "radio_destroyed", "radio_destroyed"), steve.messages().subList(2, 5));
        assertEquals("{}\n", radios());
    }

    @Test
    void radiosAreSavedOnDisableAndReadBack() throws Exception {
        // Saving on disable and enabling on the same folder is what lets the jukebox break still
        // find the radio.
        plugin.onDisable();
        enable(true);
        breakAt(0, 1);
        assertEquals(msgs("radio_created", "radio_destroyed"), steve.messages());
    }

    @Test
    void soundPlaysOnItsWaveUntilStopped() throws Exception {
        // This 3-rod radio at x 10 never plays wave 2's sound, as world.sounds shows.
        radio(10, REDSTONE_BLOCK, 3);
        easyradio("sound", "2", "music_disc_cat");
        // The 41 ticks give exactly two plays, and none follow in the 80 ticks after the stop.
        ticks(41);
        easyradio("stop", "2");
        ticks(80);
        easyradio("stop", "two");
        assertEquals(List.of("MUSIC_DISC_CAT at 0 1 0", "MUSIC_DISC_CAT at 0 1 0"), world.sounds);
        assertEquals(msgs("sound_set", "sound_stopped", "invalid_wave"), steve.messages().subList(2, 5));
        assertEquals(List.of("sound", "stop"), plugin.getCommand("easyradio").tabComplete(steve, "easyradio", "S"));
        assertEquals(List.of("MUSIC_DISC_CAT"), plugin.getCommand("easyradio").tabComplete(steve, "easyradio", "sound", "2", "music_disc_c"));
    }

    @Test
    void voiceIsRelayedFromTheBroadcasterOnly() throws Exception {
        Player alex = new Player("Alex", new Location(world, 100, 1, 2), false);
        radio(100, REDSTONE_BLOCK, 2);
        // The lever at x 1 stands by Steve's jukebox, and a tick follows each lever change before
        // anyone speaks.
        world.getBlockAt(1, 1, 0).setType(Material.LEVER);
        var lever = world.getBlockAt(1, 1, 0).getBlockData();
        lever.setPowered(true);
        ticks(1);
        speak(steve);
        speak(alex);
        lever.setPowered(false);
        ticks(10);
        speak(steve);
        lever.setPowered(true);
        ticks(10);
        easyradio("sound", "2", "music_disc_cat");
        speak(steve);
        // Of four speak calls, Alex gets one packet, placed at the centre of the x 100 jukebox's
        // block with y 1.8, and Steve gets none.
        assertEquals(List.of(), voice.getConnectionOf(steve.getUniqueId()).packets());
        assertEquals("[Position[x=100.5, y=1.8, z=0.5]]", voice.getConnectionOf(alex.getUniqueId()).packets().stream().map(p -> p.position()).toList().toString());
    }
}
