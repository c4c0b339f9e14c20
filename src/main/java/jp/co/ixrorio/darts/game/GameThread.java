/*
 * Runs the game loop on its own thread and ties it to the Activity, the GL renderer and the
 * sensors. run sleeps 10 ms per pass and, when active, unpaused and not waiting for a GL rebuild,
 * advances the scene on the frame schedule. Under the static lock it applies the latest touch,
 * updates the scene with the elapsed time and asks the surface to render, and
 * GameRenderer.onDrawFrame draws under the same lock. GL objects are destroyed and rebuilt on the
 * GL thread, and GameRenderer.needReconstruct records which state they are in. Results, exits and
 * screen-on changes reach the Listener through the Handler.
 */
package jp.co.ixrorio.darts.game;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.ResorceManager;
import jp.co.ixrorio.opengl.util.TextureManager;
import jp.co.ixrorio.otqvzhs.GameTabbarController;
import jp.co.ixrorio.sensor.DartsSensor;
import jp.co.ixrorio.sensor.TouchMotion;

public class GameThread extends Thread implements SDartsConst,
      DartsSensor.Listener
{
   /**
    * Guards scene state shared by this thread, the GL thread and input callbacks; updates,
    * rendering, touch storage, accelerometer input and GL rebuilds all hold it.
    */
   public static Object lock = new Object();
   /**
    * Single static holder for the newest touch; setMotionEvent overwrites it, so only the latest
    * action between two updates is applied.
    */
   private static TouchMotion motionEvent = new TouchMotion(); // reuse
   /**
    * Render requests not yet drawn: run increments it before requestRender and onDrawFrame
    * decrements it.
    */
   public static int stackCount         = 0;

   public boolean        mIsActive      = false;

   protected GameScene   m_gameSchene;
   private Handler       mHandler;
   private Context       context;
   private Listener      listener;
   private DartsSensor   dartsSensor;
   private int           spf;                                              // 1フレームあたりのミリ秒
   /**
    * An x of -1 means no finger is down, so the next move is handled as a down.
    */
   private Point         touchDownPoint    = new Point( -1, -1 );
   private Point         touchEventPoint   = new Point( 0, 0 );
   private DartsSound    soundMng          = null;                         // サウンドマネージャー
   private boolean       rendering         = false;
   /**
    * True until startGameThread; Activity resume and pause calls are ignored before then.
    */
   private boolean       initializing      = true;
   private boolean       isFinish          = false;
   /**
    * Cleared by goResultGame so the next activityResume resumes directly instead of sending a
    * back-key event; activityResume then sets it back to true.
    */
   private boolean       autoPause         = true;

   public GameThread(Context context, Listener listener,
         DartsSensor dartsSensor)
   {
      this.context = context.getApplicationContext();
      this.listener = listener;
      this.dartsSensor = dartsSensor;

      // With the default 30 fps this is (int)(1000 / 30.0) = 33 ms.
      spf = (int)(1000.0f / GameGlobal.g_fps);
      DisplayGlobal.spf = spf;

      soundMng = DartsSound.getInstance();
      GameGlobal.g_soundManager = soundMng;

      // The thread starts paused with the sensors off; startGameThread unpauses it after the scene
      // is initialized.
      pauseGameThread();
      GameGlobal.isPause = true;

      GameGlobal.g_masterData = MasterData.getInstance();

      m_gameSchene = new GameScene( this );
   }

   public void setHandler( Handler hd )
   {
      mHandler = hd;
   }

   public void setGLSurfaceview( GLSurfaceView sf )
   {
      DisplayGlobal.glSurfaceView = sf;
   }

   private void update( long past )
   {
      // 親シーンの処理
      m_gameSchene.update( (int)past );
   }

   protected void update()
   {
      // 親クラスは処理しない
   }

   protected void Render( long past )
   {
      if( mIsActive )
      {
         m_gameSchene.Render( (int)past );
      }
   }

   public void run()
   {
      long currentStartTime;
      long currentEndTime;
      long past;
      long lastUpdateTime = System.currentTimeMillis();
      long nextTTime = System.currentTimeMillis();

      while( !isFinish )
      {
         try
         {
            Thread.sleep( 10 );
         }
         catch( InterruptedException e )
         {
            e.printStackTrace();
         }

         if( mIsActive && !GameGlobal.isPause && !GameRenderer.needReconstruct )
         {
            currentStartTime = System.currentTimeMillis();

            if( currentStartTime >= nextTTime )
            {
               // 前回のフレームからの間隔を計算する
               past = currentStartTime - lastUpdateTime;

               // １秒過ぎることはありえない
               if( (past < 0) || (past > 1000) )
               {
                  // Negative gaps, or gaps over one second, are replaced with 100 ms so a clock
                  // jump cannot move the scene far.
                  past = 100;
               }

               // ジオメトリ系の処理はレンダリングとしょりの同期をとっている
               synchronized( lock )
               {

                  // The touch is applied before the update, so the scene sees it in this same
                  // frame.
                  actionMotionEvent();

                  // update処理
                  this.update( past );
                  // At most two renders may be pending; beyond that the frame is updated but not
                  // drawn, and a warning is logged.
                  if( stackCount < 2 )
                  {
                     stackCount++;
                     DisplayGlobal.glSurfaceView.requestRender();
                  }
                  else
                  {
                     Log.w( "DARTS", "GameTread statckCount >=2 overrun" );
                  }

               }

               // Uses this pass's start time, so the next elapsed value spans from one update
               // start to the next.
               lastUpdateTime = currentStartTime;

               // ゲームのフレームレートを指定された値に合わせるための処理
               currentEndTime = System.currentTimeMillis();
               // Moves the deadline forward in spf steps until it passes this frame's end. With
               // spf 33, deadline 1000 and end 1070 it becomes 1099, skipping missed slots instead
               // of catching up.
               while( currentEndTime > nextTTime )
               {
                  nextTTime += DisplayGlobal.spf;
               }

            }
         }
      }
      while( rendering )
      {
         try
         {
            Thread.sleep( 100 );
         }
         catch( InterruptedException e )
         {
            e.printStackTrace();
         }
      }
      // After Finish ends the loop, the scene and resources are released under the lock.
      synchronized( lock )
      {
         m_gameSchene.CleanUp();
         ResorceManager.CleanUp();
      }
      System.gc();
   }

   // ゲームの開始
   public void startGameThread()
   {
      // The scene is initialized before mIsActive is set, so run never updates it before then.
      m_gameSchene.Initialize();
      initializing = false;
      mIsActive = true;
      GameGlobal.isPause = false;
      Log.d( "DARTS", "startGameThread " );
   }

   public void setTabbarController(GameTabbarController cnt) {
		m_gameSchene.setTabbarController(cnt);
   }

   public void resumeGameThread()
   {
      // Ignored before startGameThread has run.
      if( !initializing )
      {
         GameGlobal.isPause = false;

         dartsSensor.onResume();
      }
   }

   public void pauseGameThread()
   {
      GameGlobal.isPause = true;
      dartsSensor.onPause();

   }

   public void activityResume()
   {
      if( !initializing )
      {
         // With autoPause set, coming back to the foreground sends a back-key event to the scene
         // instead of unpausing.
         if( autoPause )
         {
            this.OnEventBackKey();
         }
         else
         {
            autoPause = true;
            resumeGameThread();
         }
         mIsActive = true;
      }
   }

   public void activityPause()
   {
      if( !initializing )
      {
         // Stops updates and draws at once, then queues the destruction on the GL thread, where
         // the GL context is current.
         mIsActive = false;

         if( m_gameSchene != null )
         {
            DisplayGlobal.glSurfaceView.queueEvent( new Runnable() {
               public void run()
               {
                  destructionGLObject();
               }
            } );
         }
      }
   }

   public void reconstructionGLObject()
   {
      synchronized( lock )
      {
         // Raises the renderer guard under the lock so no frame draws during the rebuild. It
         // rebuilds only when needReconstruct is set, so repeat calls do nothing, and glFinish
         // waits for the GL work before the guard drops.
         GameRenderer.guarding(true);
         if( GameRenderer.needReconstruct )
         {
            Log.w( "GL", "reconstructionGLObject:begin" );
            m_gameSchene.reconstructionGLObject();
            GameRenderer.needReconstruct = false;
            Log.w( "GL", "reconstructionGLObject:end" );
         }
         
         if (DisplayGlobal.gl != null)
            DisplayGlobal.gl.glFinish();
         GameRenderer.guarding(false);
      }
   }

   public void destructionGLObject()
   {
      synchronized( lock )
      {
         GameRenderer.guarding(true);
         // Skipped when the objects are already destroyed, so textures and resources are released
         // only once. Setting needReconstruct makes the next draw or surface change rebuild them.
         if( !GameRenderer.needReconstruct )
         {
            Log.w( "GL", "destructionGLObject:begin" );
            m_gameSchene.destructionGLObject();
            TextureManager.deleteAll( DisplayGlobal.gl );

            // 全リソースを解放
            ResorceManager.CleanUp();

            GameRenderer.needReconstruct = true;
            Log.w( "GL", "destructionGLObject:end" );
         }
         if (DisplayGlobal.gl != null)
        	 DisplayGlobal.gl.glFinish();
         GameRenderer.guarding(false);
      }
   }

   /**
    * リザルトの表示
    */
   public void goResultGame()
   {
      // Stops the loop and rendering before the listener is told on the Handler's thread.
      mIsActive = false;
      autoPause = false;
      mHandler.post( new Runnable() {
         public void run()
         {
            listener.onGoResult();
         }
      } );
   }

   public void finishGame()
   {
      mIsActive = false;

      mHandler.post( new Runnable() {
         public void run()
         {
            listener.onFinishGame();
         }
      } );
   }

   /**
    * texture等の再生成後ゲーム前処理
    */
   public void glReload()
   {
      // Queued on the GL thread; destroying and then rebuilding in one event forces every GL
      // object to be recreated.
      DisplayGlobal.glSurfaceView.queueEvent( new Runnable() {
         public void run()
         {
            destructionGLObject();
            reconstructionGLObject();
         }
      } );
   }

   public void errorDialog( final int mesId )
   {
      // Called on the caller's thread, unlike the other listener calls, which are posted to the
      // Handler.
      listener.onErrorDialog( mesId );
   }

   public void setKeepScreenOn()
   {
      mHandler.post( new Runnable() {
         public void run()
         {
            listener.setKeepScreenOn();
         }
      } );
   }

   public void unsetKeepScreenOn()
   {
      mHandler.post( new Runnable() {
         public void run()
         {
            listener.unsetKeepScreenOn();
         }
      } );
   }

   public void SetGameSpeed( float fSpeed )
   {
      GameGlobal.g_gameSpeed = fSpeed;
   }

   public float GetGameSpeed( float fPow )
   {
      // Returns 0 while inactive, so speed-scaled motion stops; otherwise it returns g_gameSpeed
      // times fPow, so 0.5 times 10 gives 5.
      if( mIsActive )
      {
         return (GameGlobal.g_gameSpeed * fPow);
      }
      else
      {
         return 0;
      }
   }

   public void Finish()
   {
      // run checks this only between passes, so the loop ends within about one 10 ms sleep.
      isFinish = true;
   }

   // -------------------------------------------------------/*

   // センサーの処理

   // -------------------------------------------------------/*

   protected void registAccerometer()
   {
      dartsSensor.registAccerometer( this );
   }

   public void unregistAccerometer()
   {
      dartsSensor.unregistAccerometer();
   }

   public void onChangeAccerometer( float aX, float aY, float aZ )
   {
      // Accelerometer callbacks arrive on another thread; the lock keeps them from landing during
      // a scene update or draw.
      synchronized( lock )
      {
         m_gameSchene.SetAccel( aX, aY, aZ );
      }
   }

   public void onTimeoutAccerometer()
   {
      m_gameSchene.beginWaitSensorBack();
   }

   public void OnEventCameraBtn( boolean onPress )
   {
      m_gameSchene.OnEvent( 2, onPress );
   }

   public void onEventPauseBtn( boolean isPushTime )
   {
      // Pausing stops updates and sensors; unpausing is skipped before startGameThread, but the
      // scene receives the event in both cases.
      if( isPushTime )
      {
         pauseGameThread();
      }
      else
      {
         resumeGameThread();
      }
      m_gameSchene.OnEvent( 1, isPushTime );
   }

   /**
    * スコアボタン
    * 
    * @param onPress
    * @param sendLong
    */
   public void OnEventScoreBtn( boolean onPress, int sendLong )
   {
      m_gameSchene.OnEvent( 3, onPress, sendLong );
   }

   /**
    * バックキー
    */
   public void OnEventBackKey()
   {
      m_gameSchene.OnEvent( 8 );
   }

   /**
    * デバッグ用投げ
    */
   public void OnEventDebugShot()
   {
      synchronized( lock )
      {
         m_gameSchene.OnEvent( 9 );
      }
   }

   /**
    * デバッグ用連投
    */
   public void OnEventLongDebugShot()
   {
      synchronized( lock )
      {
         m_gameSchene.OnEvent( 12 );
      }
   }

   public void setMotionEvent( final MotionEvent event )
   {
      synchronized( lock )
      {
         // Only the action and coordinates are copied, so the MotionEvent object itself is not
         // kept.
         motionEvent.set( event.getAction(), event.getX(), event.getY() );
      }
   }

   public void actionMotionEvent()
   {
      switch( motionEvent.action )
      {
      case MotionEvent.ACTION_DOWN:
         this.OnFingerDown( motionEvent.x, motionEvent.y );
         break;
      case MotionEvent.ACTION_UP:
         this.OnFingerUp( motionEvent.x, motionEvent.y );
         break;
      case MotionEvent.ACTION_MOVE:
         this.OnFingerMove( motionEvent.x, motionEvent.y );
         break;
      }

      // Resetting to CANCEL, which no case handles, makes each stored touch act only once even if
      // no new one arrives.
      motionEvent.set( MotionEvent.ACTION_CANCEL, 0, 0 );
   }

   public boolean OnFingerUp( float pointX, float pointY )
   {
      boolean bRet = false;

      touchEventPoint.x = (int)pointX;
      touchEventPoint.y = (int)pointY;

      if( m_gameSchene instanceof GameScene )
      {
         m_gameSchene.OnFingerUp( touchEventPoint );
         // Clearing the down point makes a later move start a new drag through OnFingerDown.
         touchDownPoint.x = -1;
         touchDownPoint.y = -1;
         bRet = true;
      }

      return bRet;
   }

   public boolean OnFingerDown( float pointX, float pointY )
   {
      boolean bRet = false;

      touchEventPoint.x = (int)pointX;
      touchEventPoint.y = (int)pointY;

      if( m_gameSchene instanceof GameScene )
      {
         m_gameSchene.OnFingerDown( touchEventPoint );
         touchDownPoint.x = touchEventPoint.x;
         touchDownPoint.y = touchEventPoint.y;
         bRet = true;
      }

      return bRet;
   }

   public boolean OnFingerMove( float pointX, float pointY )
   {
      boolean bRet = false;

      if( touchDownPoint.x == -1 )
      {
         // A move with no down before it is handled as a down, for example when a later move
         // overwrote the down before run read it.
         bRet = OnFingerDown( pointX, pointY );
      }
      else
      {
         touchEventPoint.x = (int)pointX;
         touchEventPoint.y = (int)pointY;
         if( m_gameSchene instanceof GameScene )
         {
            m_gameSchene.OnFingerMove( touchDownPoint, touchEventPoint );
            // The scene gets the previous and current points, and then the current becomes the
            // previous, so each move reports the change since the last applied touch.
            touchDownPoint.x = touchEventPoint.x;
            touchDownPoint.y = touchEventPoint.y;
            bRet = true;
         }
      }

      return bRet;
   }

   /**
    * Callbacks to the Activity side; all except onErrorDialog are invoked through the Handler.
    */
   public interface Listener
   {
      public void onErrorDialog( int mesId );

      public void onFinishGame();

      public void onGoResult();

      public void setKeepScreenOn();

      public void unsetKeepScreenOn();
   }

}
