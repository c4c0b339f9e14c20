/*
 * Stores objects in app-private files by Java serialization followed by GameCipher encryption with
 * a key pair the caller gives, and reads them back by the reverse steps. It also decrypts a
 * tab-separated asset file with fixed keys and hands each data row, paired with the header
 * columns, to a Listener. Failures are logged and not thrown: loadLocal then returns null, and
 * saveLocal and loadBinaryFile simply return.
 */
package jp.co.ixrorio.darts.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ixrorio.darts.constants.MasterDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.ixrorio.smartphone.util.GameCipher;

/**
 * Assetsのoptionの暗号化したファイルを復元するクラス
 * 復元されたデータを1レコード単位でCallbackする
 *
 */
public class EncryptFileUtil implements SDartsConst, MasterDataConst {
    public interface Listener {
        public void onRecord(List<String> keys, List<String> values, int masterFileType);
    }

    private Context context;
    private List<String> headerLineColumns;

    public EncryptFileUtil(Context context) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        headerLineColumns = new ArrayList<String>();
    }

    public static void saveLocal(Context context, String fileName, String key1, String key2, Object srcObj) {
        final String TAG = "DARTS";
        OutputStream os = null;
        ByteArrayOutputStream laos = null;
        ObjectOutputStream loos = null;

        try {

            // MODE_PRIVATE replaces any existing file, so if serialization or encryption throws
            // after this, the file is left empty.
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            laos = new ByteArrayOutputStream();
            loos = new ObjectOutputStream(laos);
            // srcObj and everything it references must be Serializable, or writeObject throws and
            // nothing is written.
            loos.writeObject(srcObj);

            //暗号化
            byte[] buff = GameCipher.encryptByAESAndHash(laos.toByteArray(), key1, key2);
            // loadLocal must be given the same key pair to read this file back.
            os.write(buff);

        } catch (Exception e) {
            Log.e(TAG, "error. can't write local file." + " [" + fileName + "]" + e.toString());
        } finally {
            try {
                if (laos != null) laos.close();
                if (loos != null) loos.close();
                if (os != null) os.close();
            } catch (IOException e) {
            }

        }
    }

    public static Object loadLocal(Context context, String fileName, String key1, String key2) {
        final String TAG = "DARTS";
        Object dataObj = null;
        InputStream is = null;
        ByteArrayInputStream laism = null;
        ObjectInputStream loism = null;
        try {
            is = context.openFileInput(fileName);

            //暗号化ファイル読み込み。
            byte[] byFileData = new byte[is.available()];
            // Reads the whole file into a buffer sized from available() before any bytes were
            // consumed.
            new DataInputStream(is).readFully(byFileData);

            //復号処理
            byte[] buff = GameCipher.decryptByAESAndHash(byFileData, key1, key2);

            laism = new ByteArrayInputStream(buff);
            loism = new ObjectInputStream(laism);

            // The caller casts the result and gets null if the file is missing, the keys differ or
            // the data is damaged.
            dataObj = loism.readObject();

        } catch (Exception e) {
            Log.e(TAG, ("error. can't read local file." + " [" + fileName + "]" + e.toString()));
        } finally {
            try {
                if (is != null) is.close();
                if (laism != null) laism.close();
                if (loism != null) loism.close();
            } catch (IOException e) {
            }
        }

        return dataObj;
    }

    //読み込んだ文字列データをすぐに1レコードのKeyValuePair変換 -> Array<String>, Array<String>
    //登録までがこの関数内部で実施される。
    public void loadBinaryFile(String fileName, Listener listener, int masterFileType) {
        InputStream isb = null;
        try {
            isb = context.getResources().getAssets().open(fileName);
            byte[] buff = new byte[isb.available()];
            byte[] buffL = new byte[isb.available()];
            new DataInputStream(isb).readFully(buff);
            // Master assets are decrypted with fixed key strings, not with keys the caller gives.
            byte[] buffD = GameCipher.decryptByAESAndHash(buff, "SDARTS_CRYPT_KEY", "YOUR_MAC_KEY");

            ByteArrayInputStream ds = new ByteArrayInputStream(buffD);

            // インスタンスを取得
            BufferedReader br = new BufferedReader(new InputStreamReader(ds, "UTF-8"));

            // The first line is read and discarded; the second line supplies the column names.
            String lineBuff = br.readLine();

            boolean existLine = true;
            //Assets用のheader対応;
            lineBuff = br.readLine();
            // An empty file makes lineBuff null here, and the split throws a NullPointerException
            // that the catch below logs.
            headerLineColumns = Arrays.asList(lineBuff.split("\t"));

            while (existLine) {
                lineBuff = br.readLine();
                if (null == lineBuff) {
                    existLine = false;
                    break;
                }

                List<String> arr = new ArrayList<String>();
                // split drops trailing empty fields, so a row of a, b and two empty trailing
                // fields yields two values, and the list can be shorter than the header.
                arr = Arrays.asList(lineBuff.split("\t"));

                // The same header list goes with every row; if the listener throws, reading stops
                // there, and the earlier rows have already been delivered.
                listener.onRecord(headerLineColumns, arr, masterFileType);
            }

        } catch (Exception e) {
            Log.e("DARTS", ("BUG. fatal error. can't read master." + " [" + fileName + "]" + e.toString()));
        } finally {
            try {
                if (isb != null) isb.close();
            } catch (IOException e) {
            }
        }
    }
}
