/*
 * Holds the settings and results of one game: mode type, player count, rule and sub-rule, CPU and
 * dart numbers, a serial number, four player records and ten award counters. The constructor runs
 * Init, which sets the counters to zero and fills both arrays with new objects, so no array slot
 * is null after construction.
 */
package jp.co.ixrorio.darts.game;

import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.datas.DartsPlayerData;

public class GameData implements GameDataConst
{

   // ゲームモード用にセーブするスコア

   // プレイゲーム
   public Byte[]         m_byAwardCount;    // 獲得Award項目(C)
   public int            m_nPlayMode_Type;        // ゲームの種類
   public int            m_nPlayMode_PlayerCount; // プレイヤー人数
   public int            m_nPlayMode_Rule;        // ルール(カウント値など)
   public int            m_nPlayMode_SubRule;     // サブルール

   // 共通
   public DartsPlayerData[] m_cPlayerData;   // プレイヤー情報(C)
   public int            m_nCPUNo;                // CPUの種類(No)
   public int            m_nMyDartNo;             // プレイヤー使用ダーツNo
   public long           m_nSNo;                  // ゲームの通し番号

   public GameData()
   {
      Init();
   }

   private void Init()
   {
      // ゲーム種類
      m_nPlayMode_Type = 0;
      m_nPlayMode_PlayerCount = 0;
      m_nPlayMode_Rule = 0;
      m_nPlayMode_SubRule = 0;

      m_nCPUNo = 0;

      m_nSNo = 0;

      // プレイヤー情報
      m_cPlayerData = new DartsPlayerData[ 4 ];
      for( int i = 0; i < 4; i++ )
      {
         m_cPlayerData[ i ] = new DartsPlayerData();
      }

      // アワード取得数
      // Awardの項目数は決まっているので。
      m_byAwardCount = new Byte[ 10 ];
      for( int i = 0; i < 10; i++ )
      {
         m_byAwardCount[ i ] = (byte)0;
      }
   }

}
