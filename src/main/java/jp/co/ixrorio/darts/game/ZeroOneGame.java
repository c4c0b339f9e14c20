/*
 * Suggests finishing throws for a darts game from a fixed table. GetArrangeTable maps a remaining
 * score from 2 to 170 to up to three segment names, and GetArrangeString joins such a list into
 * one display string. Both methods are static and keep no state, so they can be called in any
 * order.
 */
package jp.co.ixrorio.darts.game;

import java.util.ArrayList;

/**
 * ゼロワンゲーム クラス
 */
public class ZeroOneGame {
	/* -----  定数 ----- */
	private final static int MAX_ARRANGE=169;
	/**
	 * Each entry is prefixed by two spaces, so ["T20","D20"] gives "  T20  D20", and an empty list
	 * gives an empty string.
	 */
	public static String GetArrangeString(ArrayList<String> arrange_table )
	{
		int count = arrange_table.size();
		StringBuffer szHint = new StringBuffer();

		for(String str : arrange_table) {
			szHint.append("  ");
			szHint.append(str);
		}
		
		return szHint.toString();
	}
	
	// 残り点数ごとのアレンジ候補（170点から2点まで、"-"は候補なし）
	private final static String s_szArrangeTable[][] = {
		{"T20",  "T20", "DB"},		//170
		{"-",  "-", "-"},			//169
		{"-",  "-", "-"},			//168
		{"T20",  "T19", "DB"},		//167
		{"-",  "-", "-"},	  		//166
		{"-",  "-", "-"},			//165
		{"T20",  "T18", "DB"},		//164
		{"-",  "-", "-"},			//163
		{"-",  "-", "-"},			//162
		{"T20",  "T17", "DB"},		//161
		{"T20",  "T20", "D20"},		//160
		{"-",  "-", "-"},			//159
		{"T20",  "T20", "D19"},		//158
		{"T20",  "T19", "D20"},		//157
		{"T20",  "T20", "D18"},		//156
		{"T20",  "T19", "D19"},		//155
		{"T20",  "T18", "D20"},		//154
		{"T20",  "T19", "D18"},		//153
		{"T20",  "T20", "D16"},		//152
		{"T20",  "T17", "D20"},		//151
		{"T20",  "T18", "D18"},		//150
		{"T20",  "T19", "D16"},		//149
		{"T20",  "T20", "D14"},		//148
		{"T20",  "T17", "D18"},		//147
		{"T20",  "T18", "D16"},		//146
		{"T20",  "T15", "D20"},		//145
		{"T20",  "T20", "D12"},		//144
		{"T20",  "T17", "D16"},		//143
		{"T20",  "T14", "D20"},		//142
		{"T20",  "T15", "D18"},		//141
		{"T20",  "T20", "D10"},		//140
		{"T20",  "T13", "D20"},		//139
		{"T20",  "T18", "D12"},		//138
		{"T20",  "T19", "D10"},		//137
		{"T20",  "T20", "D8"},		//136
		{"T20",  "B", "DB"},		//135
		{"T20",  "T14", "D16"},		//134
		{"T20",  "T19", "D8"},		//133
		{"T20",  "T12", "D18"},		//132
		{"T20",  "T13", "D16"},		//131
		{"T20",  "20", "DB"},		//130
		{"T19",  "T12", "D18"},		//129
		{"T20",  "18", "DB"},		//128
		{"T20",  "17", "DB"},		//127
		{"T19",  "19", "DB"},		//126
		{"T18",  "T13", "D16"},		//125
		{"T20",  "14", "DB"},		//124
		{"T19",  "16", "DB"},		//123
		{"T18",  "18", "DB"},		//122
		{"T20",  "11", "DB"},		//121
		{"T20",  "20", "D20"},		//120
		{"T20",  "19", "D20"},		//119
		{"T20",  "18", "D20"},		//118
		{"T20",  "17", "D20"},		//117
		{"T20",  "16", "D20"},		//116
		{"T20",  "15", "D20"},		//115
		{"T20",  "14", "D20"},		//114
		{"T20",  "13", "D20"},		//113
		{"T20",  "12", "D20"},		//112
		{"T20",  "19", "D16"},		//111
		{"T20",  "DB", "-"},		//110
		{"T20",  "17", "D16"},		//109
		{"T20",  "16", "D16"},		//108
		{"T19",  "DB", "-"},		//107
		{"T20",  "6", "D20"},		//106
		{"T19",  "16", "D16"},		//105
		{"T18",  "DB", "-"},		//104
		{"T20",  "3", "D20"},		//103
		{"T20",  "10", "D16"},		//102
		{"T17",  "DB", "-"},		//101
		{"T20",  "D20", "-"},		//100
		{"T19",  "10", "D16"},		//99
		{"T20",  "D19", "-"},		//98
		{"T19",  "D20", "-"},		//97
		{"T20",  "D18", "-"},		//96
		{"T19",  "D19", "-"},		//95
		{"T18",  "D20", "-"},		//94
		{"T19",  "D18", "-"},		//93
		{"T20",  "D16", "-"},		//92
		{"T17",  "D20", "-"},		//91
		{"T18",  "D18", "-"},		//90
		{"T19",  "D16", "-"},		//89
		{"T20",  "D14", "-"},		//88
		{"T17",  "D18", "-"},		//87
		{"T18",  "D16", "-"},		//86
		{"T15",  "D20", "-"},		//85
		{"T20",  "D12", "-"},		//84
		{"T17",  "D16", "-"},		//83
		{"DB",  "D16", "-"},		//82
		{"T15",  "D18", "-"},		//81
		{"T20",  "D10", "-"},		//80
		{"T13",  "D20", "-"},		//79
		{"T18",  "D12", "-"},		//78
		{"T19",  "D10", "-"},		//77
		{"T20",  "D8", "-"},		//76
		{"T17",  "D12", "-"},		//75
		{"T14",  "D16", "-"},		//74
		{"T19",  "D8", "-"},		//73
		{"T12",  "D18", "-"},		//72
		{"T13",  "D16", "-"},		//71
		{"T18",  "D8", "-"},		//70
		{"T19",  "D6", "-"},		//69
		{"T20",  "D4", "-"},		//68
		{"T17",  "D8", "-"},		//67
		{"T10",  "D18", "-"},		//66
		{"T19",  "D4", "-"},		//65
		{"T16",  "D8", "-"},		//64
		{"T17",  "D6", "-"},		//63
		{"T10",  "D16", "-"},		//62
		{"T15",  "D8", "-"},		//61
		{"20",  "D20", "-"},		//60
		{"19",  "D20", "-"},		//59
		{"18",  "D20", "-"},		//58
		{"17",  "D20", "-"},		//57
		{"16",  "D20", "-"},		//56
		{"15",  "D20", "-"},		//55
		{"14",  "D20", "-"},		//54
		{"13",  "D20", "-"},		//53
		{"20",  "D16", "-"},		//52
		{"19",  "D16", "-"},		//51
		{"DB",  "-", "-"},		//50   ※ダブルは無いけど擬似的に50＆25をセット
		{"17",  "D16", "-"},		//49
		{"16",  "D16", "-"},		//48
		{"15",  "D16", "-"},		//47
		{"14",  "D16", "-"},		//46
		{"13",  "D16", "-"},		//45
		{"12",  "D16", "-"},		//44
		{"11",  "D16", "-"},		//43
		{"10",  "D16", "-"},		//42
		{"9",  "D16", "-"},		//41
		{"D20",  "-", "-"},		//40
		{"7",  "D16", "-"},		//39
		{"D19",  "-", "-"},		//38
		{"5",  "D16", "-"},		//37
		{"D18",  "-", "-"},		//36
		{"3",  "D16", "-"},		//35
		{"D17",  "-", "-"},		//34
		{"1",  "D16", "-"},		//33
		{"D16",  "-", "-"},		//32
		{"15",  "D8", "-"},		//31
		{"D15",  "-", "-"},		//30
		{"13",  "D8", "-"},		//29
		{"D14",  "-", "-"},		//28
		{"19",  "D4", "-"},		//27
		{"D13",  "-", "-"},		//26
		{"17",  "D4", "-"},		//25
		{"D12",  "-", "-"},		//24
		{"7",  "D8", "-"},		//23
		{"D11",  "-", "-"},		//22
		{"5",  "D8", "-"},		//21
		{"D10",  "-", "-"},		//20
		{"3",  "D8", "-"},		//19
		{"D9",  "-", "-"},		//18
		{"1",  "D8", "-"},		//17
		{"D8",  "-", "-"},		//16
		{"7",  "D4", "-"},		//15
		{"D7",  "-", "-"},		//14
		{"5",  "D4", "-"},		//13
		{"D6",  "-", "-"},		//12
		{"3",  "D4", "-"},		//11
		{"D5",  "-", "-"},		//10
		{"1",  "D4", "-"},		//9
		{"D4",  "-", "-"},		//8
		{"3",  "D2", "-"},		//7
		{"D3",  "-", "-"},		//6
		{"1",  "D2", "-"},		//5
		{"D2",  "-", "-"},		//4
		{"1",  "D1", "-"},		//3
		{"D1",  "-", "-"},		//2
	};		
	
