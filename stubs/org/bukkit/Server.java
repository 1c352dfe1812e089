// Stand-in for the Minecraft server.
package org.bukkit;

import de.maxhenkel.voicechat.api.BukkitVoicechatService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Server {

    public final Map<String, World> worlds = new HashMap<>();
    public final Map<Class<?>, Object> services = new HashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<BukkitTask> tasks = new ArrayList<>();

    public Server getPluginManager() { return this; }
    public Server getServicesManager() { return this; }
    public Server getScheduler() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
    public <T> T load(Class<T> type) { return type.cast(services.get(type)); }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, delay, period);
        tasks.add(t);
        return t;
    }

    /**
     * A tick here only advances timer tasks.
     */
    public void tick() { new ArrayList<>(tasks).forEach(BukkitTask::tick); }

    public void callEvent(Object event) throws ReflectiveOperationException {
        // Handler exceptions propagate here and priorities are ignored; Bukkit orders handlers by
        // priority and logs their exceptions.
        for (Listener listener : listeners) for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(listener, event);
        }
    }

    // The start: 20 ticks a second and the console lines, on one main thread
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        server.worlds.put("world", new World("world"));
        server.services.put(BukkitVoicechatService.class, new BukkitVoicechatService());
        var main = Executors.newSingleThreadScheduledExecutor();
        JavaPlugin plugin = main.submit(() -> JavaPlugin.enable(server, new File("plugins/EasyRadio"))).get();
        main.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String[] words = in.nextLine().split(" ");
            Command command = server.commands.get(words[0]);
            if (command == null) System.out.println("Unknown command: " + words[0]);
            else main.submit(() -> command.execute(System.out::println, words[0], Arrays.copyOfRange(words, 1, words.length))).get();
        }
        main.submit(plugin::onDisable).get();
        main.shutdown();
    }
}
