// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material {
    AIR, JUKEBOX, REDSTONE_BLOCK, LIGHTNING_ROD, LEVER
}
