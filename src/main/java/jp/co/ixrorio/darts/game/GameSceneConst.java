/*
 * Shared constants for the game scene: asset folder paths and nested groups of int codes for scene
 * steps, throwing-turn sub-steps, blackout phases and camera modes. Classes that implement this
 * interface can use the constants unqualified. Within each group the codes are distinct, except
 * where one name is set equal to another, such as Init and Start.
 */
package jp.co.ixrorio.darts.game;

public interface GameSceneConst
{
   // Root path.
   public static final String PATH_XFILE           = "xfiles/";
   /**
    * Subfolder paths are built by appending to PATH_XFILE, so this one resolves to xfiles/dart/.
    */
   public static final String PATH_XFILE_DARTS     = PATH_XFILE + "dart/";  // Path
                                                                       // for
                                                                       // darts
   public static final String PATH_XFILE_DARTSBOARD = PATH_XFILE + "dartboard/";

   /**
    * ゲームシーンステップ定義
    */
   public interface GameSceneStep
   {
      /**
       * The step values cover 0 through 6 with no gaps.
       */
      int Start      = 0;                                    // スタート
      int Opening    = 1;                                    // オープニング
      int ThrowTurn  = 2;                                    // 投げターン処理
      int Aword      = 3;                                    // アワード処理
      int TurnChange = 4;                                    // ターン交代処理
      /**
       * End is 6 and Result is 5, so in numeric order Result comes before End even though it is
       * declared after it.
       */
      int End        = 6;                                    // 終了
      int Result     = 5;                                    // 結果
   }

   /**
    * 投げターン部分定義
    */
   public interface ThrowTurnPart
   {
      int Start             = 0;                             // スタート
      /**
       * Init shares 0 with Start, so a switch on these codes cannot have separate cases for the
       * two.
       */
      int Init              = Start;                         // 初期化
      int PlayerChange      = 1;                             // プレイヤーチェンジ
      int PlayGame          = 2;                             // プレイゲーム
      int InitPlayer        = 3;                             // プレイヤー初期化
      int AimStart          = 4;                             // エイム開始
      int Aiming            = 5;                             // エイム処理
      int Thrown            = 6;                             // ダーツを投げた
      int HitStop           = 7;                             // ヒットストップ処理
      int AwardPrepare      = 8;                             // アワード準備
      int Award             = 9;                             // アワード処理
      /**
       * The four replay parts are consecutive, 10 through 13, so a single range check covers all
       * of them.
       */
      int Replay01          = 10;                            // リプレイ01
      int Replay02          = 11;                            // リプレイ02
      int Replay03          = 12;                            // リプレイ03
      int Replay04          = 13;                            // リプレイ04
      int AwardCommentWait  = 14;                            // アワードコメント待ち
      int Exceed            = 15;                            // 投数オーバー
      int CheckScore        = 16;                            // スコアチェック
      int Bust              = 17;                            // バス時
      int CheckTurn         = 18;                            // 続けて投げるかターンチェック
      int FinishTurn        = 19;                            // 投げたターンの終了処理
      int ScreenRebuild     = 20;                            // 画面再構築
      int WaitaMoment       = 21;                            // ちょっと待つ..
      /**
       * End is 22, one past the last working part.
       */
      int End               = 22;                            // 終了
   }

   /**
    * ブラックアウト用でデータ定義
    */
   interface BlackMode
   {
      int None           = 0;                                // 何もなし
      /**
       * Start shares 0 with None, so both names match the same state.
       */
      int Start          = None;                             // 画面を消している途中
      int MidBlack       = 1;                                // 半黒時点表示
      int AllBlack       = 2;                                // 真っ黒時点表示
      int SlowAlpha      = 3;                                // αかける処理途中
      int QuickAlpha     = 4;                                // αかける処理
      int QuickMidBlack  = 5;                                // α半分時点表示
      int QuickAllBlack  = 6;                                // α全開時点表示
      int End            = 7;                                // 画面戻し終了
   }

   /**
    * カメラモード定義
    */
   interface CameraMode
   {
      int Start             = 0;                             // 開始
      /**
       * Free shares 0 with Start.
       */
      int Free              = Start;                         // 自由に移動可能
      int Aim               = 1;                             // エイムモード

      int Zoom              = 2;
      int Aim2              = 3;
      int TurnChange1       = 4;
      int Chase1            = 5;
      int Chase2            = 6;
      int Replay01          = 7;

      /**
       * End is 8, one past Replay01, the highest working mode.
       */
      int End               = 8;                             // 終了
   }

}
