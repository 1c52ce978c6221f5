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
    public static GameStage current;
    public boolean finished;

    public GameStage(MainCanvas canvas, Graphics graphics) {
        this.graphics = graphics;
        this.canvas = canvas;
        current = this;
        // The leading slash makes the resource path absolute, independent of the class's package.
        DataInputStream inStream = new DataInputStream(GameStage.class.getResourceAsStream("/file/other"));

        short selection = 0, i = 0, charX = 0, charY = 0, layer = 0, tile = 0, color = 0;
        boolean bl = false;
        byte fade = 0, visibility = 0;
		// Fields are read in file order; a failure leaves the rest at 0 or false and only prints a
		// message.
		try {
			selection = inStream.readShort();
            i = inStream.readShort();
            charX = inStream.readShort();
            charY = inStream.readShort();
            layer = inStream.readShort();
            tile = inStream.readShort();
            color = inStream.readShort();
            bl = inStream.readBoolean();
            fade = inStream.readByte();
            visibility = inStream.readByte();
            inStream.close();
		} catch (Exception e1) {
            System.out.println("變量開關設定不存在");
		}

        String path = "/file/scene/";
        // The scene file is named by the number read into charY.
        scene = Scene.create(GameMIDlet.instance.display, path, String.valueOf(charY), canvas, graphics, layer, tile, color, bl, selection, charX, fade, visibility);
        scene.activateObjects(-2, 0, 0);
        restoreFlags(i);
    }

    public GameStage(MainCanvas canvas, Graphics graphics, byte[] data) {
        this.graphics = graphics;
        this.canvas = canvas;
        current = this;
        DataInputStream inStream = new DataInputStream(GameStage.class.getResourceAsStream("/file/other"));

        short i = 0, selection = 0, charX = 0, charY = 0;
        byte fade = 0, visibility = 0;
        // Any failure here is swallowed, leaving scene null.
        try {
            selection = inStream.readShort();
            i = inStream.readShort();
            charX = inStream.readShort();
            charY = inStream.readShort();
            // Skips layer, tile, color and bl; a loaded game takes them from its save.
            inStream.readShort();
            inStream.readShort();
            inStream.readShort();
            inStream.readBoolean();
            fade = inStream.readByte();
            visibility = inStream.readByte();
            inStream.close();
            scene = loadScene(data, null, fade, visibility);
            restoreFlags(i);
        } catch (Exception e) {}
    }

    private static void restoreFlags(int length) {
        // Flags are shared and load only once per run; their count is the resource field read into
        // i.
        if(Scene.globalFlags == null) {
            Scene.globalFlags = new boolean[length];
            //Restore saved booleans from system scenario record
            RecordStore recordStore = Assets.openRecordStore("other");
            if(recordStore != null) {
                try {
                    // Record 1 holds one byte per flag, 1 meaning true. With no record store all
                    // flags stay false; a record longer than the array stops at its bound, keeping
                    // the flags already set.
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

    public final void runLoop() {
        // Each pass polls input, draws, shows the frame, then advances scene objects; setting
        // finished ends the loop and pauses the music.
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

    public final Scene loadScene(byte[] map, Scene autocompiler, byte flagA, byte flagB) {
        try {
            DataInputStream input;
            Scene scenario = null;
            input = new DataInputStream(new ByteArrayInputStream(map));
            // The leading byte and string are the slot index and description that saveData writes;
            // the fields after them must be read in the order they were written.
            input.readByte();
            input.readUTF();//map full name
            String emaname = input.readUTF(); //map file name
            String emuTon = input.readUTF(); //music name
            int currentIndex = input.readInt(); //current Index
            int emu_name = input.readInt();
            int timerIndex = input.readInt();
            short selection = input.readShort();
            short i = input.readShort();
            short charX = input.readShort();
            boolean flag = input.readBoolean();
            boolean[] switches = new boolean[input.readShort()];
            for(int f = 0; f < switches.length; f++) {
                switches[f] = input.readBoolean();
            }
            short[] variables = new short[input.readShort()];
            for(int f = 0; f < variables.length; f++) {
                variables[f] = input.readShort();
            }

            scenario = Scene.create(GameMIDlet.instance.display, "/file/scene/", emaname, canvas, graphics, selection, i, charX, flag, 0, 0, flagA, flagB);
            scenario.flags = switches;
            scenario.values = variables;
            scenario.playMusic(emuTon);
            scenario.selectScene(selection, i, charX);
            scenario.currentIndex = currentIndex; //current Index
            scenario.savedSlot = emu_name;
            scenario.savedFrame = timerIndex;
            scenario.activateObjects(-2, 0, 0);
            input.close();
            return scenario;
        } catch(Exception exception3) {
            exception3.printStackTrace();
            return null;
        }
    }

    public final byte[] saveData(int index) {
        StringBuffer description = new StringBuffer();
        // Indexes other than 0 and 1 get no label before the map name.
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
            stream.writeByte(index); //index
            // writeUTF fails for text over 65535 encoded bytes; any failure returns null.
            stream.writeUTF(description.toString());
            stream.write(scene.toBytes());

            // DataOutputStream writes straight through, so the bytes are complete before close.
            byte[] data = storage.toByteArray();
            stream.close();
            return data;
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
