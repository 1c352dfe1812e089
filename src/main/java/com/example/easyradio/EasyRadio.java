/*
 * Sets up the radio plugin: on enable it writes the default config and builds one RadioManager.
 * That same manager is handed to the block listener, to the easyradio command handler and, if the
 * voice chat service is present, to the voice chat bridge. On disable it saves the radios, and
 * getMsg builds coloured chat messages from config.
 */
package com.example.easyradio;

import de.maxhenkel.voicechat.api.BukkitVoicechatService;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyRadio extends JavaPlugin {

    private RadioManager radioManager;
    private RadioVoiceChatPlugin voiceChatPlugin;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The manager has to exist before the listener, the commands and the voice bridge are
        // built, because each of them gets this same instance.
        this.radioManager = new RadioManager(this);
        
        getServer().getPluginManager().registerEvents(new RadioListener(this, radioManager), this);
        RadioCommands commands = new RadioCommands(this, radioManager);
        getCommand("easyradio").setExecutor(commands);
        getCommand("easyradio").setTabCompleter(commands);

        // load returns null when no plugin provides the voice chat service, so voice relay is only
        // registered when it is there; radios and server sounds still run without it.
        BukkitVoicechatService service = getServer().getServicesManager().load(BukkitVoicechatService.class);
        if (service != null) {
            voiceChatPlugin = new RadioVoiceChatPlugin(radioManager);
            service.registerPlugin(voiceChatPlugin);
            getLogger().info("Successfully hooked into Simple Voice Chat!");
        } else {
            getLogger().severe("Simple Voice Chat NOT found! Voice features disabled.");
        }
    }

    @Override
    public void onDisable() {
        if(radioManager != null) radioManager.saveRadios();
    }

    public String getMsg(String key) {
        // Both prefix and message are read under messages.*, and & codes become colour codes; a
        // missing key gives a visible "Message not found" text instead of null.
        String prefix = getConfig().getString("messages.prefix", "&8[&bEasyRadio&8] &r");
        String msg = getConfig().getString("messages." + key, "Message not found: " + key);
        return ChatColor.translateAlternateColorCodes('&', prefix + msg);
    }
}
