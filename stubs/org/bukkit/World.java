// Stand-in for a Minecraft world.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class World {

    private final String name;
    private final Map<Location, Block> blocks = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    /**
     * Every chunk counts as loaded here.
     */
    public boolean isChunkLoaded(int x, int z) { return true; }
    public List<Player> getPlayers() { return players; }

    public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(new Location(this, x, y, z), Block::new); }

    /**
     * Records the sound as text in sounds instead of playing it.
     */
    public void playSound(Location l, Sound sound, float volume, float pitch) {
        sounds.add(sound + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
    }
}
