/*
 * Plays background music, jingles, sound effects and spoken score voices through one AgSound
 * backend, held in a process-wide instance that createInstance makes. Background music uses its
 * map id as its playback slot, and playingBgmNo tracks the one current track, with 102 meaning
 * none. Jingles and voices each reuse one fixed slot (103 and 104), so a new one replaces the
 * last. Sound effects are preloaded by loadSe into slots offset by 105 from their map keys, and se
 * only starts those slots, so loadSe must run first. Volumes come from DartsGameData as
 * percentages divided by 100.
 */
package jp.co.ixrorio.darts.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.hsp.api.Log;

/*
 * BGM/SEの管理クラス
 * BGM:排他クラスとする
 * SE:CH表現が必要
 */
public class DartsSound implements ResourcesConst {
    private Context context = null;
    private AgSound agSound;
    /**
     * Set by createInstance and cleared by release; getInstance returns null before the first
     * createInstance and after release.
     */
    public static DartsSound instance = null;
    /**
     * Id of the current BGM slot; 102 is not a key of bgmIdMap and marks that no BGM is playing.
     */
    private int playingBgmNo = 102;
    private static final int jinglePlayId=103;
    private static final int voicePlayId=104;
    /**
     * Added to each seIdMap key to get its slot, so key 103 plays from slot 208 and key 124 from
     * slot 229, apart from the jingle and voice slots.
     */
    private static final int offsetSeId = 105;
    private static final HashMap<Integer, String> bgmIdMap = new HashMap<Integer, String>() {{
        put(100, "bgm01");
        put(101, "bgm02");
    }};
    private static final HashMap<Integer, String> jingleIdMap = new HashMap<Integer, String>() {{
        put(130, "jingle01");
        put(131, "jingle02");
    }};
    private static final HashMap<Integer, String> seIdMap = new HashMap<Integer, String>() {{
    put(103, "se01");
    put(104, "se02");
    put(105, "se03");
    put(106, "se04");

    put(107, "se05");
    put(108, "se06");
    put(109, "se07");
    put(110, "se08");
    put(111, "se09");
    put(112, "se10");
    put(113, "se11");
    put(114, "se12");
    put(115, "se13");
    put(116, "se14");
    put(117, "se15");
    put(118, "se16");
    put(119, "se17");
    put(120, "se18");
    put(121, "se19");
    put(122, "se20");
    put(123, "se21");

    put(124, "se22");
    }};


    /**
     * Reused queue for the two-part voice; each call clears it before adding its two resource ids.
     */
    private ArrayList<Integer> arrVoice = new ArrayList<Integer>();

    public void loadSe() {
        agSound.initSE(125);
        // Loads each SE once into slot key + 105; a name with no raw resource gives resId 0, since
        // Resources.getIdentifier returns 0 when nothing matches.
        for (Integer key : seIdMap.keySet()) {
            int resId = getSeResourceNum(key);
            agSound.loadSE(key + offsetSeId, resId);
            Log.d(getClass().getSimpleName(), "Sound SE load [" + key + "] : " + resId);
        }
    }

    public DartsSound(Context context) {
        this.context = context;
        agSound= new AgSoundImpl(context);
       agSound.reset();
    }

    public static void createInstance(Context context) {
        // Only the first call builds the instance; later calls keep it and ignore their context
        // until release clears it.
        if (instance == null) {
            Log.d("DartsSound", "++++++++++ create");
            instance = new DartsSound(context);
        }
    }

    public static DartsSound getInstance() {
        return instance;
    }

    public void release() {
        Log.d(getClass().getSimpleName(), "++++++++++ release");
        agSound.reset();
        // Clearing instance lets a later createInstance build a new object with a new backend.
        instance = null;
    }

    public void pause() {
        // Skipped when idle, so pause never addresses the 102 marker.
        if (playingBgmNo!=102)
        agSound.pause(playingBgmNo);
    }

    public void resume() {
        agSound.start(playingBgmNo);
    }

    public void playBgm(int num, boolean loop) {
        // A request for the track already playing returns at once, so that track does not restart
        // and a different loop flag is ignored.
        if (playingBgmNo == num) return;
        // Stops the previous track first, so only one BGM slot plays at a time.
        if (playingBgmNo != 102) {
            stopBgm();
            playingBgmNo = 102;
        }
        playingBgmNo = num;
        int resId = getBgmResourceNum(playingBgmNo);
        agSound.load(playingBgmNo, resId, loop);
        // Volume is set after load from the stored BGM level, e.g. bgmVolume 60 gives 0.6.
        setVolumeAfterLoading(playingBgmNo, true);
        agSound.start(playingBgmNo);
    }

