/*
 * Lists saved records from a record store and lets the player either write a data block into a
 * chosen slot (save mode, through the public constructor) or read one back (load mode, through
 * selectData). loadRecords reads each record's leading progress byte and UTF label into a ListMenu
 * and keeps the store record ids of the listed entries in recordIds. It then sorts both together
 * by id, so a list position indexes recordIds directly. run loops on keys and paints the list, a
 * short status bar animation and the soft key until done is set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveSelector {
  private GameCanvas canvas;
  private Graphics graphics;

  private String saveName;
  private byte[] data;

  private Sprite barFull, barSave, barPlay, barCursor;
  private Sprite leftSoftkey;
  private ListMenu list;

  private int[] recordIds;
  // 0 - save, 1 - load
  private int mode;
  private boolean done;

  /**
   * A value of -1 means no status bar is shown; 0 to 3 choose which bar run paints.
   */
  private byte animState = -1;
  private int animTimer = 0;

  private SaveSelector(GameCanvas canvas, Graphics g, String saveName) {
    this.canvas = canvas;
    graphics = g;
    this.saveName = saveName;
    // Load mode is set before loadRecords, because the mode decides which records get listed.
    mode = 1;

    loadRecords();

    barFull = Assets.loadSprite("/images/speak/if_bar_la.png", 1, 1);
    // Centred on the canvas; the other bar is placed at the same spot.
    barFull.setPosition((canvas.getWidth() - barFull.getWidth()) / 2, (canvas.getHeight() - barFull.getHeight()) / 2);

    barCursor = Assets.loadSprite("/images/speak/if_bar_ca.png", 1, 1);
    barCursor.setPosition(barFull.getX(), barFull.getY());

    leftSoftkey = Assets.loadSprite("/images/speak/leftsoft.png", 1, 1);
    leftSoftkey.setPosition(0, canvas.getHeight() - leftSoftkey.getHeight());
  }

  public SaveSelector(GameCanvas canvas, Graphics g, String saveName, byte[] data) {
    this.canvas = canvas;
    graphics = g;
    this.saveName = saveName;
    this.data = data;
    // In save mode, only records whose progress byte is non-zero are listed.
    mode = 0;

    loadRecords();

    barSave = Assets.loadSprite("/images/speak/if_bar_sb.png", 1, 1);
    barSave.setPosition((canvas.getWidth() - barSave.getWidth()) / 2, (canvas.getHeight() - barSave.getHeight()) / 2);

    barPlay = Assets.loadSprite("/images/speak/if_bar_cp.png", 1, 1);
    barPlay.setPosition(barSave.getX(), barSave.getY());

    leftSoftkey = Assets.loadSprite("/images/speak/leftsoft.png", 1, 1);
    leftSoftkey.setPosition(0, canvas.getHeight() - leftSoftkey.getHeight());
  }

  private void loadRecords() {
    list = new ListMenu(graphics, 0, 0, canvas.getWidth(), canvas.getHeight());

    RecordStore store = Assets.openRecordStore(saveName);

    try {
      RecordEnumeration enumeration = store.enumerateRecords(null, null, true);

      // For each listed entry, indexes holds the record's position in enumeration order, so the
      // second pass can match positions to record ids.
      Vector indexes = new Vector();
      int index = 0, recordId = 0;

      while (enumeration.hasNextElement()) {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(enumeration.nextRecord()));
        byte progress = dis.readByte();
        String progressText = dis.readUTF();

        if (mode == 0) {
          if (progress != 0) {
            list.addItem(progressText);
            indexes.addElement(new Integer(index));
          }
        } else {
          list.addItem(progressText);
          indexes.addElement(new Integer(index));
        }

        ++index;
        dis.close();
      }

      enumeration.reset(); // we reset the enumeration

      recordIds = new int[indexes.size()]; // record IDs of the listed entries
      index = 0; // we reset the index

      // and we copy the record IDs to our array
      while (enumeration.hasNextElement()) {
        // This pass relies on the reset enumeration yielding records in the same order as the
        // first pass. For example, if positions 0 and 2 were listed, recordIds gets the ids of the
        // first and third records.
        recordId = enumeration.nextRecordId();
        for (int i = 0; i < indexes.size(); ++i) {
          if (((Integer)indexes.elementAt(i)).intValue() == index) {
            recordIds[i] = recordId;
          }
        }
        ++index;
      }

      // Sorting by id gives a fixed list order, since the store's enumeration order is not tied to
      // ids.
      sortRecords();
      enumeration.destroy();
      store.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void run() {
    while (!done) {
      switch (canvas.getKeyStates()) {
      case GameCanvas.UP_PRESSED: {
        list.moveUp();
      } break;

      case GameCanvas.DOWN_PRESSED: {
        list.moveDown();
      } break;

      case GameCanvas.FIRE_PRESSED: {
        try {
          // save into the selected slot, or load the selected record
          if (mode == 0) {
            // After the write, the list is rebuilt so the new label shows, and the cursor is put
            // back at its old position.
            startAnimation(0);
            Assets.writeRecord(saveName, data, getSelectedRecordId());
            int listPos = list.getSelected();
            loadRecords();
            list.setSelected(listPos);
            startAnimation(1);
          } else {
            String recText = (String)list.getSelectedItem();
            // An entry whose label equals the localized "null" string cannot be loaded; break
            // leaves the switch and the loop goes on.
            if (recText.equals(core.MainCanvas.strings.get("null"))) break;
            startAnimation(2);
            RecordStore store = Assets.openRecordStore(saveName);
            data = store.getRecord(getSelectedRecordId());
            store.closeRecordStore();
            // done ends the loop after this frame, so the load bar is painted in one frame only.
            done = true;
            startAnimation(3);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } break;

      case core.MainCanvas.KEY_SOFT_LEFT: {
        done = true;
      } break;
      } // switch

      list.paint();

      switch (animState) {
      case 0: {
        barSave.paint(graphics);
      } break;
      case 1: {
        if (animTimer > 0) barPlay.paint(graphics);
      } break;
      case 2: {
        barFull.paint(graphics);
      } break;
      case 3: {
        if (animTimer > 0) barCursor.paint(graphics);
      } break;
      }

      // Frames count animTimer down from 33; once it reaches 0, the state returns to -1 and the
      // bar stops.
      if (animTimer > 0) {
        --animTimer;
      } else {
        animState = -1;
      }

      leftSoftkey.paint(graphics);
      canvas.flushGraphics();
    }
  }

  private void startAnimation(int anim) {
    animState = (byte)anim;
    animTimer = 33;
  }

  /**
   * This works because sortRecords moves list items and ids together, keeping list position i
   * matched to recordIds[i].
   */
  private int getSelectedRecordId() {
    return recordIds[list.getSelected()];
  }

  /**
   * Returns null when the player cancels, because only a successful load sets data in load mode.
   */
  public static byte[] selectData(GameCanvas canvas, Graphics g, String saveName) {
    SaveSelector selector = new SaveSelector(canvas, g, saveName);
    selector.run();
    return selector.data;
  }

  // bubble sort by record ID, keeping the list items in step
  private void sortRecords() {
    boolean swapped = true;

    // swapped records whether the last pass swapped anything. A pass with no swaps ends the sort,
    // and fewer than two entries means no pass runs.
    for (int i = 0; i < recordIds.length - 1 && swapped; ++i) {
      swapped = false;
      for (int currentIndex = 0; currentIndex < recordIds.length - i - 1; ++currentIndex) {
        int currentId = recordIds[currentIndex];
        int nextId = recordIds[currentIndex + 1];
        Object item = list.items.elementAt(currentIndex);
        Object nextItem = list.items.elementAt(currentIndex + 1);

        // Swapping ids and list items together keeps them aligned. For example, ids [7, 3] with
        // labels [A, B] become [3, 7] and [B, A].
        if (currentId > nextId) {
          int tmp = recordIds[currentIndex];
          recordIds[currentIndex] = recordIds[currentIndex + 1];
          recordIds[currentIndex + 1] = tmp;

          list.items.setElementAt(item, currentIndex + 1);
          list.items.setElementAt(nextItem, currentIndex);

          swapped = true;
        }
      }
    }
  }
}
