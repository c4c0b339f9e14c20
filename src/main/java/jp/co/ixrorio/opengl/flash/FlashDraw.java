/*
 * Draws a multi-part animation held in a FlashReplay as textured quads through OpenGL ES 1.x.
 * Create only records a type; the files for that type are loaded on the first Render, and any Play
 * or SetPartVisible calls made before then are stored and applied right after loading. update
 * advances the replay by a per-frame duration, and Render draws each part with its current texture
 * and frame transform. Drawing is either 2D screen space with depth testing off, or 3D with depth
 * testing on and a z offset for each part. m_vecPartDraw holds one visibility flag per part, in
 * the same order as the replay's animations.
 */
package jp.co.ixrorio.opengl.flash;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.game.GameGlobal;
import jp.co.ixrorio.darts.util.DLog;
import jp.co.ixrorio.darts.util.Mat4;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.GraphicUtil;
import jp.co.ixrorio.opengl.util.IGraphic;

public class FlashDraw extends IGraphic implements
       SDartsConst,
       ResourcesConst
{
	
	/**
	 * Unit quad centred on the origin, with four vertices in triangle-strip order; in 2D mode
	 * Render scales it to the image's pixel size.
	 */
	private static final float[] squareVertices = {
		-0.5f, -0.5f, 0.0f,
		-0.5f,  0.5f, 0.0f,
		0.5f, -0.5f, 0.0f,
		0.5f,  0.5f, 0.0f,
		};
	
	/**
	 * UVs paired with the vertices above; Render's texture matrix scales them by imgWidthRate and
	 * imgHeightRate.
	 */
	private static final float[] squareTexUVs =  {
		0.0f,  0.0f,  0.0f,  1.0f,
		1.0f,  0.0f,  1.0f,  1.0f
	};
	
	private FloatBuffer fbVer;
	private FloatBuffer fbTex;
	/**
	 * Sized from tmpM1's 16 floats; carries each part's matrix to glLoadMatrixf or glMultMatrixf.
	 */
	private FloatBuffer fbMat;
	
	/**
	 * Requests made before loading; Render replays them once loadData has run.
	 */
	private boolean stackPlayFlag = false;
	private boolean stackLoopFlag = false;
	private HashMap<Integer, Boolean> stackSetPartVisible = new HashMap<Integer, Boolean>();
	
	/**
	 * Scratch objects reused on every call instead of being allocated per frame.
	 */
	private float[] tmpM1 = new float[16];
	private Mat4 tmpMat = new Mat4();
	private Mat4 tmpSetPosMat4 = new Mat4();

	
	/**
	 * Type codes passed to Create; Start and Rule share 0, and Award1 to Award9 (6 to 14) map to
	 * the numbers 01 to 09 in loadData.
	 */
	public static interface FlashAnimeType{
		 int Start     = 0;   /// ruleのイベント番号
		 int Rule      = 0;   /// ruleのイベント番号
		 int PlayGame  = 1;   /// 全てのプレイヤー
		 int Round     = 2;   /// ラウンドが変更したとき
		 int AddPoint  = 3;   /// ポイントが加算される
		 int GameArea  = 4;
		 int Ripple    = 5;   ///水の輪
		 int Award1    = 6;
		 int Award2    = 7;
		 int Award3    = 8;
		 int Award4    = 9;
		 int Award5    = 10;
		 int Award6    = 11;
		 int Award7    = 12;
		 int Award8    = 13;
		 int Award9    = 14;
		 int End       = 19;
    }
	
	private FlashReplay m_pData;
	private int m_nBlend;
	private ArrayList<Boolean> m_vecPartDraw;
	/**
	 * nType is the type requested through Create; m_nType is copied from it only when loadData
	 * runs and stays -1 before that, so Render's award check sees only a loaded type.
	 */
	private int nType;
	private int m_nType;
	private boolean m_b2DDraw;

	public FlashDraw(){
		
		m_pData = null;
		m_nBlend = 0;
		m_vecPartDraw = new ArrayList<Boolean>();
		m_nType = -1;
		
		m_b2DDraw = true;
		
		makeFloatBuffer();
	}
	
	public void destract(){
		CleanUp();
	}
	
	/**
	 * Setting m_pData to null makes isLoaded false, so the next Render calls loadData for this
	 * type.
	 */
	public void Create(int nType_){
		nType = nType_;
		m_pData = null;
		
	}

	
	/**
	 * Rebuilds the replay's GL objects and refreshes each animation's current texture before the
	 * base class does its own work.
	 */
	@Override
	public void reconstructionGLObject() {
		if( m_pData != null ){
			m_pData.reconstructionGLObject();
			
			for( int cnt=0,size=m_pData.animations.size(); cnt<size; cnt++ ){
				DLog.log(DLog.Level.D, "flash reconst. " + m_pData.animations.get(cnt).flashFileName);
				m_pData.animations.get(cnt).updateCurrentTexture();
			}
		}
		super.reconstructionGLObject();
	}

	@Override
	public void destructionGLObject() {
		if( m_pData != null ){
			m_pData.destructionGLObject();
		}
		super.destructionGLObject();
	}

	
	/**
	 * Each branch passes its file names to the replay and adds one true flag per name. The default
	 * branch loads no files and adds no flags. For Award3 (8), num is 8-6+1=3, giving "03" and
	 * names such as game_award_03_txt.png; the list holds 2 backgrounds, 30 effects and 5 text
	 * images, which is 37 entries and 37 flags.
	 */
	private void loadData(){
		m_pData = new FlashReplay();
		
		switch (nType) {
		case FlashAnimeType.Rule :
			m_pData.loadAnimationFiles("game_rule/game_rule_bg.png", "game_rule/game_rule_name_d01");
			for( int i=0; i<2; ++i)
				m_vecPartDraw.add(true);
			
			break;

		default:
			break;
		case FlashAnimeType.PlayGame :
			m_pData.loadAnimationFiles("game_announce/game_announce_play_b.png",
					"game_announce/game_announce_play.png_01", "game_announce/game_announce_play.png_02");
			for( int i=0; i<3; ++i)
				m_vecPartDraw.add(true);
			break;

		case FlashAnimeType.Round :
			m_pData.loadAnimationFiles("game_round/game_round_bg.png",
			"game_round/game_round_1p.png", "game_round/game_round_2p.png",
			"game_round/game_round_3p.png", "game_round/game_round_4p.png");
			for( int i=0; i<5; ++i)
				m_vecPartDraw.add(true);
			break;
		case FlashAnimeType.AddPoint :
			m_pData.loadAnimationFiles("game_addpoints/game_addpoints_bg.png");
			for( int i=0; i<1; ++i)
				m_vecPartDraw.add(true);
			break;
		case FlashAnimeType.GameArea :
			m_pData.loadAnimationFiles( "game_area/game_area_num_d01", "game_area/game_area_num_d02_1",
			"game_area/game_area_num_d02_2", "game_area/game_area_txt_d03");
			for( int i=0; i<4; ++i)
				m_vecPartDraw.add(true);
			break;
		case FlashAnimeType.Ripple:
			m_pData.loadAnimationFiles("game_ripple/game_ripple_01.png",
			"game_ripple/game_ripple_02.png");
			for(int i=0 ; i < 2 ; ++i)
				m_vecPartDraw.add(true);
			break;
		case FlashAnimeType.Award1:
		case FlashAnimeType.Award2:
		case FlashAnimeType.Award3:
		case FlashAnimeType.Award4:
		case FlashAnimeType.Award5:
		case FlashAnimeType.Award6:
		case FlashAnimeType.Award7:
		case FlashAnimeType.Award8:
		case FlashAnimeType.Award9:
			{
				ArrayList<String> arr = new ArrayList<String>();
				arr.add("game_award/game_award_bg_01.png");
				arr.add("game_award/game_award_bg_02.png");
				
				
				// Effect names are zero-padded to two digits: i=7 gives eff_07 and i=12 gives
				// eff_12.
				for( int i=1; i<=30; ++i ){
					if( i < 10 )arr.add( "game_award/"+"game_award_eff_0"+i+".png");
					else arr.add( "game_award/"+"game_award_eff_"+i+".png");
				}
				
				int num = (nType - FlashAnimeType.Award1+1);
				String numstr = null;
				if( num < 10 ) numstr = "0"+num;
				else numstr = String.valueOf(num);
				
				arr.add("game_award/game_award_"+numstr+"_txt.png");
				arr.add("game_award/game_award_"+numstr+"_txt_01.png");
				arr.add("game_award/game_award_"+numstr+"_txt_02.png");
				arr.add("game_award/game_award_"+numstr+"_txt_03.png");
				arr.add("game_award/game_award_"+numstr+"_txt_b.png");
				
				m_pData.loadAnimationFiles2(arr);
				for( int i=0; i<37; ++i)
					m_vecPartDraw.add(true);
			}
			break;
			
		}
		m_nType = nType;
	}
	
	
	private void makeFloatBuffer(){
		
		fbVer = GraphicUtil.makeFloatBuffer(squareVertices);
		fbTex = GraphicUtil.makeFloatBuffer(squareTexUVs);
		fbMat = GraphicUtil.makeFloatBuffer(tmpM1);
	}
	
	/**
	 * Before loading, only the request is stored. A one-shot play first calls stopAtFirstFrame and
	 * then plays without looping; a looping play calls playWithLoop(true) without
	 * stopAtFirstFrame.
	 */
	public void Play(boolean loop ){
		if( m_pData == null ){
			stackPlayFlag = true;
			stackLoopFlag = loop;
		}
		else{
			if( !loop ){
				m_pData.stopAtFirstFrame();
				m_pData.playWithLoop(false);
			}
			else{
				m_pData.playWithLoop(true);
			}
		}
	}
	public void Stop(){
		if( m_pData != null )
			m_pData.stop();
	}
	/**
	 * Requires loaded data; m_pData is dereferenced without a null check.
	 */
	public void ContinuePlay(){
		m_pData.continuePlay();
	}
	
	public void Update(){
		update();
	}
	
	@Override
	public void update(){

		if( m_pData != null ){
			m_pData.update(GameGlobal.getDurationPerFrame(0.75f/GameGlobal.g_fps));
			
			super.update();
		}
	}
	
	/**
	 * Mode 1 selects additive blending (SRC_ALPHA, ONE); any other value selects standard alpha
	 * blending. Award types override this per part in Render.
	 */
	public void SetBlend(int nMode){
		m_nBlend = nMode;
	}
	
	@Override
	public void Render(){
		
		// Loads lazily even when the object is hidden, then applies the stored play request and
		// stored part visibility. Stored indices outside the flag list are ignored.
		if( !isLoaded() ){
			loadData();

			if( stackPlayFlag ){
				if( !stackLoopFlag ){
					m_pData.stopAtFirstFrame();
					m_pData.playWithLoop(false);
				}
				else{
					m_pData.playWithLoop(true);
				}
			}

			for( int cnt=0,size=m_vecPartDraw.size(); cnt<size; cnt++ ){
				if( stackSetPartVisible.containsKey(cnt) ){
					m_vecPartDraw.set(cnt, stackSetPartVisible.get(cnt) );
				}
			}
		}
		
		if( !m_bVisible ) return;
		
		GL11 gl = (GL11)DisplayGlobal.gl;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, fbVer);//頂点へのポインタ
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fbTex);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        
        // The 2D path resets the projection to the orthographic setup from SetOrthofDownStart(0,
        // 1). The 3D path leaves the projection as it is and relies on depth testing.
        if( m_b2DDraw ){
    		gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            GraphicUtil.SetOrthofDownStart(0, 1);
        	gl.glDisable(GL10.GL_DEPTH_TEST);
        }
        else{
        	gl.glEnable(GL10.GL_DEPTH_TEST);
        }
		gl.glEnable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_CULL_FACE);
		
		if( m_nBlend == 1 ){
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}
		else{
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// index is incremented on every path through the loop, so it always equals cnt. It selects
		// the visibility flag and, in 3D mode, the z offset. There must be at least as many flags
		// as animations.
		int index = 0;
		for( int cnt=0,size=m_pData.animations.size(); cnt<size; cnt++ ){

			// In 3D mode each part's matrix is multiplied onto the current modelview, so every
			// path pushes and then pops to keep parts from stacking their transforms.
			if( !m_b2DDraw ){
				gl.glPushMatrix();
			}

			if( !m_vecPartDraw.get(index) ){
				if( !m_b2DDraw ){
					gl.glPopMatrix();
				}
				index++;
				continue;
			}
			
			// For award types, the first two parts (the backgrounds) use normal alpha blending and
			// all later effect and text parts use additive blending.
			if( m_nType >= FlashAnimeType.Award1 && m_nType <= FlashAnimeType.Award9 ){
				if( index < 2)gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				else gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			}
			
			FlashTexture tex = m_pData.animations.get(cnt).currentTexture;
			FlashFrame frame = m_pData.animations.get(cnt).getCurrentFrame();
			
			// A part with no texture or frame is logged and skipped; the 3D pop keeps the matrix
			// stack balanced.
			if( tex == null || frame == null ){
				DLog.log(DLog.Level.E, "Flash texture error. " + m_pData.animations.get(cnt).flashFileName);
				if( !m_b2DDraw ){
					gl.glPopMatrix();
				}
				index++;
				continue;
			}
			
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glScalef(tex.imgWidthRate, tex.imgHeightRate, 1.0f);
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.texId[0]);
			gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            
			// The part matrix is built as scale, rotation and translation and is then combined
			// with m_mat4, the object's matrix from SetMatrix or SetPos. In 2D the frame position
			// is used; in 3D only z=index is used, so part 2 sits at z=2.
			Mat4 m1 = tmpMat;
			m1.identity();
			
				m1.scale(frame.scaleX, frame.scaleY, 1.0f);
				m1.rotateZ(frame.rotation);
				if(frame.rotation != 0.f )DLog.log(DLog.Level.D, "Flash rotation not 0");
				
				if( m_b2DDraw ) m1.translate(frame.posX, frame.posY, 0);
				else m1.translate(0, 0, index);
				
				m1.mul(m_mat4);
			
			// In 2D mode the result is scaled by displayRate and replaces the modelview; in 3D
			// mode it is multiplied onto the pushed matrix.
			if( m_b2DDraw ) m1.scale(DisplayGlobal.displayRate, DisplayGlobal.displayRate, 1);
			
			// put advances the buffer position by 16, so the position must be reset to 0 for GL to
			// read from the start.
			fbMat.put(m1.getFloatArray());
			((Buffer) fbMat).position(0);

			if( m_b2DDraw ) gl.glLoadMatrixf(fbMat);
			else gl.glMultMatrixf(fbMat);

			// Alpha runs from 0 to 255 and is applied to all four colour channels, e.g. 128 gives
			// about 0.502 each; an alpha of 0 or below gives fully transparent black.
			if( frame.alpha > 0)gl.glColor4f( (float)frame.alpha/255.f, (float)frame.alpha/255.f,
			 (float)frame.alpha/255.f, (float)frame.alpha/255.f);
			else{
				gl.glColor4f(0.f, 0.f, 0.f, 0.f);
			}

			// Only the 2D path stretches the unit quad to the image's width and height; 3D parts
			// stay one unit wide.
			if( m_b2DDraw ){
				gl.glScalef(tex.imgWidth, tex.imgHeight, 1.0f);
			}
			
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			
			if( !m_b2DDraw ){
				gl.glPopMatrix();
			}
			index++;
			
		}
		
        // Restores shared state after drawing: back-face culling on, depth testing off, texturing
        // and client arrays off.
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL11.GL_BACK);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        
        gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        
	    if( m_b2DDraw ){
	    	gl.glMatrixMode(GL10.GL_TEXTURE);
	    	gl.glLoadIdentity();
	    	gl.glScalef(1,1,1);
	    }
	    
		super.Render();
	}
	
	/**
	 * Before loading, the value is stored for Render to apply. After loading, only indices inside
	 * the flag list take effect.
	 */
	public void SetPartVisible(int nPart, boolean bVisible){
		
		if( !isLoaded() ){
			stackSetPartVisible.put(nPart, bVisible);
		}
		else if( nPart >= 0 && nPart < m_vecPartDraw.size() ){
			m_vecPartDraw.set(nPart,bVisible);
		}
	}
	
	/**
	 * Reports true while unloaded, so a caller waiting for playback to end keeps waiting until
	 * data exists.
	 */
	public boolean IsPlay(){
		return m_pData == null ? true : m_pData.isPlay();
	}
	
	/**
	 * Passes a pure translation matrix to SetMatrix.
	 */
	public void SetPos(float x, float y){
		Mat4 m1 = tmpSetPosMat4;
		m1.identity();
		m1.translate(x, y, 0.0f);
		SetMatrix(m1);
	}
	
	/**
	 * The bounds check uses the flag count, which loadData keeps equal to the number of file
	 * names. The method returns the animation's curFrame field rather than calling
	 * getCurrentFrame.
	 */
	public FlashFrame GetPartFlashFrame(int nPart){
		if( nPart >= 0 && nPart < m_vecPartDraw.size() ){
			FlashAnimation ani = m_pData.animations.get(nPart);
			return ani.curFrame;
		}
		return null;
	}
	

	public boolean isLoaded(){
		return m_pData != null;
	}
	
	
	/**
	 * Both frame-count methods need loaded data.
	 */
	public int GetFrameCount(){
		return m_pData.getFrameCount();
	}
	
	public void SetFrameCount(int nFrame){
		m_pData.setFrameConut(nFrame);
	}
	
	@Override
	public void CleanUp() {
		super.CleanUp();
		
		if(m_pData != null){
			m_pData.CleanUp();
			m_pData = null;
		}
		m_vecPartDraw.clear();
		
		stackSetPartVisible.clear();
		
		tmpM1 = null;
		((Buffer) fbVer).clear();
		((Buffer) fbMat).clear();
		((Buffer) fbTex).clear();
	}
	
	/**
	 * Takes effect at the next Render.
	 */
	public void Set2DMode(boolean bmode){
		m_b2DDraw = bmode;
	}
	
	
	@Override
	public void OnCompleteLoadData(Object obj) {
		DLog.log(DLog.Level.D, "OnCompleteLoadData");
	}
}
