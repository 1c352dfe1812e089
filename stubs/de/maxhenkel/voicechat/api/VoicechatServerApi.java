// Stand-in for Simple Voice Chat's server API.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.packets.LocationalSoundPacket;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public class VoicechatServerApi implements VoicechatApi, EventRegistration {

    private final Map<UUID, VoicechatConnection> connections = new HashMap<>();
    private final List<Consumer<MicrophonePacketEvent>> listeners = new ArrayList<>();

    public Position createPosition(double x, double y, double z) { return new Position(x, y, z); }
    public void sendLocationalSoundPacketTo(VoicechatConnection to, LocationalSoundPacket packet) { to.packets().add(packet); }

    public VoicechatConnection getConnectionOf(UUID player) {
        // Any UUID gets a connection here; Simple Voice Chat returns null for unconnected players.
        return connections.computeIfAbsent(player, id -> new VoicechatConnection(id, new ArrayList<>()));
    }

    @Override
    public <T> void registerEvent(Class<T> type, Consumer<T> listener) { listeners.add((Consumer<MicrophonePacketEvent>) listener); }

    // Host side
    public void speak(UUID player, byte[] data) {
        listeners.forEach(listener -> listener.accept(new MicrophonePacketEvent(getConnectionOf(player), new MicrophonePacket(data))));
    }
}
