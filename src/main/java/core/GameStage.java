/*
 * Builds, runs and saves one game scene. A new game takes its scene number, player, spawn point,
 * counts and tile size from the resource /file/other. A resumed game takes only the global flag
 * count and tile size from there, and the rest from a save that loadScene parses. Both
 * constructors then load the shared global flags once, and runLoop repeats frames until finished
 * turns true.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import unnamed.Assets;
import unnamed.Drawable;
import unnamed.Scene;
import unnamed.Sprite2;

public final class GameStage
        implements Drawable {
 
    public Scene scene;
    private MainCanvas canvas;
    private Graphics graphics;
    /**
     * Set by both constructors to the stage just built, so a later stage replaces it.
     */
    public static GameStage current;
    /**
     * Checked by runLoop before each frame; this class never sets it.
     */
    public boolean finished;

    public GameStage(MainCanvas canvas, Graphics graphics) {
        this.graphics = graphics;
        this.canvas = canvas;
        current = this;
        // Layout read below: seven shorts (flag count, global flag count, value count, scene
        // number, player id, spawn x, spawn y), one boolean for player visibility, then tile width
        // and height as bytes.
        DataInputStream inStream = new DataInputStream(GameStage.class.getResourceAsStream("/file/other"));

        short flagCount = 0, globalFlagCount = 0, valueCount = 0, sceneNumber = 0, playerId = 0, spawnX = 0, spawnY = 0;
        boolean playerVisible = false;
        byte tileWidth = 0, tileHeight = 0;
		try {
			flagCount = inStream.readShort();
            globalFlagCount = inStream.readShort();
            valueCount = inStream.readShort();
            sceneNumber = inStream.readShort();
            playerId = inStream.readShort();
            spawnX = inStream.readShort();
            spawnY = inStream.readShort();
            playerVisible = inStream.readBoolean();
            tileWidth = inStream.readByte();
            tileHeight = inStream.readByte();
            inStream.close();
		} catch (Exception e1) {
            System.out.println("變量開關設定不存在");
		}

        String path = "/file/scene/";
        // The scene file is named by its number.
        scene = Scene.create(GameMIDlet.instance.display, path, String.valueOf(sceneNumber), canvas, graphics, playerId, spawnX, spawnY, playerVisible, flagCount, valueCount, tileWidth, tileHeight);
        scene.activateObjects(-2, 0, 0);
        restoreFlags(globalFlagCount);
    }

    public GameStage(MainCanvas canvas, Graphics graphics, byte[] data) {
        this.graphics = graphics;
        this.canvas = canvas;
        current = this;
        DataInputStream inStream = new DataInputStream(GameStage.class.getResourceAsStream("/file/other"));

        short globalFlagCount = 0;
        byte tileWidth = 0, tileHeight = 0;
        // Exceptions are swallowed, so a failure reading /file/other leaves scene null and skips
        // restoreFlags; an unreadable save also leaves scene null, because loadScene returns null.
        try {
            // Skips the flag count; a loaded game takes its flags and values from its save.
            inStream.readShort();
            globalFlagCount = inStream.readShort();
            // Skips the value count, the scene number, the player id, the spawn point and the
            // player's visibility.
            inStream.readShort();
            inStream.readShort();
            inStream.readShort();
            inStream.readShort();
            inStream.readShort();
            inStream.readBoolean();
            tileWidth = inStream.readByte();
            tileHeight = inStream.readByte();
            inStream.close();
            scene = loadScene(data, null, tileWidth, tileHeight);
            restoreFlags(globalFlagCount);
        } catch (Exception e) {}
    }

    /**
     * Record 1 of the store "other" holds one byte per flag, where 1 means true and any other
     * value false; a record {1, 0, 1} with length 5 gives {true, false, true, false, false}. A
     * record longer than length throws once the array is full, and the flags already set stay.
     */
    private static void restoreFlags(int length) {
        // Flags are shared and load only once per run; their count is the second field of
        // /file/other.
        if(Scene.globalFlags == null) {
            // Allocated before the record is read, so a missing store or record leaves every flag
            // false, and the null check keeps later calls from retrying.
            Scene.globalFlags = new boolean[length];
            //Restore saved booleans from system scenario record
            RecordStore recordStore = Assets.openRecordStore("other");
            if(recordStore != null) {
                try {
                    byte[] recordData = recordStore.getRecord(1);
                    //Convert bytes to booleans
                    for(int i = 0; i < recordData.length; i++) {
                        Scene.globalFlags[i] = recordData[i] == 1;
                    }
                } catch(Exception ex1) {
                    ex1.printStackTrace();
                } finally {
                    try {
                        recordStore.closeRecordStore();
                    } catch(Exception ex2) {}
                }
            }
        }
    }

    /**
     * Blocks the caller until finished is true; objects advance only after the frame is flushed,
     * so each drawn frame shows the state from the previous update.
     */
    public final void runLoop() {
        while(!finished) {
            canvas.pollKey();
            render(graphics);
            canvas.flushGraphics();
            scene.activateObjects(2, 0, 0);
        }
        scene.pauseMusic();
    }

    public final void render(Graphics g) {
        // Scene.render draws the current entity's sprite last, on top, offset by the view
        // position; the stage advances its animation.
        scene.render(g, MainCanvas.frameTime);

        Sprite2 sprite = scene.currentEntity.getSprite();
        if (sprite != null) {
            sprite.update(MainCanvas.frameTime);
        }
    }

    /**
     * Reads a save in this order: a slot byte, the full map name, the scene file name and the
     * music name as UTF strings, three ints, the player id, x and y as shorts, a visibility
     * boolean, then a short count with that many flag booleans and a short count with that many
     * value shorts.
     */
    public final Scene loadScene(byte[] saved, Scene autocompiler, byte tileWidth, byte tileHeight) {
        try {
            DataInputStream input;
            Scene scenario = null;
            input = new DataInputStream(new ByteArrayInputStream(saved));
            input.readByte();
            input.readUTF();//map full name
            String sceneName = input.readUTF(); //map file name
            String musicName = input.readUTF(); //music name
            int currentIndex = input.readInt(); //current Index
            int savedSlot = input.readInt();
            int savedEvent = input.readInt();
            short playerId = input.readShort();
            short playerX = input.readShort();
            short playerY = input.readShort();
            boolean playerVisible = input.readBoolean();
            boolean[] switches = new boolean[input.readShort()];
            for(int f = 0; f < switches.length; f++) {
                switches[f] = input.readBoolean();
            }
            short[] variables = new short[input.readShort()];
            for(int f = 0; f < variables.length; f++) {
                variables[f] = input.readShort();
            }

            // Flag and value counts are passed as 0 because the arrays read from the save replace
            // them right after.
            scenario = Scene.create(GameMIDlet.instance.display, "/file/scene/", sceneName, canvas, graphics, playerId, playerX, playerY, playerVisible, 0, 0, tileWidth, tileHeight);
            scenario.flags = switches;
            scenario.values = variables;
            scenario.playMusic(musicName);
            scenario.placePlayer(playerId, playerX, playerY);
            scenario.currentIndex = currentIndex; //current Index
            scenario.savedSlot = savedSlot;
            scenario.savedFrame = savedEvent;
            // Runs only after flags, values, music, player and indices are restored, so the
            // objects see the saved state.
            scenario.activateObjects(-2, 0, 0);
            input.close();
            return scenario;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the slot byte, a UTF description and the scene's own bytes. Slot 0 prefixes the
     * "auto" string, slot 1 the "noauto" string, any other index none; the map name, a newline and
     * the current Date text follow.
     */
    public final byte[] saveData(int index) {
        StringBuffer description = new StringBuffer();
        switch(index) {
            case 0: description.append(MainCanvas.strings.get("auto")); break;
            case 1: description.append(MainCanvas.strings.get("noauto")); break;
        }
        description.append(scene.mapName);
        description.append('\n');
        description.append(new Date());

        try {
            ByteArrayOutputStream storage = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(storage);
            // Only the low 8 bits of index are written, and loadScene reads this byte back without
            // using it.
            stream.writeByte(index); //index
            stream.writeUTF(description.toString());
            stream.write(scene.toBytes());

            byte[] data = storage.toByteArray();
            stream.close();
            return data;
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