	/**
	 * An empty result means no suggestion, either because the score is outside 2 to 170 or because
	 * its row holds only "-".
	 */
	public static ArrayList<String>  GetArrangeTable( int nLastScore )
	{
		// A fresh list is built on every call, so callers may change the result without touching
		// the table.
		ArrayList<String> vectorScore = new ArrayList<String>();
		
		// 表にない残り点数の場合は候補なし
		if( nLastScore > MAX_ARRANGE+1 || nLastScore < 2 )
			return vectorScore;

		int nCount = 0 ;
		// Rows run from 170 down to 2, so the row index is 170 minus the score: 170 gives row 0,
		// 100 gives row 70, and 2 gives row 168, the last of the 169 rows.
		int eNo = MAX_ARRANGE - ( nLastScore - 1);
		// Rows that are all "-", such as those for 169, 168 and 159, are the scores the table
		// gives no finish for.
		if(
				s_szArrangeTable[eNo][nCount].equals("-") &&
				s_szArrangeTable[eNo][nCount+1].equals("-") &&
				s_szArrangeTable[eNo][nCount+2].equals("-")
		)
		{
			return vectorScore;
		}
		else
		{
			// The first column is added without a "-" check, because in every row that passes the
			// test above it holds a real entry.
			vectorScore.add(s_szArrangeTable[eNo][nCount]);
			nCount++;
			
			if( s_szArrangeTable[eNo][nCount].equals("-") == false )
			{
				vectorScore.add(s_szArrangeTable[eNo][nCount]);
				nCount++;
			}
			
			// nCount only moves past the second column when that column held an entry. If the
			// second column is "-", this checks that same "-" again and the third column is never
			// read, so {"DB","-","-"} for 50 yields just ["DB"].
			if( s_szArrangeTable[eNo][nCount].equals("-")==false )
			{
				vectorScore.add(s_szArrangeTable[eNo][nCount]);
				nCount++;
			}
			// For 100 the row {"T20","D20","-"} yields ["T20","D20"]; for 170 all three of
			// "T20","T20","DB" are returned.
			return vectorScore;
		}
	}

}
