package unnamed;

public final class AnimationAction extends Event {
  private short animId;
  private boolean fixedPosition;
  private short fixedX;
  private short fixedY;
  private short offsetX;
  private short offsetY;
  private String animFolder;
  private String animName;
  private byte animStartFrame;
  private short loops = 1;
  private long elapsed;
  public Sprite2 animation;

  // reads animation sprite reference and playback config
  public AnimationAction(java.io.DataInputStream stream) {
    try {
      animId = stream.readShort();
      fixedPosition = stream.readBoolean();
      fixedX = stream.readShort();
      fixedY = stream.readShort();
      offsetX = stream.readShort();
      offsetY = stream.readShort();
      animFolder = stream.readUTF();
      animName = stream.readUTF();
      animStartFrame = stream.readByte();
      loops = stream.readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private Sprite2 loadAnimation() {
    Sprite2 anim = Sprite2.create(animName, "/animation/" + animFolder + "/");
    anim.setAnimation(animStartFrame);
    return anim;
  }

  public final void play(Scene scene, Entity entity) {
    Sprite2 anim = loadAnimation();
    int startX = 0;
    int startY = 0;

    // An animId of -2 anchors the animation bottom-centred on the current entity's sprite, shifted
    // by the summed movement offsets.
    if (animId == -2) {
      startX = scene.currentEntity.getSprite().x + scene.totalMovementX() + (scene.currentEntity.getSprite().width - anim.getWidth()) / 2;
      startY = scene.currentEntity.getSprite().y + scene.totalMovementY() + scene.currentEntity.getSprite().height - anim.getHeight();
    } else {
      // Any other id indexes scene.objects even when fixedPosition is set, so it must be in range.
      Entity target = scene.objects[animId];
      startX = fixedPosition ? fixedX : target.alignedX(anim);
      startY = fixedPosition ? fixedY : target.alignedY(anim);
    }

    anim.setPosition(startX, startY);

    // advances the animation by one frame time per pass and stops once the last frame has run out
    while (true) {
      anim.elapsed = (int) (anim.elapsed + core.MainCanvas.frameTime);
      boolean done;
      // currentSeq holds four entries per step, so the step count is currentSeq.length / 4. The loop
      // ends once the last frame's time runs out, without drawing it again.
      if (anim.index == anim.currentSeq.length / 4 - 1 && anim.elapsed >= anim.getDuration()) {
        done = true;
      } else {
        if (anim.elapsed >= anim.getDuration()) {
          // Keeps the overshoot so timing does not drift. Duration 100 with 130 elapsed leaves 30.
          anim.elapsed %= anim.getDuration();
          anim.advance();
        }
        done = false;
      }
      if (done) return;

      scene.render(scene.graphics, core.MainCanvas.frameTime);
      anim.draw(scene.graphics, scene.viewX + offsetX, scene.viewY + offsetY);
      scene.canvas.flushGraphics();
    }
  }

  public final void init(Scene owner) {
    if (owner.animationCache != null) {
      String key = animFolder + animName;
      if (owner.animationCache.containsKey(key)) {
        // The first loaded sprite is stored in the cache and used directly by its first owner.
        // Later owners get copies of it.
        animation = new Sprite2((Sprite2) owner.animationCache.get(key));
      } else {
        animation = loadAnimation();
        owner.animationCache.put(key, animation);
      }
    } else {
      animation = new Sprite2(loadAnimation());
    }
    // Set again because the cached sprite may have been advanced by its owner.
    animation.setAnimation(animStartFrame);
    elapsed = 0;
  }

  public final void advance(long deltaMs) {
    // init must run first, because animation is created there.
    elapsed += deltaMs;
    animation.update(deltaMs);
  }

  // true once the elapsed time covers the summed frame durations times the loop count
  public final boolean isFinished() {
    // A loops value of 0 never finishes. Durations 100, 100 and 200 with loops 2 finish at 800. A
    // null animation finishes at once.
    if (loops == 0) {
      return false;
    }
    int total = 0;
    if (animation != null) {
      for (int i = 0; i < animation.currentSeq.length / 4; i++) {
        total += animation.frames[animation.currentSeq[i << 2]].id;
      }
      total *= loops;
    }
    return elapsed >= total;
  }
}
