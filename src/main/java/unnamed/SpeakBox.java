/*
 * Shows one dialog box: it loads a speaker name, text, color spans, '%' placeholders and extra
 * parts from a named section of a speak resource, then runs a blocking loop that types the text
 * out character by character, redraws the scene and the model's parts each frame, and reads keys.
 * The SpeakModel sets the layout and picks one of two loop styles: one jumps whole pages, the
 * other scrolls a row at a time with arrow keys. drawFrame sets the characters per row that the
 * paging methods use, so paging cannot move before a frame is drawn.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import core.MainCanvas;

public class SpeakBox {
	/**
	 * Static, so an auto mode switched on in one dialog stays on for every later dialog.
	 */
	private static boolean autoPlay;
	private String name;
	/**
	 * Each row is a color, a start position and an end position; characters from start up to but
	 * not including end take that color.
	 */
	private int[][] colorSpans;
	private String text;
	/**
	 * Rows of a text position and an index: toggles index the scene's flags, inlineImages index
	 * the scene's values, and both are drawn where the text holds '%'.
	 */
	private short[][] toggles,inlineImages;

	SpeakModel model;
	private SpeakPart[] parts;

	private byte shake;
	/**
	 * charAccum collects frame time for typing, pageStep is characters per row, offset is the
	 * first character shown, cursor the last one typed, and drawX/drawY the spot of the last drawn
	 * character.
	 */
	private int charAccum,pageStep,visibleRows,shakeX=0,shakeY=0,offset,cursor,drawX=0,drawY=0;
	private Sprite2 portrait;
	/**
	 * Each character's vertical draw offset is stepped by one per frame while nonzero; once it is
	 * zero, revealed for that character becomes 3, and isAtEnd needs every entry above 0.
	 */
	private byte[] charOffsets;
	private byte[] revealed;
	private boolean drawParts=true;
	private ShakeEffect scroller;
	private Sprite upArrow,nextArrow,choiceIcon,menuIcon,autoIcon;
	private int blinkTimer;
	private Scene stage;



	/**
	 * Builds a box with a fixed name and text, no spans or placeholders, a fresh model and three
	 * visible rows.
	 */
	public SpeakBox(){
		name="\u9810\u8a2d";
		colorSpans=new int[0][3];
		text="\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\n\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\n\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684\u6e2c\u8a66\u7528\u7684";
		charOffsets=new byte[text.length()];
		revealed=new byte[text.length()];
		toggles=new short[0][2];
		inlineImages=new short[0][2];
		model=new SpeakModel();
		visibleRows=3;

	}
	/**
	 * Reads, in order: name, a byte count of color spans (int color, short start, short end),
	 * text, byte counts of toggles and of inlineImages (two shorts each), a short model id, a byte
	 * count of parts, and a shake byte; a read failure is printed and leaves later fields unset.
	 */
	private SpeakBox(DataInputStream data){
		try{
		name=data.readUTF();

		colorSpans=new int[data.readByte()][3];
		for(int i=0;i<colorSpans.length;i++){
			colorSpans[i][0]=data.readInt();
			colorSpans[i][1]=data.readShort();
			colorSpans[i][2]=data.readShort();
		}
		text=data.readUTF();

		toggles=new short[data.readByte()][2];
		for(int i=0;i<toggles.length;i++){
			toggles[i][0]=data.readShort();
			toggles[i][1]=data.readShort();
		}
		inlineImages=new short[data.readByte()][2];
		for(int i=0;i<inlineImages.length;i++){
			inlineImages[i][0]=data.readShort();
			inlineImages[i][1]=data.readShort();
		}


		model=SpeakModel.load(data.readShort());
		byte numParts=data.readByte();
		// With a zero or negative count parts stays null, which drawFrame checks before use.
		if(numParts>0){
			parts=new SpeakPart[numParts];
			for(int i=0;i<parts.length;i++) parts[i]=new SpeakPart(this,data);
		}

		// Rows per page come from the model's line spacing; with no model visibleRows stays 0.
		if(model!=null)visibleRows=model.lineSpacing;
		else{System.out.println("no Speakmodel");}
		shake=data.readByte();

		charOffsets=new byte[text.length()];
		revealed=new byte[text.length()];

		}catch(Exception ex){ex.printStackTrace();}
	}
	/** Displays the speak box*/
	public final boolean runDialog(Scene scene){
		stage=scene;
		menuIcon=Assets.loadSprite("/images/speak/menu.png",1,1);
		menuIcon.setPosition(2,scene.canvas.getHeight()-menuIcon.getHeight()-2);

		autoIcon=Assets.loadSprite("/images/speak/auto.png",2,1);
		autoIcon.setPosition(scene.canvas.getWidth()-autoIcon.getWidth()-2,scene.canvas.getHeight()-autoIcon.getHeight()-2);

		// Flag 0 runs the page-jumping loop; the method returns only by leaving a loop, and always
		// returns false.
		if 	   (model.flags==0){
			int keys=0;
			scene.render(scene.graphics);
			// Waits so a key still held from before the dialog does not count as a press.
			MainCanvas.instance.waitForKeysReleased();
			for(;;){
				blinkTimer--;
				boolean wrapped=drawFrame();
				scene.canvas.flushGraphics();

				keys=MainCanvas.instance.getKeyStates();

				if(keys==MainCanvas.KEY_SOFT_LEFT){
					// Leaving the menu with result 1 or 4 closes the dialog; otherwise the key is
					// cleared so it does not also advance the text.
					if(confirmExit()) return false;
					else keys=0;
				}else if(keys==MainCanvas.KEY_SOFT_RIGHT){
					toggleAuto(); keys=0;
				}

				if(isAtEnd()){

					if(autoPlay){
						// blinkTimer falls by one each frame and sits below zero, so here it is
						// reset to 30 and the dialog closes about 30 frames later.
						if(blinkTimer<0) blinkTimer=30;
						if(blinkTimer==0){
							MainCanvas.instance.waitForKeysReleased();
							return false;}
					}else{
						if(keys!=0){

							MainCanvas.instance.waitForKeysReleased();
							return false;}
					}

				}else{
					// A full page waits for a key, or for auto mode, before offset moves to the
					// page holding the cursor.
					if 		(wrapped){
						if(autoPlay||keys!=0){
							scrollTo(cursor);
						}
					}else if(keys!=0){
						// A key press while typing shows the rest of the page at once: with offset
						// 0 and 30 visible characters the cursor jumps to 29, or to the last
						// character if the text is shorter.
						cursor=Math.min(offset+visibleCount()-1,text.length()-1);
						scrollTo(cursor);
						MainCanvas.instance.waitForKeysReleased();
					}else{
						// Types one character per model.delay of elapsed time: with delay 50 and a
						// frame time of 120, two characters appear and 20 carries over.
						charAccum+=MainCanvas.frameTime;
						while(charAccum>model.delay){
							if(cursor+1<text.length())cursor++;
							charAccum-=model.delay;
						}
					}
				}
			}

		}
		else if(model.flags==1){

			// Flag 1 runs the row-scrolling loop with up and next arrows and a blinking choice
			// icon; here the screen is flushed only after the icon is painted.
			upArrow=Assets.loadSprite("/images/speak/if_up.png",2,1);
			nextArrow=Assets.loadSprite("/images/speak/if_next.png",2,1);
			choiceIcon=Assets.loadSprite("/images/speak/if_5.png",2,1);
			choiceIcon.setFrameSequence(new int[]{0,0,0,0,0,0,0,1,1,1,1,1,1,1});



			int keys=0;
			scene.render(scene.graphics);
            MainCanvas.instance.waitForKeysReleased();
			for(;;){
				blinkTimer--;
				boolean wrapped=drawFrame();

				keys=MainCanvas.instance.getKeyStates();
				if(keys==MainCanvas.KEY_SOFT_LEFT){
					if(confirmExit()) return false;
					else keys=0;
				}else if(keys==MainCanvas.KEY_SOFT_RIGHT){
					toggleAuto(); keys=0;
				}

				if(isAtEnd()){
					// At the end, up scrolls back a row, down forward a row, and fire or the
					// auto-mode countdown reaching zero closes the dialog.
					if(autoPlay&&blinkTimer<0) blinkTimer=30;
					if(keys==GameCanvas.UP_PRESSED){if(canGoBack()){offset-=pageStep; upArrow.setFrame(1);}}
					else if(keys==GameCanvas.DOWN_PRESSED){if(advancePage())nextArrow.setFrame(1);}
					else if(keys==GameCanvas.FIRE_PRESSED||blinkTimer==0)
						return false;

					choiceIcon.nextFrame();
					choiceIcon.setPosition(drawX+17, drawY);
					choiceIcon.paint(scene.graphics);
				}else{
					// A full page scrolls forward by one row, when possible, with no key needed.
					if(wrapped) advancePage();

					int delay=model.delay;
					// Fire jumps the cursor to the last character; typing then stops because the
					// cursor cannot go further.
					if(keys==GameCanvas.FIRE_PRESSED)cursor=text.length()-1;

					charAccum+=MainCanvas.frameTime;
					while(charAccum>delay){
						if(cursor<text.length()-1)cursor++;
						charAccum-=delay;
					}
				}

				scene.canvas.flushGraphics();
			}
		}

		// Reached only when model.flags is neither 0 nor 1, in which case nothing is shown.
		return false;
	}
	private boolean confirmExit(){
		SpeakListener listener=new SpeakListener(this);
		OptionsMenu menu=new OptionsMenu(stage,listener);
		menu.run();
		if(menu.result==1||menu.result==4) return true;
		else return false;
	}

	private static void toggleAuto(){
		autoPlay=!autoPlay;
	}

	/**
	 * True only when the cursor is on the last character, any shake has finished, and every
	 * character's reveal state is at least 1.
	 */
	private boolean isAtEnd(){
		if(text.length()-1==cursor){
			if(scroller!=null&&!scroller.isDone()) return false;
			else for(int i=0;i<revealed.length;i++){
				if(revealed[i]<1) return false;}
		}else return false;
		return true;
	}
	/** Draws the speak box and returns true if the shown text fills the whole page*/
	public final boolean drawFrame(){
		stage.render(stage.graphics);
		// Only typed characters advance their reveal state; one whose offset is already zero is
		// marked revealed on its first frame.
		for(int i=0;i<=cursor;i++){
			switch(revealed[i]){
				case 0:if(charOffsets[i]!=0)charOffsets[i]++;
					else revealed[i]=3; break;
			}
		}

		// py is the model's vertical origin for this screen height, used by parts when alignment
		// is not 0.
		boolean wrapped=false;int py=model.offsetFor(stage.canvas.getHeight());
		// Parts are handled from last to first, so lower indexes are drawn over higher ones.
		for(int i=model.parts.length-1;i>=0;i--){
			switch(model.parts[i].animType){
				case(0):{
					// Type 0 draws every extra part each frame, while type 5 passes false once the
					// text is at its end.
					if(parts!=null)	for(int j=0;j<parts.length;j++){
						if(model.alignment==0)parts[j].drawPart(stage.graphics,i,stage.canvas, true);
						else parts[j].drawPart(stage.graphics,i,py, true);}
				}break;
				case(1):{//picture
					Sprite2 pic=model.parts[i].getAnimation();

					if(shake>0){
						// The shake starts once with twice the stored amount, and when it is done
						// shake is cleared so it never restarts.
						if(scroller==null){scroller=new ShakeEffect(); scroller.start(0, shake<<1, 2, 0, 3);}
						scroller.update(); shakeX=scroller.offsetX; shakeY=scroller.offsetY;
						if(scroller.isDone()){shake=0; shakeX=0; shakeY=0;}
					}

					if(pic!=null&&drawParts){
						int tx=0,ty=0;
						if      (model.alignment==0){
							tx=model.parts[i].alignedX(stage.canvas.getWidth())+shakeX;
							ty=model.parts[i].alignedY(stage.canvas.getHeight())+shakeY;
							pic.draw(stage.graphics, model.parts[i].alignedX(stage.canvas.getWidth())+shakeX, model.parts[i].alignedY(stage.canvas.getHeight())+shakeY);
						}else   {tx=model.parts[i].xAnchor+shakeX;ty=py+model.parts[i].yAnchor+shakeY;
							pic.draw(stage.graphics, model.parts[i].xAnchor+shakeX, py+model.parts[i].yAnchor+shakeY);
						}
						pic.update(MainCanvas.frameTime);

						// In the scrolling style the arrows sit at the picture's right edge, up at
						// the top and next at the bottom; a frame set to 1 by a key press shows
						// for one draw only.
						if(model.flags==1){
                            if(canGoBack()){
                                upArrow.setPosition(tx+pic.getWidth()-upArrow.getWidth(), ty+2);
                                upArrow.paint(stage.graphics);
                                if(upArrow.getFrame()==1) upArrow.setFrame(0);
                            }

                            if(canGoForward()){
                                nextArrow.setPosition(tx+pic.getWidth()-nextArrow.getWidth(), ty+pic.getHeight()-nextArrow.getHeight()-2);
                                nextArrow.paint(stage.graphics);
                                if(nextArrow.getFrame()==1) nextArrow.setFrame(0);
                            }
                        }
					}
				}break;
				case(2):{//text
					 stage.graphics.setColor(model.parts[i].color);
					 // Characters per row, from the part width measured with a wide glyph;
					 // scrollTo, visibleCount and the page checks all use this value.
					 pageStep=Assets.measureWidth(stage.graphics, model.parts[i].width,'天');

					boolean full=false;
					for(int pos=offset;pos<=cursor;pos++){
						// Reaching offset plus visibleCount marks the page full and stops drawing.
						if(pos>=offset+visibleCount()){
							full=true;
							break;
						}
						int index=pos-offset;
						if(model.alignment==0){
							// Characters fill a grid: with pageStep 10, index 23 sits in column 3
							// of row 2, each row being the part height divided by lineSpacing.
							drawX=model.parts[i].alignedX(stage.canvas.getWidth())+index%pageStep*Assets.charWidth(stage.graphics);
							drawY=model.parts[i].alignedY(stage.canvas.getHeight())+index/pageStep*(model.parts[i].height/model.lineSpacing);
						}else{
							drawX=model.parts[i].xAnchor+index%pageStep*Assets.charWidth(stage.graphics);
							drawY=py+model.parts[i].yAnchor+index/pageStep*(model.parts[i].height/model.lineSpacing);
						}
						stage.graphics.setColor(model.parts[i].color);
						if(colorSpans!=null){
							// Every span is checked, so where spans overlap the last matching one
							// wins.
							for(int k=0;k<colorSpans.length;k++){
								if(pos>=colorSpans[k][1]&&pos<colorSpans[k][2]) stage.graphics.setColor(colorSpans[k][0]);
							}
						}
						// Line breaks are not drawn but still take up a cell in the grid.
						if(text.charAt(pos)!='\n'&&text.charAt(pos)!='\r'){
							if(text.charAt(pos)!='%'){
								if(revealed[pos]==0) stage.graphics.drawChar(text.charAt(pos), drawX, drawY, 0);
								else stage.graphics.drawChar(text.charAt(pos), drawX, drawY+charOffsets[pos], 0);
							}else{
								// '%' is a placeholder for a switch state or a variable value
								for(int k=0;k<toggles.length;k++){
									if(pos==toggles[k][0]){
										if(stage.flags[toggles[k][1]]) stage.graphics.drawChar('開', drawX, drawY, 0);
										else stage.graphics.drawChar('關', drawX, drawY, 0);
									}
								}
								for(int k=0;k<inlineImages.length;k++){
									if(pos==inlineImages[k][0]){
										short value=stage.values[inlineImages[k][1]];
										// The value is drawn three character widths to the right
										// of the '%' cell.
										DrawHelper.drawNumber(stage.graphics, value, drawX+Assets.charWidth(stage.graphics)*3, drawY);
									}
								}
							}
						}
					}

					// A full page shows the portrait animation just past the last drawn character.
					if(full&&portrait!=null){
						portrait.setPosition(drawX+12,drawY-15);
						portrait.draw(stage.graphics, 0, 0);
						portrait.update(20l);
					}
					wrapped=full;
				}break;
				case(3):{//name
					stage.graphics.setColor(model.parts[i].color);
					if(model.alignment==0)stage.graphics.drawString(name, model.parts[i].alignedX(stage.canvas.getWidth()), model.parts[i].alignedY(stage.canvas.getHeight()), 0);
						else stage.graphics.drawString(name, model.parts[i].xAnchor, py+model.parts[i].yAnchor, 0);
				}break;
				case(4):{//portrait
					portrait=model.parts[i].getAnimation();
					if(portrait!=null){
						if(model.alignment==0)portrait.draw(stage.graphics, model.parts[i].alignedX(stage.canvas.getWidth()), model.parts[i].alignedY(stage.canvas.getHeight()));
						else portrait.draw(stage.graphics, model.parts[i].xAnchor, py+model.parts[i].yAnchor);
						portrait.tickFrame(MainCanvas.frameTime);
					}
				}break;
				case(5):if(parts!=null)for(int j=0;j<parts.length;j++){
					if(model.alignment==0)parts[j].drawPart(stage.graphics,i,stage.canvas, !isAtEnd());
						else parts[j].drawPart(stage.graphics,i,py, !isAtEnd());}
				break;
			}

		}

		stage.graphics.setColor(0);
		// Clears a black bar behind the menu and auto icons across the map width; the auto icon
		// shows frame 1 while auto mode is on.
		stage.graphics.fillRect(menuIcon.getX(),menuIcon.getY()-2,stage.getMapWidth(),menuIcon.getHeight()+4);
        menuIcon.paint(stage.graphics);
        if(!autoPlay) autoIcon.setFrame(0);
        else autoIcon.setFrame(1);
        autoIcon.paint(stage.graphics);
		return wrapped;
	}
	/**
	 * Characters shown at once; 0 until drawFrame has set pageStep.
	 */
	private int visibleCount(){
		return pageStep*visibleRows;
	}
	private void scrollTo(int cursor){
		if(cursor>=visibleCount()){
			// Rounds down to the start of the page holding cursor: with 30 visible, cursor 65
			// gives offset 60; a cursor on the first page leaves offset as it is.
			offset=(cursor/visibleCount())*visibleCount();
		}
	}
	private boolean canGoBack(){
		if(pageStep==0||offset-pageStep<0) return false;
		else return true;
	}
	private boolean canGoForward(){
		// Going forward is allowed while offset plus one row does not pass the text length.
		if(pageStep==0||offset+pageStep>text.length()) return false;
		else return true;
	}
	private boolean advancePage(){
		if(canGoForward()){
			offset+=pageStep; return true;
		}else return false;
	}

	/**
	 * Reads the section with the given name from /file/speak/ plus file and builds a box from it;
	 * returns null when the resource is missing.
	 */
	public static SpeakBox load(String name,String file){
		InputStream s;
		if((s=SpeakBox.class.getResourceAsStream("/file/speak/"+file))!=null){
			DataSection section=new DataSection(new DataInputStream(s),name);
			SpeakBox item=new SpeakBox(section.stream);
			section.close();
			return item;
		}else System.out.println("Speak error "+file+" "+name);
		return null;
	}

}
