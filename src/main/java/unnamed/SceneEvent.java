/*
 * Switches to another scene: it reads a scene name, a position and a transition mode, and on play
 * covers the screen, loads that scene's resource, places the current entity and reveals the new
 * scene.
 */
package unnamed;

import java.io.DataInputStream;

import core.MainCanvas;

public final class SceneEvent extends Event{
	private String sceneName;
	private short posX,posY;
	private byte mode;//0:fade 1:wipe


	public SceneEvent(DataInputStream dis){
		try{
			sceneName=dis.readUTF();
			posX=dis.readShort();
			posY=dis.readShort();
			mode=dis.readByte();
		}catch(Exception ex){ex.printStackTrace();}
	}
	@Override
	public final void play(Scene scene, Entity entity) {
		if(mode==0){
			DrawHelper.fadeIn(MainCanvas.instance,MainCanvas.graphics, new int[MainCanvas.width], 10);
			scene.load(sceneName,new DataInputStream(Scene.class.getResourceAsStream("/file/scene/" + sceneName)));
			// The sprite's bottom lands on the bottom of the tile at posY: posY 64, sprite height
			// 40 and tileHeight 16 put its top at 40 and its bottom at 80.
			if(scene.currentEntity!=null && scene.currentEntity.getSprite()!=null)
			scene.currentEntity.getSprite().setPosition(posX,posY-scene.currentEntity.getSprite().getHeight()+scene.tileHeight);
			scene.activateObjects(-2, 0, 0);
			DrawHelper.fadeOut(MainCanvas.instance,MainCanvas.graphics,scene, new int[MainCanvas.width], 10);
		}else if(mode==1){
			// Wipe mode covers the screen with no scene, then wipes the loaded scene back in; a
			// mode other than 0 or 1 does nothing.
			DrawHelper.wipe(MainCanvas.graphics,null, 32, MainCanvas.instance.getWidth(), MainCanvas.instance.getHeight(), false);
			scene.load(sceneName,new DataInputStream(Scene.class.getResourceAsStream("/file/scene/" + sceneName)));
			if(scene.currentEntity!=null && scene.currentEntity.getSprite()!=null)
			scene.currentEntity.getSprite().setPosition(posX,posY-scene.currentEntity.getSprite().getHeight()+scene.tileHeight);
			scene.activateObjects(-2, 0, 0);
			DrawHelper.wipe(MainCanvas.graphics,scene, 32, MainCanvas.instance.getWidth(), MainCanvas.instance.getHeight(), true);
		}

	}
}
