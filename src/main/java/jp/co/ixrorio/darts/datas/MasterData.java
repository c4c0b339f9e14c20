/*
 * Loads three master tables from binary asset files into maps: darts and NPCs keyed by id, events
 * keyed by event number. init creates each map and then calls MasterDataUtil.loadBinaryFile with
 * this object as the listener and a type code (0 darts, 1 NPC, 2 event). onRecord dispatches rows
 * by that same code to a parser that looks up each column by name, builds a record object and puts
 * it into the matching map. Loading runs inside the constructor, so after createInstance the maps
 * from getInstance are already filled. release clears the static reference.
 */
package jp.co.ixrorio.darts.datas;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.ixrorio.darts.constants.MasterDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.MasterDataUtil;

public class MasterData implements SDartsConst, MasterDataConst, MasterDataUtil.Listener {
	private static MasterData singleton = null;
	private MasterDataUtil	mdu;
	
	// darts
	public Map<Integer, MasterDataDarts>	g_masterDataDarts;
	
	// npc
	public Map<Integer, MasterDataNPC>		g_masterDataNPC;

	// event
	public Map<Integer, MasterDataEvent>	g_masterDataEvent;
	
	public static void createInstance(Context context) {
		if (singleton == null) {
			Log.d("MasterData", "++++++++++ create");			
			singleton = new MasterData(context);
		}
	}

	public static MasterData getInstance() {
		return singleton;
	}

	/**
	 * Protected, so outside code gets an instance only through createInstance.
	 */
	protected MasterData( Context c) {
		init(c);
	}
	
	public void release() { 

		Log.d(getClass().getSimpleName(), "++++++++++ release");
		
		singleton = null;
	}

	
    public void init( Context c) {
    	
    	mdu = new MasterDataUtil(c);

    	// Each map is created before its file is loaded because the record handlers put entries
    	// into it.
    	g_masterDataDarts = new HashMap<Integer, MasterDataDarts>();
    	mdu.loadBinaryFile("dartsmast.wcb", this, 0);

    	g_masterDataNPC = new HashMap<Integer, MasterDataNPC>();
    	mdu.loadBinaryFile("npcmast.wcb", this, 1);
    	
    	g_masterDataEvent = new HashMap<Integer, MasterDataEvent>();
    	mdu.loadBinaryFile("eventmast.wcb", this, 2);
    	
    	Log.d(getClass().getSimpleName(),
    			"++++++++++ load end. "
    			+ "DARTS : " + g_masterDataDarts.size()
    			+ " NPC : " + g_masterDataNPC.size());
	}
    
