/*
 * Math and constant helpers for the darts scene: default camera and dart positions, server path
 * prefixes, command strings, degree and radian conversion, and a 2D angle and distance. Two
 * lookups turn a board segment number and a multiplier into a direction and a radius, which can be
 * used together as polar coordinates of a target.
 */
package jp.co.ixrorio.darts.game;

import jp.co.ixrorio.darts.util.Vec3;

public class GameUtil
{

   // ﾕｰｱﾞｰﾃﾞﾌｫﾙﾄのカメラﾎﾟｼﾞｼｮﾝ
   public static final Vec3   CAMERA_DEFAULT_POS                 = new Vec3(
                                                                        0.0f,
                                                                        2.2f,
                                                                        265.0f );

   // ﾕｰｱﾞｰﾃﾞﾌｫﾙﾄのカメラﾀｰｹﾞｯﾄ
   public static final Vec3   CAMERA_DEFAULT_TARGET              = new Vec3(
                                                                        0.0f,
                                                                        -8.0f,
                                                                        0.0f );

   // ﾕｰｻﾞｰﾃﾞﾌｫﾙﾄのダーツﾎﾟｼﾞｼｮﾝ
   public static final Vec3   DART_DEFAULT_POS                   = new Vec3(
                                                                        0.0f,
                                                                        0.15f,
                                                                        237.0f );

   /****************************************************************/
   /* AvatarServerのパス */
   public static final String URL_AVATARSERVER_PATH              = "http://avatar.dartsgame.example/IMG_AVTR/";

   public static final String URL_ICONSERVER                     = "http://images.dartsgame.example/_images/s_atelier/info/";

   /**
    * ディグリをラジアンに変換する
    */
   public static float radian( float rad )
   {
      // Multiplies by pi/180, so the argument is taken in degrees: 180 gives about 3.1416.
      return (float)(rad * Math.PI / 180.0);
   }

   /**
    * ラジアンをディグリに変換する
    */
   public static float degree( float deg )
   {
      // Multiplies by 180/pi, so pi gives 180.
      return (float)(deg * 180.0f / Math.PI);
   }

   /**
    * コマンド
    */
   // Gameを継続するコマンド
   public static final String COMMAND_CONTINUEGAME               = "Command_ContinueGame";

   // Gameを終了させるコマンド
   public static final String COMMAND_EXITGAME                   = "Command_ExitGame";

   // 投げたdartを同期させるコマンド
   public static final String COMMAND_SHOTDART                   = "Command_ShotDart";

   // リザルト終了のコマンド
   public static final String COMMAND_ENDOFRESULT                = "Command_EndOfResult";

   // UserIconを取得するサイズ
   public static final String AVATAR_SIZE_AGHS                   = "AGHS_";

   /**
    * 自分位置(0,0)から対象座標(x,y)の角度を取得
    * 
    * @param x
    * @param y
    * @return 角度
    */
   public static float GetAng( float x, float y )
   {
      // Whole degrees from the arcsine of x over the length. (1, 1) gives 45, (1, -1) gives 135
      // and (-1, 1) gives -45. (0, 0) and (0, -1) both give 0, because a zero arcsine skips the y
      // < 0 branch.
      float fAng = 0;
      double sinX, dAng;
      if( (x == 0) && (y == 0) )
      {
         return 0;
      }

      // 長さをあわせる
      sinX = x / Math.sqrt( x * x + y * y );
      dAng = Math.asin( sinX ); // 0から90に相当

      // アークサインの値からDEGREESに変換
      if( dAng != 0 )
      {
         // Converts using 3.141592 rather than Math.PI before rounding.
         dAng = dAng / 3.141592f * 180.0;
         // For negative y the angle becomes 180 minus it, so results span -90 to 270; (-1, -1)
         // gives 180 - (-45) = 225.
         if( y < 0 )
         {
            // 符号が変わる
            dAng = 180.0 - dAng;
         }
         int nTmp = (int)Math.floor( dAng );
         // Rounds half up: 44.5 becomes 45, and 44.49 stays 44.
         if( dAng - nTmp >= 0.5 )
         {
            nTmp = nTmp + 1;
         }
         fAng = (float)nTmp;
      }

      return fAng;
   }

   /**
    * 2点間の距離を取得
    * 
    * @param x1
    * @param y1
    * @param x2
    * @param y2
    * @return 距離
    */
   public static float GetLength2D( float x1, float y1, float x2, float y2 )
   {
      // Plain Euclidean distance; (0, 0) to (3, 4) gives 5.
      float fLeng = (float)Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1)
            * (y2 - y1) );
      return fLeng;
   }

   /**
    * POINT_NOよりﾀｰｹﾞｯﾄ位置までの方向を算出する
    * 
    * @param nPoint
    * @return 角度
    */
   public static float GetDartsScoreAng( int nPoint )
   {
      int cnt;
      // この角度テーブルは上半分で原点より右側が基準となるように作成されている？
      int nBoardTable[] = { 20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16,
            8, 11, 14, 9, 12, 5 };
      for( cnt = 0; cnt < 20; cnt++ )
      {
         if( nBoardTable[ cnt ] == nPoint )
         {
            return (float)cnt * 18;
         }
      }
      // Numbers not in the table, such as 25 or 0, give 0, the same as 20.
      return 0.0f;
   }

   /**
    * POINT_NOよりﾀｰｹﾞｯﾄ位置までの長さを算出する
    * 
    * @param nPoint
    * @param nTimes
    * @return 長さ
    */
   public static float GetDartsScoreLength( int nPoint, int nTimes )
   {
      // 13.0 is the default radius, kept for a multiplier of 1 and for any multiplier other than 2
      // or 3.
      float fLeng = 13.0f;
      // 25 is handled separately: times 1 gives 1.10, and any other multiplier, such as 2, gives
      // 0.
      if( nPoint == 25 )
      {
         // ｲﾝﾅｰorｱｳﾀｰ?
         if( nTimes == 1 )
         {
            fLeng = 1.10f;
         }
         else
         {
            fLeng = 0.0f;
         }

      }
      else
      {
         // nTimes = Single, Double, Triple e.t.c...
         switch( nTimes )
         {
         case 1: // 中央位置
            break;

         case 2: // ダブル
            // The double radius 16.65 lies outside the single's 13, and the triple's 10.3 lies
            // inside it.
            fLeng = 16.65f;
            break;

         case 3: // トリプル
            fLeng = 10.3f;
            break;
         default:
            break;
         }
      }
      return fLeng;
   }

}
