/*
 * Plain record for one row of the darts master table, filled by MasterData and stored there under
 * m_nId.
 */
package jp.co.ixrorio.darts.datas;

public class MasterDataDarts {
	public int m_nId;
	public String m_szName = "";
	public int m_nAppearCond1;
	public int m_nAppearCond2;
	public int m_nAppearCond3;
	public int m_nGetCond1;
	public int m_nGetCond2;
	public int m_nGetCond3;
	public String m_szDescription = "";
	public String m_szImageId = "";
	public String m_szNotice = "";
	public int m_nEventNo;
}
