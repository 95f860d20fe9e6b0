// Plain stand-in of the game's Path, there only so the mod runs here.
package net.minecraft.world.level.pathfinder;

import java.util.List;

/** Nodes to walk through in order, with the index of the next one. */
public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;

    public Path(List<Node> nodes) {
        this.nodes = List.copyOf(nodes);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public Node getNode(int index) {
        return nodes.get(index);
    }

    public Node getNextNode() {
        return nodes.get(nextNodeIndex);
    }

    public int getNextNodeIndex() {
        return nextNodeIndex;
    }

    public void advance() {
        nextNodeIndex++;
    }

    public boolean isDone() {
        return nextNodeIndex >= nodes.size();
    }
}
