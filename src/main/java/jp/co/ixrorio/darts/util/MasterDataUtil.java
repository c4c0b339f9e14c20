/*
 * Reads an encrypted tab-separated file from the app assets and decrypts it with fixed keys. It
 * takes the second line as column names and passes each following line, split on tabs, to a
 * Listener together with those names. The AssetManager is fetched once at construction and reused
 * by each load. Errors are logged, and the load stops without throwing.
 */
package jp.co.ixrorio.darts.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ixrorio.darts.constants.MasterDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.ixrorio.smartphone.util.GameCipher;

/**
 * Assetsに格納されている、パックのファイルを読み込む。
 * 復元されたデータを1レコード単位でCallbackする
 */
public class MasterDataUtil implements SDartsConst, MasterDataConst {
    public interface Listener {
        public void onRecord(List<String> keys, List<String> values, int masterFileType);
    }

    private AssetManager as;
    private List<String> headerLineColumns;

    public MasterDataUtil(Context context) {
        as = context.getApplicationContext().getResources().getAssets();
        headerLineColumns = new ArrayList<String>();
    }

    //読み込んだ文字列データをすぐに1レコードのKeyValuePair変換 -> Array<String>, Array<String>
    //登録までがこの関数内部で実施される。
    public void loadBinaryFile(String fileName, Listener listener, int masterFileType) {
        InputStream isb = null;
        try {
            // fileName is a path inside the assets.
            isb = as.open(fileName);
            byte[] buff = new byte[isb.available()];
            byte[] buffL = new byte[isb.available()];
            new DataInputStream(isb).readFully(buff);
            byte[] buffD = GameCipher.decryptByAESAndHash(buff, "SDARTS_CRYPT_KEY", "YOUR_MAC_KEY");

            ByteArrayInputStream ds = new ByteArrayInputStream(buffD);

            // インスタンスを取得
            BufferedReader br = new BufferedReader(new InputStreamReader(ds, "UTF-8"));

            // Line one is discarded and line two becomes the header; a file with fewer than two
            // lines throws at the split below, and the error is logged.
            String lineBuff = br.readLine();

            boolean existLine = true;
            //Assets用のheader対応;
            lineBuff = br.readLine();
            headerLineColumns = Arrays.asList(lineBuff.split("\t"));

            while (existLine) {
                lineBuff = br.readLine();
                if (null == lineBuff) {
                    existLine = false;
                    break;
                }

                List<String> arr = new ArrayList<String>();
                // split drops trailing empty fields, so a row can have fewer values than there are
                // headers.
                arr = Arrays.asList(lineBuff.split("\t"));

                listener.onRecord(headerLineColumns, arr, masterFileType);
            }

        } catch (Exception e) {
            Log.e("DARTS", ("BUG. fatal error. can't read master." + " [" + fileName + "]" + e.toString()));
        } finally {
            if (isb != null) {
                try {
                    isb.close();
                } catch (IOException e) {
                    // A failure to close is logged and not thrown, so it does not replace an error
                    // already logged.
                    Log.e("DARTS", "can't close master. [" + fileName + "]" + e.toString());
                }
            }
        }
    }
}
