/*
 * Tracks frame playback of one flash animation. update accumulates time and steps one frame per
 * elapsed file interval, moving forward or backward and then wrapping, jumping to a loop point or
 * stopping. setFrame maps a frame count to the last keyframe starting at or before it, and caches
 * that keyframe and its texture. flashFile must be assigned before update, setFrame or any play
 * call, since they all read it.
 */
package jp.co.ixrorio.opengl.flash;

import jp.co.ixrorio.darts.util.DLog;

public class FlashAnimation {

	public FlashFile flashFile;
	
	public int frameCnt;
	public float updateTimer;
	
	public FlashFrame curFrame;

	public FlashTexture currentTexture;
	
	public boolean isPlay;
	public boolean isLoop;
	public boolean isReverse;
	public int		loopPoint;

	public String flashFileName;
	
	public FlashFrame getCurrentFrame(){
		return curFrame;
	}
	
	public void updateCurrentTexture() {
		if(curFrame==null){
			DLog.log(DLog.Level.E,"flash play error. curFrame null. ["+flashFileName );
			// Falls back to the first keyframe and logs the file name when no keyframe has been
			// set.
			curFrame = flashFile.frameArray.get(0);
		}
		currentTexture = flashFile.textureArray.get( curFrame.imgIdx );
	}
	
	public void update( float dt ) {
		float itv = flashFile.interval;
		updateTimer += dt;
		// One call can step several frames. With interval 0.05 and dt 0.12, it steps twice and
		// keeps 0.02 for the next call. Time is still drained while stopped, but each step then
		// does nothing.
		while( updateTimer>=itv ){
			updateFrame();
			updateTimer -= itv;
		}
	}
	
	private void updateFrame() {
		//再生中のみ
		if( isPlay ) {
			if( isReverse==false )
			{
				// At the last frame, forward playback jumps to loopPoint when it is 0 or more,
				// goes to frame 0 when it is negative, or stops when not looping.
				if ( frameCnt < flashFile.maxFrameCount-1 ) {
					setFrame( frameCnt + 1 );
				} else
				{
					//ループあり
					if( isLoop == true ) {
						//半ループ
						if ( loopPoint>=0 ){
							setFrame( loopPoint );
						}else {
							setFrame( 0 );
						}
					}
					else {
						stop();
					}
				}
			} else
			{
				if ( frameCnt > 0 ) {
					setFrame( frameCnt - 1 );
				}else{
					if( isLoop == true ) {
						// Reverse looping always wraps to the last frame; loopPoint plays no part
						// in this direction.
						setFrame( flashFile.maxFrameCount-1 );
					}else {
						stop();
					}
				}
			}
		}
	}
	
	public void stop(){
		isPlay = false;
	}

	public void continuePlay(){
		isPlay = true;
	}


	public void playWithLoop( boolean loop ){
		// Does nothing while already playing, so repeated calls do not restart playback; a
		// loopPoint of -1 selects a full loop back to frame 0.
		if ( isPlay == false ) {
			isPlay = true;
			isLoop = loop;
			loopPoint = -1;
			setFrame( 0 );
		}
	}
	
	public void playWithSemiLoop( int loop ){
		if ( isPlay == false ) {
			isPlay = true;
			isLoop = true;
			loopPoint = loop;
			setFrame( 0 );
		}
	}
	
	public void stopAtFirstFrame(){
		isPlay = false;
		isLoop = false;
		setFrame( 0 );
	}
	
	public void setFrame ( int count ){
		frameCnt = count;
		
		int lp;
		// Scans from the end, so frameArray must be sorted by ascending startFrame: for starts 0,
		// 10 and 20, count 15 selects the keyframe starting at 10. If no keyframe qualifies,
		// curFrame and currentTexture keep their previous values.
		for( lp=flashFile.frameArray.size()-1; lp>=0; lp-- ){
			FlashFrame ff = flashFile.frameArray.get(lp);
			
			if ( ff.startFrame <= frameCnt ){
				curFrame = ff;
				currentTexture = flashFile.textureArray.get( ff.imgIdx );
				break;
			}
		}
	}

	public boolean isFinished() {
		// A reverse run that stops at frame 0 does not count as finished unless maxFrameCount is 1
		// or less.
		return ( isPlay == false && frameCnt >= flashFile.maxFrameCount-1 );
	}
	
	public FlashFrame getFrame(){
		return curFrame;
	}
	
	public void setFileName( String fileName ) {
		flashFileName = fileName;
	}
	
	public String getFileName() {
		return flashFileName;
	}

}
