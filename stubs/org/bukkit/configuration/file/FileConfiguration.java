// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    Map<String, Object> map = new LinkedHashMap<>();

    public boolean contains(String path) { return get(path) != null; }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { return Objects.toString(get(path), def); }
    /**
     * Ignores deep and gives only top-level keys, while Bukkit with true lists nested paths too.
     */
    public Set<String> getKeys(boolean deep) { return map.keySet(); }

    /**
     * A missing path gives a section with no map; Bukkit returns null.
     */
    public FileConfiguration getConfigurationSection(String path) {
        FileConfiguration section = new FileConfiguration();
        section.map = (Map<String, Object>) get(path);
        return section;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < keys.length - 1; i++) node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dumpAsMap(map));
    }

    private Object get(String path) {
        Object node = map;
        for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }
}
