package jp.co.ixrorio.hsp.api;

import android.app.Activity;

import java.lang.reflect.Constructor;

/**
 * The implementation is loaded by reflection and must have a public constructor taking (Activity,
 * String).
 */
public class HSPjFactory {
    public static final String DEFAULT_CONFIG_FILENAME = "info.cfg";

    /**
     * デフォルトのHSPインスタンス {@link HSPj} を取得する。 引数は以下の通りです。
     * 
     * @param activity {@link Activity} Applicationコンテキスト
     * @param configFileName メインActivity上のアセットフォルダにあるinfo.cfgではなくconfigファイルを別名設定したい際に指定します。
     * @return HSPjオブジェクトを返却します。生成に失敗した場合はnullです。
     */
    public static HSPj newInstance(Activity activity, String configFileName) {
        try {
            Class<?> cls = Class.forName("jp.co.ixrorio.hsp.impl.DefaultHSPj");
            Constructor<?> ctor = cls.getConstructor(Activity.class, String.class);
            return (HSPj) ctor.newInstance(activity, configFileName);
        }
        catch (Exception e) {
            android.util.Log.e(Version.NAME, "HSPjFactory#newInstance", e);
        }
        return null;
    }

    /**
     * デフォルトのHSPインスタンス {@link HSPj} を取得する。 デフォルトは、info.cfgを指定する。
     * 
     * @param activity {@link Activity} Applicationコンテキスト
     * @return HSPjオブジェクトを返却します。
     */
    public static HSPj newInstance(Activity activity) {
        return newInstance(activity, DEFAULT_CONFIG_FILENAME);
    }
}
