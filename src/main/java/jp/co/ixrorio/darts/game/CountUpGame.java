/*
 * Returns a suggested target name for the count-up game from a remaining score, read from a fixed
 * 40-entry table counted from its end.
 */
package jp.co.ixrorio.darts.game;

public class CountUpGame
{

   // 上がり目テーブル
   private static final int      MAX_ARRANGE_CU    = 40;

   private static final String[] s_szArrangeTableCU = { "D20", "D20", "D20",
         "D20", "D20", "D20", "D20", "D20", "D20", "D20", "D20", "D20", "D20",
         "D20", "D20", "DB", "DB", "DB", "DB", "DB", "20", "19", "18", "17",
         "16", "15", "14", "13", "12", "11", "10", "9", "8", "7", "6", "5",
         "4", "3", "2", "1" };

   // 上がり目テーブルの取得（カウントアップゲーム用）
   public static String GetArrangeTableCU( int nLastScore )
   {
      if( (nLastScore >= MAX_ARRANGE_CU) || (nLastScore < 0) )
      {
         return new String( "T20" );
      }
      // The index is 39 minus the score, so score 0 reads the last entry and 39 the first;
      // out-of-range scores already got T20 above.
      String szSendData = new String( s_szArrangeTableCU[ (MAX_ARRANGE_CU
            - nLastScore - 1) ] );
      return szSendData;
   }
}