	@Override
	public void onRecord(List<String> colmnNames, List<String> colmnDatas,
			int fileType) {
		// Codes other than 0, 1 and 2 are logged and the row is ignored.
		switch (fileType) {
		case 0:
			onRecordDarts(colmnNames, colmnDatas);
			break;
		case 1:
			onRecordNPC(colmnNames, colmnDatas);
			break;
		case 2:
			onRecordEvent(colmnNames, colmnDatas);
			break;
		default:
			Log.e("DARTS", "BUG.MasterData.onRecord : unknown fileType ["
					+ fileType + "]");
		}
	}
	private void onRecordDarts( List<String> colmnNames, List<String> colmnDatas)
	{
		MasterDataDarts	dartData = new MasterDataDarts();
		
		// Columns are found by name, so their order in the file does not matter. A missing column
		// makes indexOf return -1 and get throw, and a non-numeric value in a numeric column makes
		// parseInt throw.
		dartData.m_nId = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("id")));    
		dartData.m_szName = colmnDatas.get(colmnNames.indexOf("name"));
		dartData.m_nAppearCond1 = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("appearcond1")));
		dartData.m_nAppearCond2 = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("appearcond2")));
		dartData.m_nAppearCond3 = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("appearcond3")));
		dartData.m_nGetCond1 = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("getcond1")));
		dartData.m_nGetCond2 = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("getcond2")));
		dartData.m_nGetCond3 = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("getcond3")));
		dartData.m_szDescription = colmnDatas.get(colmnNames.indexOf("description"));
		dartData.m_szNotice = colmnDatas.get(colmnNames.indexOf("notice"));
		dartData.m_szImageId = colmnDatas.get(colmnNames.indexOf("imageid"));
		dartData.m_nEventNo = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("eventno")));
		
		// If two rows share an id, the later row replaces the earlier one.
		g_masterDataDarts.put(dartData.m_nId, dartData);

	}
	private void onRecordNPC( List<String> colmnNames, List<String> colmnDatas)
	{
		MasterDataNPC	npcData = new MasterDataNPC();
		
		npcData.m_nId = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("id")));
		npcData.m_szName = colmnDatas.get(colmnNames.indexOf("name"));
		npcData.m_nDartNo = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("dart")));
		npcData.m_nAppearNpc = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("appear")));
		npcData.m_nAppearCount = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("appearcnt")));
		npcData.m_szLevel = colmnDatas.get(colmnNames.indexOf("level"));
		
		npcData.m_nThrowLv[0] = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("throwlv1")));
		npcData.m_nThrowLv[1] = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("throwlv2")));
		npcData.m_nThrowLv[2] = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("throwlv3")));
		
		npcData.m_nLogic[0] = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("logic1")));
		npcData.m_nLogic[1] = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("logic2")));
		npcData.m_nLogic[2] = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("logic3")));
		
		for( int i=0; i<5; i++) {
			// Columns chip1 to chip5 fill indices 0 to 4; the loop bound must match the array size
			// set in MasterDataNPC.
			npcData.m_nChip[i] = Integer.parseInt(colmnDatas.get(colmnNames.indexOf(String.format("chip%d", i+1))));
		}

		for( int i=0; i<7; i++)
		{
			// Slot i reads columns com(i+1)A, com(i+1)B and prob(i+1); for example, slot 0 uses
			// com1A, com1B and prob1.
			npcData.m_cComment[i].m_szComment[0] = colmnDatas.get(colmnNames.indexOf("com" + (i + 1) + "A"));
			npcData.m_cComment[i].m_szComment[1] = colmnDatas.get(colmnNames.indexOf("com" + (i + 1) + "B"));
			npcData.m_cComment[i].m_nProb = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("prob" + (i + 1))));
		}
		npcData.m_nValid = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("valid")));
		// Rows with valid equal to 0 are dropped before their eventno and texture columns are
		// read, so only valid rows need those columns.
		if( npcData.m_nValid != 0 )
		{
			npcData.m_nEventNo = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("eventno")));
			npcData.m_szTexture = colmnDatas.get(colmnNames.indexOf("texture"));
			npcData.m_szTextureBg = colmnDatas.get(colmnNames.indexOf("texturebg"));
			npcData.m_szTextureLine = colmnDatas.get(colmnNames.indexOf("textureline"));
			
			
			g_masterDataNPC.put(npcData.m_nId, npcData);
		}
	}
	
	public void onRecordEvent( List<String> colmnNames, List<String> colmnDatas)
	{
		MasterDataEvent	eventData = new MasterDataEvent();
		
		// Events are keyed by eventno, not by an id column.
		eventData.m_nNo = Integer.parseInt(colmnDatas.get(colmnNames.indexOf("eventno")));
		eventData.m_szName = colmnDatas.get(colmnNames.indexOf("name"));
		eventData.m_szStartDate = colmnDatas.get(colmnNames.indexOf("start"));
		eventData.m_szEndDate = colmnDatas.get(colmnNames.indexOf("end"));
		eventData.m_szMainBanner = colmnDatas.get(colmnNames.indexOf("mainbanner"));
		eventData.m_szBanner = colmnDatas.get(colmnNames.indexOf("banner"));

		// 終了が過ぎているものは、ここで捨ててしまう
		Date nowDate = new Date();
		// Locale.US keeps parsing independent of the device locale. If either date fails to parse,
		// the row is dropped with only a stack trace.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.US);
		Date startDate;
		try {
			startDate = sdf.parse(eventData.m_szStartDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		Date endDate;
		try {
			endDate = sdf.parse(eventData.m_szEndDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		// 未開始、または未終了なら登録
		if (startDate.compareTo(nowDate) > 0
				|| endDate.compareTo(nowDate) >= 0){
			g_masterDataEvent.put(eventData.m_nNo, eventData);
		}
	}
	
	public MasterDataDarts findDartsData(int nDartsId)
	{
		// An unknown id falls back to the entry with id 1. If that entry is also absent, get
		// returns null.
		if (!g_masterDataDarts.containsKey(nDartsId))
			return g_masterDataDarts.get(1);
		return g_masterDataDarts.get(nDartsId);
	}
	
}
