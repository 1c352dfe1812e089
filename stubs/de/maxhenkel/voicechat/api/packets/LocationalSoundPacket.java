// Stand-in for Simple Voice Chat's LocationalSoundPacket.
package de.maxhenkel.voicechat.api.packets;

import de.maxhenkel.voicechat.api.Position;

public record LocationalSoundPacket(Position position, byte[] data) {}
