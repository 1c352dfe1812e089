/*
 * Bridges the voice chat API and the radios. Once initialize provides a server API, each
 * microphone packet from a player within 4 blocks of a cached radio is checked against the
 * manager: the wave must have no server sound, and that radio must be the wave's current
 * broadcaster. The packet is then replayed as a locational sound at every radio on the same wave,
 * to players within 16 blocks except the sender. It reads only the manager's maps and never block
 * state.
 */
package com.example.easyradio;

import de.maxhenkel.voicechat.api.Position;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.packets.LocationalSoundPacket;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class RadioVoiceChatPlugin implements VoicechatPlugin {
    
    private final RadioManager manager;
    private VoicechatServerApi serverApi;

    public RadioVoiceChatPlugin(RadioManager manager) {
        this.manager = manager;
    }

    @Override
    public String getPluginId() { return "easyradio"; }

    @Override
    public void initialize(VoicechatApi api) {
        // Only the server API can create positions and send packets; without it serverApi stays
        // null and onMicrophone returns at once.
        if (api instanceof VoicechatServerApi) serverApi = (VoicechatServerApi) api;
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophone);
    }

    private void onMicrophone(MicrophonePacketEvent event) {
        if (serverApi == null || event.getSenderConnection() == null) return;

        UUID senderId = event.getSenderConnection().getPlayer().getUuid();
        // Bukkit.getPlayer returns null when the player is not online, which ends handling.
        Player sender = Bukkit.getPlayer(senderId);
        if (sender == null) return;

        Location senderRadio = null;
        int senderWave = -1;

        // 1. Find a cached radio within 4 blocks of the sender
        for (Map.Entry<Location, Integer> entry : manager.cachedRadioWaves.entrySet()) {
            Location loc = entry.getKey();
            // If several radios are in range, map iteration order decides which one is used; the
            // distance is measured between exact positions in blocks.
            if (loc.getWorld() != null && loc.getWorld().equals(sender.getWorld()) && loc.distance(sender.getLocation()) <= 4.0) {
                senderRadio = loc;
                senderWave = entry.getValue();
                break; 
            }
        }

        if (senderRadio == null || senderWave <= 0) return;

        // 2. A server sound occupies this wave
        if (manager.activeTransmitters.containsKey(senderWave)) return;

        // 3. LOCK BROADCASTER
        Location currentBroadcaster = manager.activeBroadcasters.get(senderWave);
        // Only the radio chosen by the refresh task may transmit, so a second lever-powered radio
        // on the same wave, or one whose lever is off, stays silent.
        if (currentBroadcaster == null || !currentBroadcaster.equals(senderRadio)) return;

        // 4. Relay to players near every radio on this wave
        for (Map.Entry<Location, Integer> entry : manager.cachedRadioWaves.entrySet()) {
            if (entry.getValue() == senderWave) {
                Location targetLoc = entry.getKey();
                if (targetLoc.getWorld() == null) continue;

                // Places the sound near the top centre of the jukebox: block corner plus 0.5 on x
                // and z, plus 0.8 up.
                Position pos = serverApi.createPosition(targetLoc.getX() + 0.5, targetLoc.getY() + 0.8, targetLoc.getZ() + 0.5);
                // One packet is built per receiving radio and reused for every listener near it.
                LocationalSoundPacket locationalPacket = event.getPacket().toLocationalSoundPacket(pos);

                for (Player p : targetLoc.getWorld().getPlayers()) {
                    // A listener within 16 blocks of two radios on the wave receives the packet
                    // once from each.
                    if (p.getLocation().distance(targetLoc) <= 16.0 && !p.getUniqueId().equals(senderId)) {
                        VoicechatConnection conn = serverApi.getConnectionOf(p.getUniqueId());
                        if (conn != null) serverApi.sendLocationalSoundPacketTo(conn, locationalPacket);
                    }
                }
            }
        }
    }
}
