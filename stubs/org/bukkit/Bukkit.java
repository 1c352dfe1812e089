// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class Bukkit {

    private static Server server;

    public static void setServer(Server server) { Bukkit.server = server; }
    public static Server getScheduler() { return server; }
    public static World getWorld(String name) { return server.worlds.get(name); }

    /**
     * Searches the worlds' player lists here, not Bukkit's online players.
     */
    public static Player getPlayer(UUID id) {
        for (World world : server.worlds.values()) for (Player p : world.getPlayers()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }
}
