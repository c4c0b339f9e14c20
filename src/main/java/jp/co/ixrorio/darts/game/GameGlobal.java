/*
 * Process-wide static state shared across the game: master data, pause and debug flags, a
 * time-seeded random generator, frame rate, speed multiplier and the sound manager. GameThread
 * fills the master data and sound manager in its constructor and switches isPause on and off.
 */
package jp.co.ixrorio.darts.game;

import java.util.Random;

import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.sound.DartsSound;

public class GameGlobal
{
   public static MasterData g_masterData      = null;
   public static boolean    isPause           = false;                         // ポーズ中か否か
                                                                        // (true=ポーズ中)
   public static boolean    isDebuggable      = false;                         // デバッグ状態か否か
                                                                        // (true=デバッグ)
   public static Random     rand              = new Random(
                                                    System
                                                          .currentTimeMillis() );
   public static float      g_fps             = 30;                            // fps
   public static float      g_gameSpeed       = 1.0f;                          // 倍速指定（基本１。シーンによって０．５とかを指定）
   public static float      getDurationPerFrame( float fps )
   {
      // Speed times fps: with the defaults 1.0 and 30 this is 30, and at speed 0.5 it is 15.
      return g_gameSpeed * fps;
   }
   public static DartsSound g_soundManager    = null;                               // サウンドマネージャー
}
