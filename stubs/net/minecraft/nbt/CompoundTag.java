// Stand-in for Minecraft's CompoundTag: typed values and nested compounds by key.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    /**
     * Keys come back in insertion order here, while Minecraft keeps them in a hash map with no
     * fixed order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public void put(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    // Absent keys, or keys of another type, read as "", false, 0 or a new empty compound.
    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    /**
     * Only a value put as a double reads back here; Minecraft's getDouble converts any numeric
     * tag.
     */
    public double getDouble(String key) {
        return values.get(key) instanceof Double value ? value : 0.0;
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }
}
