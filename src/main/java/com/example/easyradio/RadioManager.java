/*
 * Holds the radio state and keeps it in radios.yml. radios maps each jukebox location to its
 * owner's name and is saved after every add or remove and on disable. A task repeating every 10
 * ticks rebuilds two concurrent maps from that registry: the wave of each valid radio in a loaded
 * chunk, and the first lever-powered radio for each wave, both read by the voice chat thread.
 * Server sounds run as separate repeating tasks per wave, and while a wave is registered in
 * activeTransmitters, voice relay on that wave is blocked.
 */
package com.example.easyradio;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Switch;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitTask;

public class RadioManager {
    
    private final EasyRadio plugin;
    private final File dataFile;
    private FileConfiguration dataConfig;

    // Radios: Location -> Owner Name
    public final Map<Location, String> radios = new HashMap<>();
    // Active server sounds: Wave -> "SOUND:<name>"
    public final Map<Integer, String> activeTransmitters = new HashMap<>();
    // Repeat tasks for server sounds
    public final Map<Integer, BukkitTask> soundTasks = new HashMap<>();

    // PERFORMANCE CACHE
    // Updated every 10 ticks by the main thread, read by the Voicechat thread
    public final ConcurrentHashMap<Location, Integer> cachedRadioWaves = new ConcurrentHashMap<>();
    /**
     * Maps each wave to the single radio allowed to transmit on it; putIfAbsent during the refresh
     * keeps whichever qualifying radio the iteration over radios reaches first.
     */
    public final ConcurrentHashMap<Integer, Location> activeBroadcasters = new ConcurrentHashMap<>();

    public RadioManager(EasyRadio plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "radios.yml");
        loadRadios();

        // CACHING SYSTEM (Runs every 10 ticks)
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Because both caches are rebuilt from scratch, a radio that lost its redstone block,
            // its rods or its loaded chunk just drops out until it qualifies again.
            cachedRadioWaves.clear();
            activeBroadcasters.clear();
            
            for (Location loc : radios.keySet()) {
                // Unloaded chunks are skipped rather than loaded; >> 4 turns block coordinates
                // into chunk coordinates, so x = 37 falls in chunk 2.
                if (loc.getWorld() == null || !loc.getWorld().isChunkLoaded(loc.getBlockX() >> 4, loc.getBlockZ() >> 4)) continue;
                
                Block b = loc.getBlock();
                if (b.getType() == Material.JUKEBOX && b.getRelative(BlockFace.DOWN).getType() == Material.REDSTONE_BLOCK) {
                    int wave = RadioListener.countLightningRods(b);
                    if (wave > 0) {
                        cachedRadioWaves.put(loc, wave);
                        if (hasPoweredLever(b)) {
                            activeBroadcasters.putIfAbsent(wave, loc);
                        }
                    }
                }
            }
        }, 0L, 10L);
    }

    /**
     * Only the four horizontal neighbours count; a lever above or below the jukebox is ignored.
     */
    private boolean hasPoweredLever(Block b) {
        BlockFace[] faces = {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};
        for (BlockFace face : faces) {
            Block rel = b.getRelative(face);
            if (rel.getType() == Material.LEVER) {
                // Lever block data is a Switch, and isPowered reports whether the lever is
                // switched on.
                Switch lever = (Switch) rel.getBlockData();
                if (lever.isPowered()) return true;
            }
        }
        return false;
    }

    public void loadRadios() {
        if (!dataFile.exists()) try { dataFile.createNewFile(); } catch (IOException e) {}
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        radios.clear();
        if(dataConfig.contains("radios")) {
            for (String key : dataConfig.getConfigurationSection("radios").getKeys(false)) {
                String val = dataConfig.getString("radios." + key);
                // Each entry has the form owner;world;x;y;z. An entry with another field count, or
                // whose world isn't loaded, is skipped and so disappears at the next save.
                String[] parts = val.split(";");
                if (parts.length == 5) {
                    World w = Bukkit.getWorld(parts[1]);
                    if (w != null) {
                        Location loc = new Location(w, Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), Double.parseDouble(parts[4]));
                        radios.put(loc, parts[0]); // Owner name
                    }
                }
            }
        }
    }

    public void saveRadios() {
        // The whole section is cleared and rewritten from the map with keys 1 to n, so keys don't
        // identify a radio from one save to the next.
        dataConfig.set("radios", null);
        int i = 1;
        for (Map.Entry<Location, String> entry : radios.entrySet()) {
            Location l = entry.getKey();
            // Writes block coordinates in the same order and format that loadRadios splits on.
            String str = entry.getValue() + ";" + l.getWorld().getName() + ";" + l.getBlockX() + ";" + l.getBlockY() + ";" + l.getBlockZ();
            dataConfig.set("radios." + i, str);
            i++;
        }
        try { dataConfig.save(dataFile); } catch (IOException e) {}
    }

    public void addRadio(Location loc, String owner) {
        radios.put(loc, owner);
        saveRadios();
    }

    public void removeRadio(Location loc) {
        radios.remove(loc);
        // Also removed from the wave cache, so the radio stops sounding right away instead of at
        // the next refresh.
        cachedRadioWaves.remove(loc);
        saveRadios();
    }
    
    // SERVER SIDE SOUND BROADCAST
    public void setServerSound(int wave, String soundName) {
        // The SOUND: entry makes the voice bridge drop microphone packets on this wave.
        activeTransmitters.put(wave, "SOUND:" + soundName);
        // Any earlier task for the wave is cancelled first, so a wave never has two repeating
        // sounds.
        if (soundTasks.containsKey(wave)) soundTasks.get(wave).cancel();
        
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            try {
                // The name is resolved on every run, so an unknown name throws inside the try and
                // that run plays nothing, but the task keeps repeating.
                Sound s = Sound.valueOf(soundName.toUpperCase());
                for (Map.Entry<Location, Integer> entry : cachedRadioWaves.entrySet()) {
                    if (entry.getValue() == wave) {
                        Location loc = entry.getKey();
                        loc.getWorld().playSound(loc, s, 1f, 1f);
                    }
                }
            } catch (Exception e) {}
        }, 0, 20 * 2); // Repeat every 2 seconds
        soundTasks.put(wave, task);
    }

    public void deleteServerSound(int wave) {
        if (soundTasks.containsKey(wave)) {
            soundTasks.get(wave).cancel();
            soundTasks.remove(wave);
        }
        String id = activeTransmitters.get(wave);
        // Only entries marked SOUND: are removed here.
        if (id != null && id.startsWith("SOUND:")) {
            activeTransmitters.remove(wave);
        }
    }
}
