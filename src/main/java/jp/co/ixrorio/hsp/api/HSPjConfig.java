package jp.co.ixrorio.hsp.api;

import com.ixrorio.hsp.mhg.GameData;

/**
 * GameDataの拡張クラス
 * <pre>
 * HSP(IxroRio Social Platform)の機能を利用するにあたっての前提情報をインターフェイスとして定義したもの。
 *（コンストラク時に指定するファイル設定）
 * これらの情報を設定しないと正常に動作することができないため、必ず設定を行う必要があります。
 *（assets/info.cfg)
 *
 * 本ファイルの設定例
 * ------------------------------
 * app_id=1
 * gamecode=g0000001
 * client_version=20101001
 * gosenver=
 * apicr=
 * parameter=
 * ------------------------------
 * </pre>
 */
public interface HSPjConfig extends GameData {

    /**
     * @return ロギング出力制御フラグを返却します。
     */
    boolean isPrintLog();

    /**
     * @return Alphaリクエストフラグを返却します。
     */
    boolean isAlpha();
}
