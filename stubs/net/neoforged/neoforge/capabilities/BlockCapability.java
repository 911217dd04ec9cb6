// Stand-in for NeoForge's BlockCapability: a kind of object a block can offer, asked for with a context.
package net.neoforged.neoforge.capabilities;

public final class BlockCapability<T, C> {
}
