package core;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import static core.GameDriver.*;

public class ScratchTest {
	static void shot(String name) throws Exception {
		BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 240, 320, screen(), 0, 240);
		ImageIO.write(img, "png", new File("/tmp/scratch/" + name + ".png"));
	}
	@Test
	public void probe() throws Exception {
		start();
		chooseTitleOption(0);
		sleep(1000);
		shot("g1");
		unnamed.Sprite2 sp = GameStage.current.scene.currentEntity.getSprite();
		System.out.println("PLAYER " + sp + " " + (sp == null ? "" : sp.x + "," + sp.y + " vis " + sp.visible + " w " + sp.width + " view " + GameStage.current.scene.viewX));
		sleep(1500);
		shot("g2");
		sleep(1500);
		shot("g3");
		press(SOFT_LEFT);
		sleep(1000);
		shot("g4");
		press(DOWN);
		sleep(300);
		shot("g5");
		press(DOWN); press(DOWN);
		sleep(300);
		press(FIRE);
		sleep(500);
		shot("g6");
		press(RIGHT);press(RIGHT);
		sleep(300);
		shot("g7");
		press(FIRE);
		sleep(300);
		press(UP);
		press(FIRE);
		sleep(500);
		shot("g8");
		press(FIRE);
		sleep(500);
		shot("g9");
	}
}
