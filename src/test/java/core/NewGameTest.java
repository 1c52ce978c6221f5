/*
 * Starts one new game for both tests: the player's spawn, the drawn map, the camera and the music,
 * then the first object's walk and its sprite frames.
 */
package core;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Entity;
import unnamed.Scene;
import unnamed.Sprite2;

import static core.GameDriver.*;
import static org.junit.Assert.*;

public class NewGameTest {
	static Scene scene;

	@BeforeClass
	public static void startNewGame() {
		scene = newGame();
	}

	@Test
	public void newGameDrawsTheSceneWithThePlayerOnItsSpawnTile() {
		Sprite2 player = scene.currentEntity.getSprite();
		assertEquals(32, player.x);
		assertEquals(32, player.y);
		// The wall colour at the corner, grass and the red player show the map and player drawn.
		waitFor("map, walls and player drawn", () -> pixel(2, 2) == 0x505050 && pixel(60, 150) == 0x8FD46A
				&& pixel(40, 40) == 0xE02020, 3000);
		// The camera centres on the player, held at the map's top left corner.
		assertEquals(0, scene.viewX);
		assertEquals(0, scene.viewY);
		// The two-second field track loops and the 1.5-second title track no longer plays.
		assertEquals(-1, loopCount(playing(2.0)));
		assertNull(playing(1.5));
	}

	@Test
	public void theVillagerWalksAndAnimatesByItsOwnSteps() {
		Entity villager = scene.objects[0];
		Set<Integer> frames = new HashSet<>();
		// The && false lets each poll add the shown index without ending the wait, so frames
		// collects every index seen until x reaches 112.
		waitFor("a tile right", () -> frames.add(villager.getSprite().index) && false || villager.x == 112, 5000);
		waitFor("back again", () -> frames.add(villager.getSprite().index) && false || villager.x == 96, 5000);
		// Over the walk out and back, only frames 0 and 1 appear.
		assertEquals(Set.of(0, 1), frames);
	}
}
