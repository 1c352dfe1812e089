/*
 * Turns player actions on jukeboxes into radio creation and removal. A sneaking right-click on a
 * jukebox that stands on a redstone block and has at least one lightning rod stacked on top
 * registers it with RadioManager, and the number of stacked rods is its wave. Breaking the jukebox
 * or its redstone block unregisters the radio. Breaking a rod only warns the player, because the
 * manager's cache task recounts the wave. countLightningRods is shared with RadioManager.
 */
package com.example.easyradio;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class RadioListener implements Listener {

    private final EasyRadio plugin;
    private final RadioManager manager;

    public RadioListener(EasyRadio plugin, RadioManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        if (block == null || block.getType() != Material.JUKEBOX) return;

        // CREATE RADIO (Shift + RightClick Jukebox)
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getPlayer().isSneaking()) {
            // The event is cancelled before any checks, so the jukebox's normal interaction is
            // suppressed even when creation fails.
            event.setCancelled(true);
            
            // Check Redstone under Jukebox
            Block redstoneBlock = block.getRelative(BlockFace.DOWN);
            if (redstoneBlock.getType() != Material.REDSTONE_BLOCK) {
                event.getPlayer().sendMessage(plugin.getMsg("radio_failed_reqs"));
                return;
            }

            // Three rods stacked directly above give wave 3; rods above a gap of any other block
            // are not counted.
            int wave = countLightningRods(block);
            if (wave > 0) {
                // Only the location and the owner name are stored, not the wave; registering the
                // same location again replaces the owner.
                manager.addRadio(block.getLocation(), event.getPlayer().getName());
                event.getPlayer().sendMessage(plugin.getMsg("radio_created").replace("%wave%", String.valueOf(wave)));
            } else {
                event.getPlayer().sendMessage(plugin.getMsg("radio_failed_reqs"));
            }
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        
        // Case 1: Breaking Jukebox
        if (block.getType() == Material.JUKEBOX) {
            // Lookups depend on Location equality, and the whole-block coordinates from
            // getLocation match the ones addRadio stored.
            if (manager.radios.containsKey(block.getLocation())) {
                manager.removeRadio(block.getLocation());
                event.getPlayer().sendMessage(plugin.getMsg("radio_destroyed"));
            }
        }
        // Case 2: Breaking any Lightning Rod (Stacked or bottom or in-between)
        else if (block.getType().name().contains("LIGHTNING_ROD")) {
            // Walks down the rod column to the block under the lowest rod, so breaking any rod in
            // the stack leads back to the jukebox.
            Block down = block.getRelative(BlockFace.DOWN);
            while(down.getType().name().contains("LIGHTNING_ROD")) down = down.getRelative(BlockFace.DOWN);
            
            if (down.getType() == Material.JUKEBOX && manager.radios.containsKey(down.getLocation())) {
                // The radio stays registered; its new wave, or no wave if the last rod went, is
                // picked up at the next cache refresh.
                event.getPlayer().sendMessage(plugin.getMsg("rods_changed"));
            }
        }
        // Case 3: Breaking the Redstone Block under Jukebox
        else if (block.getType() == Material.REDSTONE_BLOCK) {
            Block up = block.getRelative(BlockFace.UP);
            if (up.getType() == Material.JUKEBOX && manager.radios.containsKey(up.getLocation())) {
                manager.removeRadio(up.getLocation());
                event.getPlayer().sendMessage(plugin.getMsg("radio_destroyed"));
            }
        }
    }

    /**
     * Counts consecutive blocks straight above whose material name contains LIGHTNING_ROD, so any
     * material with that substring counts.
     */
    public static int countLightningRods(Block jukebox) {
        int count = 0;
        Block current = jukebox.getRelative(BlockFace.UP);
        while (current != null && current.getType().name().contains("LIGHTNING_ROD")) {
            count++;
            current = current.getRelative(BlockFace.UP);
        }
        return count;
    }
}
