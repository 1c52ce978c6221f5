package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

public final class PathMover extends ScriptStep{
	private short targetX;
	public short targetY;
	public byte kind;
	private long elapsed;
	private int startX,startY;
	private int dx,dy;
	private double length;
	/** The current interpolated position */
	public double x=0,y=0;
	/** The current direction (0=N,1=S,2=W,3=E) */
	public byte direction;
	/** The index of the cell of the path the entity is currently traveling between */
	private int segment=0;
	private Vector path;

	/**
	 * Walks an entity to a cell
	 */
	public PathMover(DataInputStream data){
		try{
			targetX=data.readShort();
			targetY=data.readShort();
			kind=data.readByte();
		}catch(Exception ex){ex.printStackTrace();}
	}
	public final void start(Scene scene,int startX,int startY,int goalY){
		// Starting again while a run is active does nothing; finishIfDone clears path and length
		// so the next start takes effect.
		if(kind==0?path!=null:kind==1?length!=0:false) return;
		this.startX=startX;
		this.startY=startY;
		if(kind==0){
		// The goal cell is taken as (targetX, goalY).
		path=scene.findPath(scene.cellAt(startX,startY), scene.cellAt(targetX,goalY));
		}else if(kind==1){
			dx=targetX-startX;
			dy=goalY-startY;
			length=Math.sqrt(dx*dx+dy*dy);
		}
	}
	@Override
	public final void update(Scene scene, int walkSpeed, long time){
		elapsed+=time;
		if(kind==0 && segment+1<path.size()){
			Cell curCell=((Cell)path.elementAt(segment)),nextCell=((Cell)path.elementAt(segment+1));
			// Direction codes: 3 east, 2 west, 1 south, 0 north, -1 when both cells coincide.
			direction=nextCell.x-curCell.x>0?(byte)3:nextCell.x-curCell.x<0?(byte)2:
				nextCell.y-curCell.y>0?(byte)1:nextCell.y-curCell.y<0?(byte)0:(byte)-1;

			dx=nextCell.x-curCell.x;
			dy=nextCell.y-curCell.y;
			// Position moves walkSpeed pixels per second, scaled to cells by the tile size.
			x=curCell.x+(dx*walkSpeed*elapsed)/(1000*scene.tileWidth);
			y=curCell.y+(dy*walkSpeed*elapsed)/(1000*scene.tileHeight);
			// A segment ends after one tile width of travel, e.g. speed 32 with tile width 16
			// takes 500 ms; elapsed then restarts for the next cell.
			if((walkSpeed*elapsed)>=(1000*scene.tileWidth)){
				// Lands exactly on the next cell; the step may have carried past it.
				x=nextCell.x;y=nextCell.y;
				segment++;elapsed=0;
			}
		}else if(kind==1){
			x=startX+(dx*walkSpeed*elapsed)/(1000.0*length);
			y=startY+(dy*walkSpeed*elapsed)/(1000.0*length);
		}
	}
	@Override
	public final boolean finishIfDone(int time){
		// Once done, all run state is reset so the same mover can be started again.
		boolean done=false;
		if(kind==0)
			done=path.size()<=1||segment==path.size()-1;
		else if(kind==1)
			done=time*elapsed>=1000.0*length;
		if(done){
			length=0;
			elapsed=0;
			x=0;y=0;
			startX=0;startY=0;
			path=null;segment=0;}
		return done;
	}

}
