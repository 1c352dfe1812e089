// Stand-in for a Simple Voice Chat connection (its own player too).
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.packets.LocationalSoundPacket;

import java.util.List;
import java.util.UUID;

public record VoicechatConnection(UUID getUuid, List<LocationalSoundPacket> packets) {

    public VoicechatConnection getPlayer() { return this; }
}
