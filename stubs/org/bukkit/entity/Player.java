// Stand-in for a player.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Location and sneaking are fixed for the player's life here.
 */
public record Player(String getName, Location getLocation, boolean isSneaking, UUID getUniqueId, List<String> messages) implements CommandSender {

    public Player(String name, Location location, boolean sneaking) {
        this(name, location, sneaking, UUID.randomUUID(), new ArrayList<>());
        location.getWorld().getPlayers().add(this);
    }

    public World getWorld() { return getLocation.getWorld(); }

    @Override
    public void sendMessage(String message) { messages.add(message); }
}
