package unnamed;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;


import static core.GameDriver.*;
import static org.junit.Assert.*;

/** Searches over the new game's map, whose column 10 is a wall from row 1 to row 20. */
public class PathFinderTest {
	static Scene scene;

	@BeforeClass
	public static void startNewGame() {
		scene = newGame();
	}

	@Test
	public void theShortestWalkGoesRoundTheWallOneTileAtATime() {
		Vector path = scene.findPath(scene.cellAt(144, 32), scene.cellAt(176, 32));
		// 19 rows down, 2 columns across and 19 rows up
		assertEquals(1 + 40, path.size());
		for (int i = 1; i < path.size(); i++) {
			Cell a = (Cell) path.elementAt(i - 1), b = (Cell) path.elementAt(i);
			assertEquals(16, Math.abs(a.x - b.x) + Math.abs(a.y - b.y));
			assertNotNull("walkable", scene.cellAt(b.x, b.y));
		}
		assertSame(scene.cellAt(176, 32), path.lastElement());
		// The cells keep the last search's costs; a second search must not be misled by them.
		assertEquals(41, scene.findPath(scene.cellAt(144, 32), scene.cellAt(176, 32)).size());
	}

	@Test
	public void wallsAndPointsOffTheMapHaveNoCellAndNoWalk() {
		assertNull(scene.cellAt(160, 32));
		assertNull(scene.cellAt(-1, 32));
		assertNull(scene.cellAt(32, 400));
		assertEquals(1, scene.findPath(scene.cellAt(144, 32), scene.cellAt(160, 32)).size());
	}
}
