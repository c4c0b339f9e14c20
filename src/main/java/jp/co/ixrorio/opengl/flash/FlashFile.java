/*
 * Loads one animation layer from a binary asset under flash/: a header with the layer name and
 * stage settings, a set of embedded images uploaded as textures, and a list of keyframes.
 * loadFromFile opens the asset and hands the stream to load, which reads big-endian fields in a
 * fixed order through DataInputStream. CleanUp releases the textures and empties both lists. Image
 * and name bytes pass through one static 64 KB buffer shared by every instance, so two loads must
 * not run at once.
 */
package jp.co.ixrorio.opengl.flash;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.DLog;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.GraphicUtil;

/**
 * フラッシュアニメーションデータ格納クラス
 */
public class FlashFile implements SDartsConst {
	
	/// フラッシュデータフォルダ名
	public static final String PATH_FLASHFILES = "flash/";
	
	public String fullPath;
	public String layerName;
	public int frameRate, stageWidth, stageHeight, maxFrameCount;
	
	
	/**
	 * Seconds per frame; load sets it to 1/frameRate, e.g. 30 gives about 0.0333. A frame rate of
	 * 0 gives Infinity.
	 */
	public float interval;
	
	/**
	 * Both lists stay null until load reaches their section; CleanUp expects both to exist.
	 */
	public ArrayList<FlashTexture> textureArray ;
	public ArrayList<FlashFrame> frameArray;
	
	public FlashFile(){
		interval = 1.0f;
	}
	
	public void CleanUp() {
		for(int cnt=0,texSize = textureArray.size(); cnt<texSize;++cnt) {
			textureArray.get(cnt).release();
		}
		textureArray.clear();
		frameArray.clear();
	}

	
	/**
	 * An image longer than this buffer is only logged, after which readFully throws
	 * IndexOutOfBoundsException and load returns false.
	 */
	private static byte[] imgBuffer64k = new byte[1024 * 64];
	
	/**
	 * Builds the asset path as flash/ + fileName + ext. Failures are logged and not rethrown.
	 */
	public void loadFromFile(String fileName, String ext) {
		
        InputStream inputstream = null;

        try {
            AssetManager resources = DisplayGlobal.context.getResources().getAssets();
            inputstream = resources.open(PATH_FLASHFILES + fileName + ext);
            load(inputstream);
        } catch(Exception _e) {
        	DLog.log(DLog.Level.E, "AnimationDataLoader ERROR file = " + fileName + " " + _e.getMessage());
        } finally {
        	try{
	        	if ( inputstream != null ) {
	        		inputstream.close();
	        	}
        	}catch( Exception e){
        	}
        }
        	for(int cnt=0,size=textureArray.size();cnt<size;++cnt){
        		// A texture id of 0 means no GL texture name was assigned; this is only logged.
        		if (textureArray.get(cnt).texId[0] == 0) {
        			Log.e("GL", "write buffer error. "+fileName);
        		}
        	}
	}
	
	private boolean load(InputStream _is) {
		boolean result = true;
		if (_is == null) {
			DLog.log(DLog.Level.E, "AnimationDataLoader ERROR InputStream is null");
			return false;
		}
		
		DataInputStream dataStream = null;
		try {
			
			dataStream = new DataInputStream(_is);

			// The name length is a signed short, and the name is decoded with the platform default
			// charset.
			int layerNamelen = dataStream.readShort(); // レイヤ名長さ
			dataStream.readFully(imgBuffer64k, 0, layerNamelen);
			layerName = new String(imgBuffer64k, 0, layerNamelen);
			
			this.frameRate = dataStream.readShort(); // フレームレイト
			this.stageWidth = dataStream.readShort(); // ステージ幅
			this.stageHeight = dataStream.readShort(); // ステージ高さ
			this.maxFrameCount = dataStream.readShort(); // 最大フレーム数
			
			this.interval = 1.0f / this.frameRate;
			
			// The count is a signed byte, so values run from -128 to 127; negative values are
			// rejected, and zero gives an empty texture list.
			int imageCount = dataStream.readByte(); // 画像ファイル数
			if (imageCount < 0) {
				DLog.log(DLog.Level.E, "AnimationDataLoader Image file none "
						+ imageCount);
				return false;
			}
			
			this.textureArray = new ArrayList<FlashTexture>();
			for (int i = 0; i < imageCount; ++i) {
				int imglen = dataStream.readInt(); // 画像バイナリ長さ
				if( imglen > imgBuffer64k.length ){
					Log.e("DARTS", "please tuning. flash image buffer over 64kb.");
				}
				dataStream.readFully(imgBuffer64k, 0, imglen);
				FlashTexture ftexture = new FlashTexture();
				// The bitmap is recycled as soon as it has been passed to loadFromUIImage.
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgBuffer64k,0,imglen,GraphicUtil.options);
				ftexture.loadFromUIImage(bitmap);
				this.textureArray.add( ftexture );
				bitmap.recycle();
			}

			this.frameArray = new ArrayList<FlashFrame>();
			int frmCount = dataStream.readShort(); // フレーム数
			
			// Each record is 31 bytes: three shorts, five floats, a short, a byte and a short. Two
			// of the floats are read and discarded.
			for (int i = 0; i < frmCount; ++i) {
				FlashFrame addData = new FlashFrame();
				addData.startFrame = dataStream.readShort(); 	// 適用開始フレーム
				addData.posX = dataStream.readShort(); 		// 座標X
				addData.posY = dataStream.readShort(); 		// 座標Y
				addData.scaleX = dataStream.readFloat(); 	// スケールX
				addData.scaleY = dataStream.readFloat(); 	// スケールY
				addData.rotation = dataStream.readFloat(); 	// 回転
				dataStream.readFloat(); 		// 次回開始時のカウント（未使用）
				dataStream.readFloat();		// 元画像の高さ（未使用）
				addData.alpha = dataStream.readShort(); 	// アルファ値：0〜255
				addData.imgIdx = dataStream.readByte(); 	// 画像番号
				addData.rotDir = dataStream.readShort(); 	// 回転方向
				
				this.frameArray.add(addData);
			}

		} catch (Exception _e) {
			result = false;
			DLog.log(DLog.Level.E, "AnimationDataLoader ERROR unknown error " + _e.getMessage());
		} finally {
			// Closing the DataInputStream also closes the wrapped stream, so the second close only
			// repeats it, and any error is ignored.
			try { if (dataStream != null) { dataStream.close(); } } catch (Exception _e) { }
			try { if (_is != null) { _is.close(); } } catch (Exception _e) { }
			dataStream = null;
		}
		return result;
	}
}
