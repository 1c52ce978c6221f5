package unnamed;

import java.util.Vector;

/**
 * A* search over PathNodes, by their cost so far plus the estimate left (getWeight).
 */
public final class PathFinder {
  /**
   * The nodes after from up to to, in walking order; empty when to can't be reached.
   */
  public final Vector findPath(PathNode from, PathNode to) {
    Vector path = new Vector();
    if (from == null || to == null) return path;
    Vector open = new Vector();
    Vector closed = new Vector();
    from.parent = null;
    from.cost = 0;
    from.heuristic = from.estimateTo(to);
    open.addElement(from);
    while (open.size() > 0) {
      PathNode best = (PathNode) open.elementAt(0);
      for (int i = 1; i < open.size(); ++i) {
        PathNode node = (PathNode) open.elementAt(i);
        if (node.getWeight() < best.getWeight()) best = node;
      }
      if (best == to) {
        for (PathNode node = to; node != from; node = node.parent)
          path.insertElementAt(node, 0);
        return path;
      }
      open.removeElement(best);
      closed.addElement(best);
      Vector next = best.neighbors();
      for (int i = 0; i < next.size(); ++i) {
        PathNode node = (PathNode) next.elementAt(i);
        int cost = best.cost + best.costTo(node);
        if (closed.contains(node) || open.contains(node) && cost >= node.cost) continue;
        node.parent = best;
        node.cost = cost;
        node.heuristic = node.estimateTo(to);
        if (!open.contains(node)) open.addElement(node);
      }
    }
    return path;
  }
}
