// Stand-in for Simple Voice Chat's Bukkit service.
package de.maxhenkel.voicechat.api;

public class BukkitVoicechatService extends VoicechatServerApi {

    public void registerPlugin(VoicechatPlugin plugin) {
        plugin.initialize(this);
        plugin.registerEvents(this);
    }
}
