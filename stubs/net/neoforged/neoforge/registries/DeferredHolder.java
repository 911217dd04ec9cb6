// Stand-in for NeoForge's DeferredHolder: a registry entry that exists once its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private R value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    void bind(R value) {
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
        return (T) value;
    }
}
