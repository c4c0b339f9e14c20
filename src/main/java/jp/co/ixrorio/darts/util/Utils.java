/*
 * Gathers static helpers used across the app: resource-name lookups, bitmap reshaping and masking,
 * URL and UTF-8 string conversion, device identifiers, conversion between org.json trees and plain
 * Maps and Lists, and a salted-hash-then-AES scheme for byte messages. jsonToMap and jsonToList
 * call each other to walk nested JSON, carrying a depth counter between them. encryptByAESAndHash
 * and decryptByAESAndHash must be given the same key and salt, because the decrypting side
 * recomputes the hash that the encrypting side prepended. Several bitmap helpers recycle their
 * input, so callers must stop using the bitmap they passed in.
 */
package jp.co.ixrorio.darts.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.lib.R;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * ユーティリティクラス
 */
public class Utils
{
    public static final String ENCODING_UTF8 = "UTF-8";

    /**
     * Looks up a drawable by resource name in the app's own package; getIdentifier returns 0 when
     * no such name exists, and the three sibling lookups below behave the same way for strings,
     * view ids and animations.
     */
    public static int str2drawableID(Context applicationContext, String key)
    {
        return applicationContext.getResources().getIdentifier(key, "drawable", applicationContext.getPackageName());
    }

    public static int str2StringID(Context applicationContext, String key)
    {
        return applicationContext.getResources().getIdentifier(key, "string", applicationContext.getPackageName());
    }

    public static int str2ViewID(Context applicationContext, String key)
    {
        return applicationContext.getResources().getIdentifier(key, "id", applicationContext.getPackageName());
    }

    public static int str2AnimationID(Context applicationContext, String key)
    {
        return applicationContext.getResources().getIdentifier(key, "anim", applicationContext.getPackageName());
    }

    public static Bitmap arrangeBitmap(Bitmap bmp, float angle, float scaleX, float scaleY)
    {
        if (bmp == null)
        {
            return null;
        }
        Matrix        matrix	= new Matrix();
        // Only a positive angle rotates; zero or negative angles leave the matrix without
        // rotation.
        if (angle > 0)
        {
            matrix.postRotate(angle);
        }
        // Scaling happens only when both factors are positive, and it is applied after the
        // rotation; a 0 for either factor keeps the original size.
        if (scaleX > 0 && scaleY > 0)
        {
            matrix.postScale(scaleX, scaleY);
        }
        Bitmap         newBmp;
        newBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);