    public void stopBgm() {
        agSound.stop(playingBgmNo);
        playingBgmNo = 102;
    }

    //========================================
    //ジングル再生
    //========================================
    public void playJingle(int num) {
        int resId = getJingleResourceNum(num);
        // Every jingle loads into slot 103 and replaces whatever jingle was last loaded there.
        agSound.load(jinglePlayId, resId,false);
        setVolumeAfterLoading(jinglePlayId, false);
        agSound.start(jinglePlayId);
    }

    //========================================
    //SE再生
    //========================================
    public void se(int num) {
        se(num,0);
    }

    public void se(int num, int subNum) {
        // Only starts a slot that loadSe has already filled; num is the seIdMap key, e.g. 110
        // starts slot 215, which was loaded from se08.
        agSound.start(num + offsetSeId);
    }

    //========================================
    //ボイス再生
    //========================================
    public void voice(int point) {
        voice(point, true);
    }

    public void voice(int point, boolean loudy) {
        // e.g. point 5 with loudy true resolves voice05_b, and point 20 with loudy false resolves
        // voice20_a.
        int resId = getVoiceResourceNum(point, loudy);
        agSound.load(voicePlayId, resId, false);
        setVolumeAfterLoading(voicePlayId, false);
        agSound.start(voicePlayId);
    }

    public void voice(int bai, int point) {
        voice(bai, point, true);
    }

    //掛け算と点数をキューイングして、再生する
    public void voice(int bai, int point, boolean loudy) {
        int baiResId = getVoiceResourceNum(bai, loudy);
        int pointResId = getVoiceResourceNum(point, loudy);

        // Clearing first keeps only this call's two ids, and the multiplier id is queued ahead of
        // the score id.
        arrVoice.clear();
        arrVoice.add(baiResId);
        arrVoice.add(pointResId);
        agSound.load(voicePlayId, arrVoice);
        setVolumeAfterLoading(voicePlayId, false);
        agSound.start(voicePlayId);
    }

    //========================================
    //ボリューム変更
    //========================================
    public void setSeVolume(int vol) {
        // e.g. vol 80 gives 0.8.
        float volume = vol/100.f;
        // Applies the level to every preloaded SE slot (key + 105), then to the jingle map ids,
        // then to the shared jingle and voice slots, so every non-BGM sound follows one level.
        for(int sid:seIdMap.keySet()){
            agSound.setVolume(sid+offsetSeId,volume);
        }
        for(int sid:jingleIdMap.keySet()){
            agSound.setVolume(sid,volume);
        }
        agSound.setVolume(jinglePlayId,volume);
        agSound.setVolume(voicePlayId,volume);
    }

    public void setBgmVolume(int vol) {
        float volume = vol/100.f;
        // Sets both BGM ids 100 and 101, so whichever one is loaded takes the level.
        for(int sid:bgmIdMap.keySet()){
            agSound.setVolume(sid,volume);
        }
    }

    private void setVolumeAfterLoading(int sid, boolean isBgm) {
        DartsGameData gameData = DartsGameData.getInstance();
        // Levels are read from the shared game data at play time, so a change saved there applies
        // to the next sound loaded.
        int volume = isBgm ? gameData.bgmVolume : gameData.seVolume;
        agSound.setVolume(sid,volume/100.0f);
    }

    public void onAppPause() {
        agSound.onAppPause();
    }

    public void onAppResume() {
        agSound.onAppResume();
    }

    public void onAppDestoroy() {
    }

    public boolean isPlay(int sid) {
        // sid is the raw slot id, so an SE must be checked as its key + 105.
        return agSound.isPlaying(sid);
    }
    
    private int getBgmResourceNum(int num) {
        return context.getResources().getIdentifier(
                bgmIdMap.get(num), "raw", context.getPackageName());
    }
    private int getJingleResourceNum(int num) {
        return context.getResources().getIdentifier(
                jingleIdMap.get(num), "raw", context.getPackageName());
    }
    private int getSeResourceNum(int num) {
        return context.getResources().getIdentifier(
                seIdMap.get(num), "raw", context.getPackageName());
    }
    
    private int getVoiceResourceNum(int num, boolean loudy) {
        StringBuffer sb = new StringBuffer();

        //リソース名は voice + 2桁の番号 + _b(loudy) / _a
        sb.append("voice");
        // Numbers below 10 get a leading zero, so 7 becomes voice07; 10 and above are appended as
        // they are, so 100 becomes voice100.
        if(num<10){
            sb.append("0");
        }
        sb.append(num);
        
        if(loudy){
            sb.append("_b");
        }else{
            sb.append("_a");
        }

        return context.getResources().getIdentifier(
                sb.toString(), "raw", context.getPackageName());
    }

}
