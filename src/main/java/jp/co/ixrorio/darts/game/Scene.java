/*
 * Keeps an ordered layer list and drives it: updateLayer advances each layer, and RenderLayer
 * clears the screen, then sets a 3D camera or a 2D orthographic projection before drawing each
 * layer in list order. Touch events walk the list from its end. GL object rebuild and teardown are
 * passed on to every layer.
 */
package jp.co.ixrorio.darts.game;

import android.graphics.Point;
import android.opengl.GLU;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.co.ixrorio.darts.util.DLog;
import jp.co.ixrorio.darts.util.Vec3;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.GraphicUtil;
import jp.co.ixrorio.opengl.util.Layer;

/*
 * シーンクラス
 * 基本的にLayerをつなぎあわせる
 */
public class Scene extends Thread {

	//----- メンバ変数 -----//

	// カメラ
	public Vec3 m_v3CameraPos;
	public Vec3 m_v3CameraTarget;
	public float m_fCameraFov;

	// レイヤー
	public Layer m_layer2DGame;
	public Layer m_layer3DGame;

	public Layer m_layerDialog;

	// カメラ角度・距離
	public float m_cameraPitch;
	public float m_cameraYaw;
	public float m_cameraLength;

	public ArrayList<Layer> m_vecLayer;

	// コンストラクタ
	public Scene() {
		m_v3CameraPos = new Vec3(0, 0, 10);
		m_v3CameraTarget = new Vec3(0, 0, 0);
		m_fCameraFov = 60.0f;

		m_vecLayer = new ArrayList<Layer>();
	}

	// 初期化
	public void Initialize() {

	}

	// 更新
	public void updateLayer() {
		// The size is read once, so a layer added to the list during an update is not updated
		// until the next call.
		for (int cnt = 0, size = m_vecLayer.size(); cnt < size; cnt++) {
			m_vecLayer.get(cnt).update();
		}
	}

	// 描画
	public void RenderLayer() {
		// スクリーンの初期化
		GraphicUtil.initScreen();

		// レイヤーの描画
		// 設定されているディメンションに合わせて画面を初期化する
		for (int cnt = 0, size = m_vecLayer.size(); cnt < size; cnt++) {
			// Projection is set again before every layer, so a 2D layer drawn after a 3D one is
			// not affected by the perspective camera; any dimension other than 3 gets the 2D
			// setup.
			if (m_vecLayer.get(cnt).dimension == 3) {
				init3DScreen();
			} else {
				init2DScreen();
			}
			m_vecLayer.get(cnt).Render();
		}
	}

	// スクリーン初期化（３Ｄ）
	protected void init3DScreen() {
		GL10 gl = DisplayGlobal.gl;

		// OpenGLステート
		GraphicUtil.beginScreen(cameraFov);
		// Reads the private camera values written by setCamera, not the public m_v3Camera fields;
		// the up direction is the +Y axis.
		GLU.gluLookAt(gl, cameraPos.fX, cameraPos.fY, cameraPos.fZ,// カメラ位置
				targetPos.fX, targetPos.fY, targetPos.fZ, // 注視点
				0.0f, 1.0f, 0.0f // カメラ の頭の傾き
		);
		// 設定されているディメンションに合わせて光源を変える
		setGLLight();

	}

	// スクリーン初期化（２Ｄ）
	protected void init2DScreen() {
		GL10 gl = DisplayGlobal.gl;

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GraphicUtil.SetOrthofTopStart(0.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	// カメラの位置を決める
	private Vec3 cameraPos = new Vec3(0, 0, 0);
	private Vec3 targetPos = new Vec3(0, 0, 0);
	private float cameraFov = 60;

	/**
	 * The values stay in effect for every later 3D layer setup until this is called again; they
	 * are written through set into this scene's own vectors.
	 */
	public void setCamera(Vec3 camera, Vec3 target, float fov) {
		cameraPos.set(camera);
		targetPos.set(target);
		cameraFov = fov;

	}

	// 光源初期化
	protected void initGLLight() {
	}

	// 光源設定
	protected void setGLLight() {
		// Here this only logs at error level, so a subclass that needs lighting for its 3D layers
		// must override it.
		DLog.log(DLog.Level.E, "scene : setGLLight() can't local method.");
	}

	// ＧＬオブジェクト再構築
	public void reconstructionGLObject() {
		DLog.log(DLog.Level.W, "scene : reconstructionGLObject() called.");
		// レイヤー郡
		for (int cnt = 0, size = m_vecLayer.size(); cnt < size; cnt++) {
			m_vecLayer.get(cnt).reconstructionGLObject();
		}

	}

	// ＧＬオブジェクト破棄
	public void destructionGLObject() {
		DLog.log(DLog.Level.W, "scene : destructionGLObject() called.");
		if (m_vecLayer == null)
			return;

		// レイヤー郡
		for (int cnt = 0, size = m_vecLayer.size(); cnt < size; cnt++) {
			m_vecLayer.get(cnt).destructionGLObject();
		}

	}

	// 描画
	public void Render(int past) {
	}

	// タッチアップ
	public void OnFingerUp(Point location) {
		boolean bHitLayer = false;
		// Walks from the last layer to the first. The first invisible layer ends the walk, so
		// layers before it in the list get no event, and the first layer that returns true
		// consumes the event.
		for (int cntLayer = m_vecLayer.size() - 1; cntLayer >= 0; cntLayer--) {
			Layer layerCheck = m_vecLayer.get(cntLayer);
			if (!layerCheck.isVisible())
				break;
			if (bHitLayer)
				break;

			bHitLayer = layerCheck.OnFingerUp(location);

			if (bHitLayer)
				break;
		}
	}

	// タッチダウン
	public void OnFingerDown(Point location) {
		boolean bHitLayer = false;
		// Same order and stopping rules as OnFingerUp: an invisible layer or the first layer
		// reporting a hit ends the walk.
		for (int cntLayer = m_vecLayer.size() - 1; cntLayer >= 0; cntLayer--) {
			Layer layerCheck = m_vecLayer.get(cntLayer);
			if (!layerCheck.isVisible())
				break;
			if (bHitLayer)
				break;

			bHitLayer = layerCheck.OnFingerDown(location);
		}

	}

	// タッチムーブ
	public void OnFingerMove(Point oldLocation, Point newLocation) {

	}

	// 終了化
	void CleanUp() {
		DLog.log(DLog.Level.W, "scene : CleanUp() called.");

		// All three layer fields must be set before this runs, since each is used without a null
		// check; the list is cleared only after they are cleaned up.
		m_layer2DGame.CleanUp();
		m_layer3DGame.CleanUp();
		m_layerDialog.CleanUp();

		m_vecLayer.clear();
	}

}