        // createBitmap can hand back the source itself when nothing changes, so the input is
        // recycled only when a new bitmap was made; otherwise the returned bitmap would be
        // recycled too.
        if (newBmp != bmp)
        {
            bmp.recycle();
        }
        return newBmp;
    }

    public static Bitmap maskingDartsThumbnail(Bitmap src)
    {
        if (src != null)
        {
            // The copy is mutable ARGB_8888 because setPixels needs a mutable target; the input is
            // recycled right after, so the caller must not touch it again.
            final Bitmap bmp    = src.copy(Bitmap.Config.ARGB_8888, true);
            src.recycle();
            final int    width  = bmp.getWidth();
            final int    height = bmp.getHeight();
            int []        work   = new int[width * height];
            bmp.getPixels(work, 0, width, 0, 0, width, height);
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    int pixel = work[x + y * width];
                    // Only a pixel whose packed ARGB value is exactly 0 is left alone; any other
                    // pixel, even one with zero alpha but some color bits, becomes the same opaque
                    // fixed color, leaving a flat silhouette on a transparent background.
                    if (pixel != 0)
                    {
                        work[x + y * width] = Color.rgb(0xe3, 0xdf, 0xd9);
                    }
                }
            }
            bmp.setPixels(work, 0, width, 0, 0, width, height);
            return bmp;
        }
        return null;
    }

    /**
     * URL form-encodes with UTF-8, so "a b&c" becomes "a+b%26c"; null or empty input gives "", and
     * if the encoding cannot be used the input comes back unchanged.
     */
    public static String encodeUTF8(String s2600_server)
    {
        if (isEmptyString(s2600_server))
        {
            return "";
        }
        try
        {
            return URLEncoder.encode(s2600_server, ENCODING_UTF8);
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e("encodeUTF8", e.getLocalizedMessage());
            return s2600_server;
        }
    }

    /**
     * Reverses encodeUTF8, turning "+" into a space and %XX sequences into UTF-8 characters, with
     * the same empty and failure rules; a malformed % sequence makes URLDecoder throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String decodeUTF8(String s2600_server)
    {
        if (isEmptyString(s2600_server))
        {
            return "";
        }
        try
        {
            String url = URLDecoder.decode(s2600_server, ENCODING_UTF8);
            return url;
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e("decodeUTF8", e.getLocalizedMessage());
            return s2600_server;
        }
    }

    public static boolean isEmptyString(String src)
    {
        if (src == null || src.length() == 0 || "".equals(src))
        {
            return true;
        }
        return false;
    }

    public static boolean isEmptyBytes(byte [] src)
    {
        if (src == null || src.length == 0)
        {
            return true;
        }
        return false;
    }

    public static String getDeviceID(Context context)
    {
        // When the setting is null, the literal text ANDROID_ID is returned instead, so callers
        // get a non-null string.
        String deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceID == null)
        {
            deviceID = "ANDROID_ID";
        }
        return deviceID;
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String mapToJson(Map map)
    {
        // mapをjsonに変換
        JSONObject j = new JSONObject(map);
        return j.toString();
    }

    /**
     * Copies a JSONObject into a HashMap and recurses into nested objects and arrays with depth
     * raised by one; null input gives an empty map. depth is checked only in jsonToList, which
     * returns an empty list once it passes 100.
     */
    public static Map<String, Object> jsonToMap(JSONObject json, int depth) throws Exception
    {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json != null)
        {
            Iterator<String> it = json.keys();
            while (it.hasNext())
            {
                String s	  = it.next();
                Object o	  = json.get(s);
                if (o instanceof JSONObject)
                {
                    JSONObject e = (JSONObject)o;
                    Map	    m = jsonToMap(e, depth + 1);
                    // A nested object that has the string json.date among any of its values
                    // becomes a Date built from its json.expansion@value entry read as
                    // milliseconds, so {"type":"json.date","json.expansion@value":"1000"} becomes
                    // new Date(1000); a missing or non-numeric entry throws.
                    if (m.containsValue("json.date"))
                    {
                        map.put(s, new Date(Long.parseLong((String)m.get("json.expansion@value"))));
                    }
                    else
                    {
                        map.put(s, m);
                    }
                }
                else if (o instanceof JSONArray)
                {
                    // JSON配列
                    JSONArray e = (JSONArray)o;
                    List	l = jsonToList(e, depth + 1);
                    map.put(s, l);
                }
                else
                {
                    map.put(s, o);
                }
            }
        }
        return map;
    }

    /**
     * Copies a JSONArray into an ArrayList in order, recursing the same way as jsonToMap; count is
     * the nesting depth, and once it exceeds 100 the array and everything inside it come back as
     * an empty list.
     */
    public static List<Object> jsonToList(JSONArray json, int count) throws Exception
    {
        List<Object> list = new ArrayList<Object>();
        if (json != null && count <= 100)
        {
            int n = json.length();
            for (int i = 0; i < n; i++)
            {
                Object o = json.get(i);
                if (o instanceof JSONObject)
                {
                    // JSONオブジェクト
                    JSONObject e  = (JSONObject)o;
                    Map	    m = jsonToMap(e, count + 1);
                    list.add(m);
                }
                else if (o instanceof JSONArray)
                {
                    // JSON配列
                    JSONArray e = (JSONArray)o;
                    List	l = jsonToList(e, count + 1);
                    list.add(l);
                }
                else
                {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /**
     * Null or empty input gives null rather than an empty array, unlike bytesToString, which maps
     * empty input to "".
     */
    public static byte[] stringToBytes(String str)
    {
        if (isEmptyString(str))
        {
            return null;
        }
        try
        {
            return str.getBytes(ENCODING_UTF8);
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e("stringToBytes", e.getLocalizedMessage());
            return str.getBytes();
        }
    }

    public static String bytesToString(byte [] src)
    {
        return bytesToString(src, -1);
    }

    /**
     * A len of -1 decodes the whole array, any other value decodes only the first len bytes, and a
     * len larger than the array throws; null is returned only when UTF-8 is unavailable.
     */
    public static String bytesToString(byte[] src, int len)
    {
        if (isEmptyBytes(src))
        {
            return "";
        }
        try
        {
            String result;
            if (len == -1)
            {
                result = new String(src, ENCODING_UTF8);
            }
            else
            {
                result = new String(src, 0, len, ENCODING_UTF8);
            }
            return result;
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e("bytesToString", e.getLocalizedMessage());
        }
        return null;
    }

    public static Bitmap createRoundRectIcon(Context context, Bitmap src, boolean release)
    {
        // Fits src into a square whose side is the player_icon dimension in pixels, with 7-pixel
        // corner radii; createRoundRectPhoto does the same with the profile_icon dimension.
        int width	= context.getResources().getDimensionPixelSize(R.dimen.player_icon);
        int height	= width;
        int degree = 7;
        return roundRectBitmap(src, width, height, degree, release);
    }

    public static Bitmap createRoundRectPhoto(Context context, Bitmap src, boolean release)
    {
        int width	= context.getResources().getDimensionPixelSize(R.dimen.profile_icon);
        int height	= width;
        int degree	= 7;
        return roundRectBitmap(src, width, height, degree, release);
    }

    private static Bitmap roundRectBitmap(Bitmap src, int width, int height, int degree, boolean release)
    {
        // Builds an opaque rounded-rectangle mask, draws it onto a fresh transparent bitmap, then
        // draws src with SRC_IN so only the pixels under the mask survive. src is stretched to
        // width by height without keeping its aspect ratio, so a 200x100 photo drawn into a 96x96
        // square is squeezed horizontally. degree is the corner radius in pixels on both axes.
        Bitmap   clip	  = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas   clipCanvas = new Canvas(clip);
        RectF    rect		= new RectF(0, 0, width, height);
        clipCanvas.drawRoundRect(rect, degree, degree, new Paint(Paint.ANTI_ALIAS_FLAG));

        final Bitmap new_image      = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas         = new Canvas(new_image);
        Paint        paint          = new Paint();
        canvas.drawBitmap(clip, 0, 0, paint);
        // The xfermode is set only after the mask is drawn, so the mask is painted normally and
        // only the src draw is clipped to it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, width, height), paint);
        if (release)
        {
            src.recycle();
        }
        return new_image;
    }

    /**
     * AES暗号化＆Hash
     *
     * @param message
     * @return
     * @throws Exception
     */
    public static byte [] encryptByAESAndHash(byte[] message, String key, String salt) throws Exception
    {
        // The plaintext is laid out as the 20-byte salted SHA-1 of message followed by message, so
        // a 5-byte message becomes 25 bytes before AES.
        byte[] hash = getHash(message, salt);
        byte[] data = new byte[hash.length + message.length];
        System.arraycopy(hash, 0, data, 0, hash.length);
        System.arraycopy(message, 0, data, hash.length, message.length);
        byte[] encryptData = encryptByAES(data, key);
        return encryptData;
    }

    /**
     * AES復号＆Hash検証
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static byte [] decryptByAESAndHash(byte[] data, String key, String salt) throws Exception
    {
        // Decrypts, splits off the leading getHashLength() bytes as the stored hash, recomputes
        // the hash of the remaining bytes with the same salt, and throws at the first byte that
        // differs.
        byte[] decodeData = decryptByAES(data, key);
        int hashLength = getHashLength();

        // A decrypted block shorter than the hash length makes this negative, and the array
        // allocation below throws.
        int messageLength = decodeData.length - hashLength;
        byte[] oldHash = new byte [hashLength];
        byte[] message = new byte [messageLength];

        System.arraycopy(decodeData, 0, oldHash, 0, oldHash.length);
        System.arraycopy(decodeData, oldHash.length, message, 0, message.length);

        byte[] newHash = getHash(message, salt);
        for (int i = 0; i < newHash.length; i++)
        {
            if (newHash[i] != oldHash[i])
            {
                throw new Exception("hash check error");
            }
        }
        return message;
    }

    /**
     * AES暗合化用Hash作成
     *
     * @param src
     * @return
     * @throws Exception
     */
    private static byte [] getHash(byte[] src, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        // Computes SHA-1 over the key bytes, one space and src, then SHA-1 over the key bytes and
        // that first digest; digest() resets the MessageDigest, so the second update starts empty.
        // With key "ab" and a 3-byte src, the first input is 6 bytes and the second 22; the result
        // is always 20 bytes.
        byte[] keyData = key.getBytes("UTF8");
        int keyDatalength = keyData.length;
        byte[] spaceData = new String(" ").getBytes("UTF8");
        int spaceDataLength = spaceData.length;

        byte[] saltData = new byte[keyDatalength + spaceDataLength + src.length];
        System.arraycopy(keyData, 0, saltData, 0, keyDatalength);
        System.arraycopy(spaceData, 0, saltData, keyDatalength, spaceDataLength);
        System.arraycopy(src, 0, saltData, keyDatalength + spaceDataLength, src.length);

        // SHA-1 ハッシュ生成
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(saltData);

        byte[] d1 = md.digest();
        byte[] d2 = new byte[keyDatalength + md.getDigestLength()];
        System.arraycopy(keyData, 0, d2, 0, keyDatalength);
        System.arraycopy(d1, 0, d2, keyDatalength, md.getDigestLength());
        md.update(d2);

        return md.digest();
    }

    /**
     * Hash長取得
     *
     * @return
     * @throws NoSuchAlgorithmException
     */
    private static int getHashLength() throws NoSuchAlgorithmException
    {
        // Must use the same algorithm as getHash, because decryptByAESAndHash relies on this
        // length to find where the message starts; SHA-1 gives 20.
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        return md.getDigestLength();
    }

    /**
     * AES暗号化
     *
     * @param src
     * @throws Exception
     */
    public static byte [] encryptByAES(byte[] src, String key) throws Exception
    {
        // The key string's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or
        // 32 bytes long or init throws; decryptByAES must be given the same key.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        byte[] encrypted = cipher.doFinal(src);
        return encrypted;
    }

    /**
     * AES復号
     *
     * @param src
     * @throws Exception
     */
    public static byte [] decryptByAES(byte[] src, String key) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // doFinal throws when src was not produced by encryptByAES with the same key.
        byte[] encrypted = cipher.doFinal(src);
        return encrypted;
    }

    /**
     * Base64 Decode
     *
     * @param str
     * @return
     */
    public static byte [] decodeBase64(String str)
    {
        return Base64.decode(str);
    }

    /**
     * Base64 Encode
     *
     * @param byte_data
     * @return
     */
    public static String encodeBase64(byte[] byte_data)
    {
        return Base64.encode(byte_data);
    }

}
