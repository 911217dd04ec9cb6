// Stand-in for Sable's SubLevel: a structure of blocks that moves on its own.
package dev.ryanhcode.sable.sublevel;

public abstract class SubLevel {
    private boolean removed;

    public boolean isRemoved() {
        return removed;
    }

    public void markRemoved() {
        removed = true;
    }
}
