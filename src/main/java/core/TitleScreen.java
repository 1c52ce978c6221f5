/*
 * Runs the title screen in two states: a blinking push-fire prompt, then a menu whose options are
 * the cells of a ScrollStrip moved with left and right. runLoop acts on keys only when
 * canvas.shouldSkipPoll() returns true, then draws the current state and flushes. This repeats
 * until handleChoice picks an option below 2. The chosen option stays in choice, taken from the
 * strip's front frame: 2 shows credits, 3 requests a web page and exits, and 4 exits.
 */
package core;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import unnamed.MusicPlayer;

public final class TitleScreen {
    /**
     * Static, so it outlives this object: a later TitleScreen starts on the menu if an earlier one
     * reached it.
     */
    private static byte state = 0; //0=push fire 1=main menu
    private MainCanvas canvas;
    private Graphics graphics;
    private Sprite background, arrowLeft, arrowRight, pushPrompt;
    private MusicPlayer music;
    private ScrollStrip buttons;
    private boolean done = false;
    //Blink timer for the push prompt
    private long blinkTimer;

    //Indicator which option we selected on the main menu
    public byte choice = 1;

    public TitleScreen(MainCanvas mc, Graphics g) {
        graphics = g;
        canvas = mc;

        try {
            //Background image
            Image backgroundImage;
            // 176-pixel-wide screens get their own background and smaller offsets for the prompt
            // and menu, all relative to the centered background.
            if (MainCanvas.width == 176){
                backgroundImage = Image.createImage("/images/title/title176.png");
            } else {
                backgroundImage = Image.createImage("/images/title/title.png");
            }
            background = new Sprite(backgroundImage);
            //Position the background at the center of the screen.
            int centeredX = (MainCanvas.width - background.getWidth()) / 2;
            int centeredY = (MainCanvas.height - background.getHeight()) / 2;

            background.setPosition(centeredX, centeredY);

            int buttonX = 0;
            int buttonY = 0;

            //Location of the "push fire" text
            if (MainCanvas.width == 176){
                buttonX = centeredX + 107;
                buttonY = centeredY + 128;
            } else {
                buttonX = centeredX + 161;
                buttonY = centeredY + 185;
            }

            Image image = Image.createImage("/images/title/title_push.png");
            pushPrompt = new Sprite(image);
            pushPrompt.setPosition(buttonX + 1, buttonY + 11);

            //Main menu option strip
            buttons = new ScrollStrip();
            buttons.setup(buttonX + 1, buttonY + 15, "/images/title/title_button.png", 5, 1);

            //Music
            music = new MusicPlayer("/music/sys_title.mid");
            if (music != null) {
                music.setLoops(-1);
                music.play();
            }

            //Main menu selection arrows
            Image arrow = Image.createImage("/images/title/title_arrow.png");
            arrowLeft = new Sprite(arrow);
            arrowLeft.setPosition(buttonX - 8, buttonY + 16);
            arrowRight = new Sprite(arrow);
            // The right arrow sits 53 pixels right of the left one and level with it, framing the
            // strip.
            arrowRight.setPosition(arrowLeft.getX() + 53, arrowLeft.getY());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public final void runLoop() {
        //Wait until all keys are released before accepting input.
        canvas.waitForKeysReleased();

        while(!done) {
            int input = canvas.pollKey();

            if(canvas.shouldSkipPoll()) {
                switch (state) {
                    //Push fire screen
                    case 0:
                        // Keys are compared with ==, so a press combined with another key matches
                        // none of the cases.
                        if (input == GameCanvas.FIRE_PRESSED) {
                            state = 1;
                            // Waiting for release keeps the same fire press from also selecting a
                            // menu option on a later pass.
                            canvas.waitForKeysReleased();
                        }
                        break;

                    //Main menu
                    case 1:
                        if (input == GameCanvas.FIRE_PRESSED) { //ok
                            // The strip's front frame number is the option: 0 or 1 end the title,
                            // while 2 to 4 are handled without leaving the loop.
                            choice = (byte) buttons.getFirstFrame();
                            handleChoice();
                        } else if (input == GameCanvas.LEFT_PRESSED) {
                            // Left slides the strip right and brings the last frame to the front;
                            // right brings the next frame instead.
                            buttons.scrollIn();
                        } else if (input == GameCanvas.RIGHT_PRESSED) {
                            buttons.scrollOut();
                        }
                        break;
                }
            }

            switch(state) {
                //Push-fire screen
                case 0:
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
                    background.paint(graphics);
                    pushPrompt.paint(graphics);
                    // The prompt is drawn before its visibility flips, and it flips once more than
                    // 300 units of MainCanvas.frameTime have built up since the last flip.
                    if(blinkTimer > 300) {
                        pushPrompt.setVisible(!pushPrompt.isVisible());
                        blinkTimer = 0;
                    } else {
                        blinkTimer += MainCanvas.frameTime;
                    }
                    break;

                //Main menu
                case 1:
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
                    background.paint(graphics);
                    arrowLeft.paint(graphics);
                    arrowRight.paint(graphics);
                    buttons.paint(graphics);
                    break;

                //Default
                default:
                    break;
            }

            //Flush output to device screen
            canvas.flushGraphics();
        }
        music.stop();
    }

    /**
     * Only choices below 2 set done; after the credits return, or when the web request fails, the
     * menu loop goes on.
     */
    private void handleChoice() {
        //main
        switch(choice) {
            case 2: //credits
                MainCanvas.showCredits();
                break;

            case 3: //website
                try {
                    // If platformRequest throws, exit is skipped and the exception is only
                    // printed.
                    GameMIDlet.instance.platformRequest("http://game.example/");
                    GameMIDlet.instance.exit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4: //exit
                GameMIDlet.instance.exit();
                break;
        }
         
        if(choice < 2) {
            done = true;
            music.stop();
        }
    }
}
