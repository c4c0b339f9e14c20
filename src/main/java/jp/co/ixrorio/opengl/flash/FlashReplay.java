/*
 * Groups several FlashAnimation objects, each loaded from a named ".dat" file, and drives them
 * together as one replay. The load methods create a FlashFile for each name, attach it to a new
 * FlashAnimation and append that to the shared animations list. Play, stop, frame and update calls
 * then go to every entry in list order. destructionGLObject and reconstructionGLObject call
 * CleanUp on each file and later reload it from the stored name, so each name must stay set
 * between the two calls.
 */
package jp.co.ixrorio.opengl.flash;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.ixrorio.hsp.api.Log;

public class FlashReplay{

	/**
	 * This extension is appended to every name passed to FlashFile.loadFromFile; the names stored
	 * in the animations do not include it.
	 */
	static final String EXT_NAME = ".dat";
	public ArrayList<FlashAnimation> animations = null;

	public FlashReplay(){
		animations = new ArrayList<FlashAnimation>();
	}
	

	/**
	 * Pairs with destructionGLObject: it loads a fresh FlashFile for every animation from its
	 * stored name and replaces the old reference.
	 */
	public void reconstructionGLObject(){
		FlashAnimation ani = null;
		FlashFile flashFile = null;
		int flashFileSize = animations.size();
		for( int cnt = 0; cnt < flashFileSize; cnt++ ){
			ani = animations.get(cnt);
			flashFile = new FlashFile();
			flashFile.loadFromFile( ani.getFileName(), EXT_NAME);
			ani.flashFile = flashFile;
		}
	}


	/**
	 * Calls CleanUp on each animation's file but keeps the animations and their names, so
	 * reconstructionGLObject can reload them.
	 */
	public void destructionGLObject(){

		FlashFile file = null;
		int flashFileSize = animations.size();
		for( int cnt = 0; cnt < flashFileSize; cnt++ ){
			file = animations.get(cnt).flashFile;
			file.CleanUp();
		}
	}


	/**
	 * Unlike destructionGLObject, this also nulls each name and empties the list, so a later
	 * reconstruction has nothing to rebuild.
	 */
	public void CleanUp(){

		int flashFileSize = animations.size();
		for( int cnt = 0; cnt < flashFileSize; cnt++ ){
			animations.get(cnt).flashFile.CleanUp();
			animations.get(cnt).setFileName(null);
		}
		animations.clear();
	}


	/**
	 * Each name adds one animation, in argument order; names already loaded are not checked, so a
	 * duplicate name creates a separate entry.
	 */
	public void loadAnimationFiles( String... strings){
		for( int lp = 0; lp < strings.length; lp++){
			FlashFile flashFile = new FlashFile();
			FlashAnimation ani = new FlashAnimation();
			ani.setFileName(strings[lp]);
			flashFile.loadFromFile(strings[lp], EXT_NAME);
			Log.d("GL", "Load flashFile: " + strings[lp] + EXT_NAME );
			ani.flashFile = flashFile;
			animations.add(ani);
		}
	}


	/**
	 * Same steps as the varargs overload, taking the names from a list.
	 */
	public void loadAnimationFiles2( ArrayList<String> strings){
		for( int lp = 0; lp < strings.size(); lp++){
			FlashFile flashFile = new FlashFile();
			FlashAnimation ani = new FlashAnimation();
			ani.setFileName(strings.get(lp));
			flashFile.loadFromFile(strings.get(lp), EXT_NAME);
			Log.d("GL", "Load flashFile: " + strings.get(lp) + EXT_NAME );
			ani.flashFile = flashFile;
			animations.add(ani);
		}
	}


	public void playWithLoop(boolean bLoop){

		Iterator<FlashAnimation> itr = animations.iterator();
		while(itr.hasNext()){
			FlashAnimation ani = itr.next();
			ani.playWithLoop(bLoop);
		}
	}


	public void stopAtFirstFrame(){

		Iterator<FlashAnimation> itr = animations.iterator();
		while(itr.hasNext()){
			FlashAnimation ani = itr.next();
			ani.stopAtFirstFrame();
		}
	}


	public void stop(){

		Iterator<FlashAnimation> itr0 = animations.iterator();
		while(itr0.hasNext()){
			FlashAnimation ani = itr0.next();
			ani.stop();
		}
	}


	public void continuePlay(){

		Iterator<FlashAnimation> itr = animations.iterator();
		while(itr.hasNext()){
			FlashAnimation ani = itr.next();
			ani.continuePlay();
		}
	}


	/**
	 * Returns true as soon as one animation reports it is unfinished; an empty list gives false.
	 */
	public boolean isPlay(){
		int size = animations.size();
		for( int cnt = 0; cnt < size; cnt++){
			if( animations.get(cnt).isFinished() == false){
				return true;
			}
		}
		return false;
	}


	/**
	 * Reads only the first animation's frame count; on an empty list, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public int getFrameCount(){
		FlashAnimation ani = animations.get(0);
		return ani.frameCnt;
	}


	public void setFrameConut(int frame){
		Iterator<FlashAnimation> itr0 = animations.iterator();
		while(itr0.hasNext()){
			FlashAnimation ani = itr0.next();
			ani.setFrame(frame);
		}
	}


	/**
	 * Advances every animation by the same time step dt.
	 */
	public void update( float dt ){

		int size = animations.size();
		for( int cnt = 0; cnt < size; cnt++){
			animations.get(cnt).update(dt);
		}
	}



}
