/*
 * Shakes the screen in repeated bursts, each blocking until done and rendering the scene on every
 * step.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Random;

public final class Quake extends Event {
    private short repeatCount;
    private short stepLength;

    public Quake(DataInputStream stream) {
        try {
            this.repeatCount = stream.readShort();
            this.stepLength = stream.readShort();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void play(Scene scene, Entity entity) {
        Random random = new Random();
        ShakeEffect shakeEffect = new ShakeEffect();
        // Each of repeatCount bursts gets a fresh random value from 0 to 7 as its fourth argument;
        // a count of zero or less does nothing.
        for (int i = 0; i < this.repeatCount; i++) {
            shakeEffect.start(1, this.stepLength, 2, (byte) random.nextInt(8), 1);
            while (!shakeEffect.isDone()) {
                shakeEffect.applyShake(scene.graphics);
                scene.render(scene.graphics, 30L);
                scene.canvas.flushGraphics();
            }
        }
    }
}
