// Stand-in for Simple Voice Chat's MicrophonePacket.
package de.maxhenkel.voicechat.api.packets;

import de.maxhenkel.voicechat.api.Position;

public record MicrophonePacket(byte[] data) {

    public LocationalSoundPacket toLocationalSoundPacket(Position position) { return new LocationalSoundPacket(position, data); }
}
