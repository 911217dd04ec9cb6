// Stand-in for Sable's pose of a sub-level: where its origin stands.
package dev.ryanhcode.sable.sublevel;

import org.joml.Vector3d;

public record Pose(Vector3d position) {
}
