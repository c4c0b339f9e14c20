/*
 * Draws game frames on the GL thread and keeps them in step with GameThread. Each draw holds
 * GameThread.lock, hands the scene the milliseconds since the last draw and logs the frame count
 * about once a second. A new surface first destroys GL objects. The first size change starts the
 * game thread, and later ones rebuild the GL objects. While needReconstruct is set, a draw
 * rebuilds instead of rendering. While the guard flag is set, it draws nothing.
 */
package jp.co.ixrorio.darts.game;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.GraphicUtil;

public class GameRenderer implements GLSurfaceView.Renderer
{

   /**
    * Time the last draw finished. It is reset after each surface change so that setup time is not
    * counted in the next frame's elapsed time.
    */
   private static long lastDrawTimeStamp = 0;
   /**
    * Raised by GameThread around GL destruction and rebuild; while true, onDrawFrame skips
    * drawing.
    */
   private static boolean m_guardFlag = false;
   /**
    * True after GL objects are destroyed and false once they are rebuilt; GameThread.run also
    * skips updates while it is true.
    */
   public static boolean needReconstruct = false;

   /**
    * コンストラクタ
    * 
    * @param context
    * @param gameThread
    */
   public GameRenderer( Context context, GameThread gameThread )
   {
      mGameThread = gameThread;
      mContext = context;
      m_isForeground = true;
   }
   
   public static void guarding(boolean sw) {
	   synchronized (GameThread.lock) {
		   // Written under the same lock that rendering and updating hold, so the flag cannot
		   // change in the middle of a frame.
		   m_guardFlag = sw;
	   }
   }

   public void initTimeCounters()
   {
      long currentTimeStamp = System.currentTimeMillis();
      lastDrawTimeStamp = currentTimeStamp;
   }

   public void onDrawFrame( GL10 gl )
   {
      DisplayGlobal.gl = gl;

      // Balances the increment GameThread.run makes before each requestRender; it is decremented
      // on every call, even when nothing is drawn.
      GameThread.stackCount--;
      if( m_isForeground && mGameThread.mIsActive && !m_guardFlag)
      {
         if( needReconstruct )
         {
            reconstructionGLObject();
         }
         else
         {
            synchronized( GameThread.lock )
            {
	            // 前回のフレームからの間隔を計算する
	            past = System.currentTimeMillis() - lastDrawTimeStamp;
	
	            // １秒過ぎることはありえない
	            if( past > 1000 )
	            {
	               // Gaps over one second advance the scene by a fixed 200 ms; a 3000 ms stall
	               // moves it only 200.
	               past = 200;
	            }
	
	            mGameThread.Render( past );
	
	            // Blocks until the GL commands complete, so the timestamp below marks the end of
	            // real drawing.
	            gl.glFinish();
	
	            lastDrawTimeStamp = System.currentTimeMillis();
            }

            // FPS log
            countDrawInSec++;
            // １秒に１度だけログを出す
            if( thresholdTime < lastDrawTimeStamp )
            {
               // Sets the next log time one second after this draw; the new value is already past
               // the draw time, so the loop runs once.
               while( thresholdTime < lastDrawTimeStamp )
               {
                  thresholdTime = lastDrawTimeStamp + 1000;
               }
               Log.d( "FPS", countDrawInSec + "Frames in about 1 Sec." );
               countDrawInSec = 0;
            }
         }
      }
   }

   static int countDrawInSec = 0;
   static long thresholdTime = 0;
   static long past = 0;

   public void onSurfaceChanged( GL10 gl, int width, int height )
   {
      Log.d( "GL", "onSurfaceChanged." );

      DisplayGlobal.gl = gl;

      mWidth = width;
      mHeight = height;
      mOffsetX = 0;
      mOffsetY = 0;
      DisplayGlobal.offsetX = mOffsetX;
      DisplayGlobal.offsetY = mOffsetY;
      DisplayGlobal.SetWindowSize( mWidth, mHeight );
      GraphicUtil.initScreen();

      if( isFirst )
      {
         // The first size change initializes the scene and starts the loop; later ones rebuild
         // what onSurfaceCreated destroyed.
         mGameThread.startGameThread();
         isFirst = false;
      }
      else
      {
         reconstructionGLObject();
      }

      // 計測時間初期化
      initTimeCounters();
   }

   public void onSurfaceCreated( GL10 gl, EGLConfig config )
   {
      Log.d( "GL", "onSurfaceCreated." );
      // Marks needReconstruct, so the next size change or draw rebuilds the objects.
      destructionGLObject();
      DisplayGlobal.gl = gl;

   }

   public void reconstructionGLObject()
   {
      if( mGameThread != null )
      {
         mGameThread.reconstructionGLObject();
      }
   }

   public void destructionGLObject()
   {
      if( mGameThread != null )
      {
         mGameThread.destructionGLObject();
      }
   }

   protected GameThread  mGameThread;
   protected Context     mContext;
   protected int         mWidth;
   protected int         mHeight;
   protected int         mOffsetX;
   protected int         mOffsetY;
   private boolean       isFirst    = true;
   private static boolean m_isForeground;

}
