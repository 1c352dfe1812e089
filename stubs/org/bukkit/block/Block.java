// Stand-in for Bukkit's Block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.type.Switch;

public class Block {

    private final Location location;
    private final Switch data = new Switch();
    private Material type = Material.AIR;

    public Block(Location location) { this.location = location; }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public Location getLocation() { return location; }
    /**
     * Any block here gives the same Switch, even after setType.
     */
    public Switch getBlockData() { return data; }

    public Block getRelative(BlockFace face) {
        return location.getWorld().getBlockAt(location.getBlockX() + face.x, location.getBlockY() + face.y, location.getBlockZ() + face.z);
    }
}
