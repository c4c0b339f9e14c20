/*
 * Callback set through HgHeaderApi.setHeaderListener for the battle score button.
 */
package jp.co.ixrorio.hgheader;

public interface HeaderListener {
	void onClickBattleScore();
}
