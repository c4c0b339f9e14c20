/*
 * Plain holder of two public ints, nScore and nTimes, without behaviour.
 */
package jp.co.ixrorio.darts.game;

//投擲データ
public  class ThrowScoreData{
	public int nScore;
	public int nTimes;
}
