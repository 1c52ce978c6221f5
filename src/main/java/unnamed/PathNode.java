/*
 * Base for graph search nodes; subclasses supply neighbours and costs, and getWeight sums cost and
 * heuristic.
 */
package unnamed;

public abstract class PathNode {
  public abstract java.util.Vector neighbors();
  public abstract int costTo(PathNode to);
  public abstract int estimateTo(PathNode to);

  PathNode parent;
  int cost;
  int heuristic;

  public final int getWeight() {
    return (this.cost + this.heuristic);
  }
}
