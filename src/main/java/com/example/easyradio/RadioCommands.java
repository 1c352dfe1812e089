/*
 * Handles the two forms of the radio command, sound <wave> <sound> and stop <wave>. It checks the
 * wave number, hands the parsed wave to the RadioManager, and answers the sender with a message
 * from the plugin's message table, with %wave% and %sound% filled in from the raw arguments. Tab
 * completion offers the two subcommand words, and for sound's third argument every Sound constant
 * name, keeping only those that start with the typed text.
 */
package com.example.easyradio;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class RadioCommands implements CommandExecutor, TabCompleter {

    private final EasyRadio plugin;
    private final RadioManager manager;

    public RadioCommands(EasyRadio plugin, RadioManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Argument counts must match exactly, so "stop 2 extra" gets the usage message.
        boolean sound = args.length == 3 && args[0].equalsIgnoreCase("sound");
        boolean stop = args.length == 2 && args[0].equalsIgnoreCase("stop");

        if (!sound && !stop) {
            sender.sendMessage(plugin.getMsg("usage"));
        } else if (!args[1].matches("0*[1-9]\\d{0,8}")) { // A whole number above 0
            sender.sendMessage(plugin.getMsg("invalid_wave"));
        } else if (sound) {
            manager.setServerSound(Integer.parseInt(args[1]), args[2]);
            sender.sendMessage(plugin.getMsg("sound_set").replace("%wave%", args[1]).replace("%sound%", args[2]));
        } else {
            manager.deleteServerSound(Integer.parseInt(args[1]));
            sender.sendMessage(plugin.getMsg("sound_stopped").replace("%wave%", args[1]));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) options.addAll(List.of("sound", "stop"));
        else if (args.length == 3 && args[0].equalsIgnoreCase("sound")) for (Sound s : Sound.values()) options.add(s.name());

        // Keep what starts with the typed text
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }
}
